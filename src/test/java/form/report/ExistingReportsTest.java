/*
 * Tests report forms against data built directly through Data and the EntityManager. Payable is
 * checked for its supplier balances and its unpaid and uncleared totals. The year-end inventory is
 * checked for the count and cost at one site, and the Rack Finder for finding an item's rack. Each
 * test opens its form only after its data is saved, then reads the result table through Ui.edt and
 * the totals from formatted fields.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import common.Data;
import common.Db;

import entity.Item;
import entity.Itemrack;
import entity.Paymentdetail;
import entity.Paymentsummary;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Rack;
import entity.Receivingsummary;
import entity.Site;
import entity.Supplier;
import entity.Transfer;
import entity.Transfersummary;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.Test;

public class ExistingReportsTest {

    @Test
    public void payableShowsTheSuppliersBalanceFiltersAndTotals() {
        EntityManager em = Db.login();
        Supplier supplier = Data.supplier(em, Db.code("Payee "));
        Item item = Data.item(em, "Cement");
        // 4 at 25 plus 2 at 10 gives the 120 balance in column 3 and the unpaid total; both
        // receivings fall in one row.
        Data.receive(em, supplier, item, 4, 25.0);
        Data.receive(em, supplier, item, 2, 10.0);
        Payable form = Ui.open(Payable::new, "Payable");
        Ui.filter(form, "Supplier", supplier.getSupplierName());
        JTable table = Ui.find(form, JTable.class, "resultTable");
        assertEquals(1, (int) Ui.edt(table::getRowCount));
        assertEquals(120.0, (Double) Ui.edt(() -> table.getValueAt(0, 3)), 0.001);
        assertEquals(120.0, ((Number) Ui.find(form, JFormattedTextField.class, "unpaidField").getValue()).doubleValue(), 0.001);
    }

    @Test
    public void payableShowsAnUnclearedPaymentOnlyOnTheRowOfItsSite() {
        EntityManager em = Db.login();
        Supplier supplier = Data.supplier(em, Db.code("Payee "));
        Item item = Data.item(em, "Sand");
        Data.receive(em, supplier, item, 1, 100.0);
        Receivingsummary branch = Data.receive(em, supplier, item, 1, 50.0);
        em.getTransaction().begin();
        // The second receiving is moved to another site, so the supplier shows on two rows, one
        // for each site.
        branch.setSiteCode(Data.site(em));
        em.getTransaction().commit();
        // A payment of 30 for site "01", built with one detail line and saved with its summary; it
        // is expected to appear in the uncleared total.
        Paymentsummary payment = new Paymentsummary();
        payment.setPaymentNo(Db.code("PV"));
        payment.setSupplierCode(supplier);
        payment.setSiteCode(em.find(Site.class, "01"));
        Paymentdetail check = new Paymentdetail();
        check.setPaymentNo(payment);
        check.setAmount(30.0);
        payment.getPaymentdetailList().add(check);
        Data.persist(em, payment);
        Payable form = Ui.open(Payable::new, "Payable");
        Ui.filter(form, "Supplier", supplier.getSupplierName());
        assertEquals(2, Ui.rows(form, "resultTable"));
        assertEquals(30.0, ((Number) Ui.find(form, JFormattedTextField.class, "unclearedField").getValue()).doubleValue(), 0.001);
    }

    @Test
    public void yearEndInventoryCountsTheSitesStockAndTotals() {
        EntityManager em = Db.login();
        Item item = Data.item(em, "Pipe");
        Supplier supplier = Data.supplier(em, "Pipes Inc");
        Data.receive(em, supplier, item, 7, 3.0);
        // A transfer of 2 out of site "01" and an order of 5 for it, both with status 'C', are
        // saved alongside the receiving; column 4 still holds the 7 received and column 6 stays at
        // 0.
        Transfersummary transfer = new Transfersummary();
        transfer.setTransferNo(Db.code("ST"));
        transfer.setSiteCode1(em.find(Site.class, "01"));
        transfer.setSiteCode2(Data.site(em));
        transfer.setStatus('C');
        Transfer moved = new Transfer();
        moved.setTransferNo(transfer);
        moved.setItemCode(item);
        moved.setQuantity(2.0);
        transfer.getTransferList().add(moved);
        Purchasingsummary order = new Purchasingsummary();
        order.setPurchasingNo(Db.code("PO"));
        order.setSiteCode(transfer.getSiteCode1());
        order.setSupplierCode(supplier);
        order.setStatus('C');
        Purchasing ordered = new Purchasing();
        ordered.setPurchasingNo(order);
        ordered.setItemCode(item);
        ordered.setOrderQuantity(5.0);
        order.getPurchasingList().add(ordered);
        Data.persist(em, transfer, order);
        InventoryWithCost form = Ui.open(InventoryWithCost::new, "Year End Inventory");
        BaseLookup site = Ui.find(form, BaseLookup.class, "siteCodeField");
        Ui.edt(() -> site.setEntity(em.find(Site.class, "01")));
        // The form loads for the chosen site on filterButton, and Ui.filter then narrows the rows
        // to the item code.
        Ui.press(form, "filterButton");
        Ui.filter(form, null, item.getItemCode());
        JTable table = Ui.find(form, JTable.class, "resultTable");
        assertEquals(1, (int) Ui.edt(table::getRowCount));
        assertEquals(7.0, ((Number) Ui.edt(() -> table.getValueAt(0, 4))).doubleValue(), 0.001);
        assertEquals(0.0, ((Number) Ui.edt(() -> table.getValueAt(0, 6))).doubleValue(), 0.001);
        // Column 13 holds the 3.0 of the receiving, and totalField is expected to match the count
        // of 7.
        assertEquals(3.0, ((Number) Ui.edt(() -> table.getValueAt(0, 13))).doubleValue(), 0.001);
        assertEquals(7.0, ((Number) Ui.find(form, JFormattedTextField.class, "totalField").getValue()).doubleValue(), 0.001);
    }

    @Test
    public void rackFinderFindsTheItemsRack() {
        EntityManager em = Db.login();
        Item item = Data.item(em, "Hinge");
        // The rack and its item link are saved in one transaction; persisting the rack is expected
        // to carry along the Itemrack added to its list.
        em.getTransaction().begin();
        Rack rack = new Rack();
        rack.setRackNo(Db.code("R"));
        rack.setRackDesc("Top shelf");
        rack.setSiteCode(em.find(Site.class, "01"));
        Itemrack itemrack = new Itemrack();
        itemrack.setRackID(rack);
        itemrack.setItemCode(item);
        rack.getItemrackList().add(itemrack);
        em.persist(rack);
        em.getTransaction().commit();
        RackFinder form = Ui.open(RackFinder::new, "Rack Finder");
        BaseLookup itemField = Ui.find(form, BaseLookup.class, "itemCodeField");
        Ui.edt(() -> itemField.setEntity(item));
        Ui.press(form, "loadButton");
        JTable table = Ui.find(form, JTable.class, "resultTable");
        assertEquals(1, (int) Ui.edt(table::getRowCount));
        // Column 2 of the result holds the rack number.
        assertEquals(rack.getRackNo(), Ui.edt(() -> table.getValueAt(0, 2)));
    }
}
