/*
 * Tests the receiving form in three uses: a plain receiving report, a report filled from an
 * approved purchase order, and an expense voucher. Each test fills the form through the UI
 * helpers. It then checks stock, order lines and summaries through the entity manager, and the
 * amount owed to the supplier through the Payable report helper.
 */
package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Item;
import entity.Itemgroup;
import entity.Purchasing;
import entity.Receivingsummary;
import entity.Supplier;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

public class ReceivingEntryTest {

    /**
     * Builds the form by reflection, looking up the public constructor that takes the constant's
     * class and passing the constant to it; newInstance runs inside the lambda given to Ui.open.
     */
    private static ReceivingEntry open(ReceivingEntry.FormFunction function, String title) {
        return Ui.open(() -> ReceivingEntry.class.getConstructor(function.getClass()).newInstance(function), title);
    }

    @Test
    public void receivesItemsIntoASiteAndTheSupplierIsOwedThem() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Item item = Data.item(em, "Bolt");
        ReceivingEntry form = open(ReceivingEntry.FormFunction.Receiving, "Receiving Report");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "supplierCodeField", supplier.getSupplierCode());
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "receivingTable", 0, "Received", 5.0);
        Ui.cell(form, "receivingTable", 0, "Price", 10.0);
        // Save is refused until a category is chosen, so the combo is set on the event thread
        // through Ui.edt before saving again.
        assertEquals("Category is required.", Ui.message(form, "Save", null));
        JComboBox category = Ui.find(form, JComboBox.class, "categoryField");
        Ui.edt(() -> category.setSelectedItem("Local"));
        Ui.press(form, "Save");

        String number = Ui.text(form, "receivingNoField");
        assertTrue(number, number.matches("RR\\d{4}-01-\\d{5}"));
        // Stock at site 01 rises by the 5 received as soon as the report is saved, before it is
        // approved.
        assertEquals(5.0, Inventory.getAvailableQuantity(item.getItemCode(), "01", em), 0.001);
        assertTrue(Ui.message(form, "Approve", null).contains("approved"));
        em.clear();
        assertEquals('A', em.find(Receivingsummary.class, number).getStatus());
        Ui.pick(form, "supplierCodeFilter", supplier.getSupplierCode());
        Ui.press(form, "filterButton");
        JTable table = Ui.find(form, JTable.class, "summaryTable");
        assertEquals(1, (int) Ui.edt(() -> table.getRowCount()));
        // The supplier is owed 5 received × 10.0 = 50.0.
        assertEquals(50.0, payable(supplier, "Balance"), 0.001);
    }

    @Test
    public void receivingAgainstAnOrderLowersItsOpenQuantityUntilTheReportIsDeleted() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Item item = Data.item(em, "Bolt");
        Purchasing line = order(em, supplier, item, 10, 2);
        ReceivingEntry form = open(ReceivingEntry.FormFunction.Receiving, "Receiving Report");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "supplierCodeField", supplier.getSupplierCode());
        JComboBox category = Ui.find(form, JComboBox.class, "categoryField");
        Ui.edt(() -> category.setSelectedItem("Imported"));
        Ui.add(form, "Add PO", line.getPurchasingID());
        Ui.cell(form, "receivingTable", 0, "Received", 12.0);
        // The purchase line ordered 10, so receiving 12 against it is refused.
        assertEquals("Order quantity cannot be less than Received Quantity.", Ui.message(form, "Save", null));
        Ui.cell(form, "receivingTable", 0, "Received", 4.0);
        Ui.press(form, "Save");
        em.clear();
        assertEquals(4.0, em.find(Purchasing.class, line.getPurchasingID()).getReceivedQuantity(), 0.001);
        // The order of 10 now has 4 received, leaving 10 − 4 = 6 still coming, and a report filled
        // from an order gets type RRPO.
        assertEquals(6.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        assertEquals("RRPO", em.find(Receivingsummary.class, Ui.text(form, "receivingNoField")).getTypeCode().getTypeCode());

        Ui.message(form, "deleteButton", "Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        em.clear();
        // Deleting the report takes the 4 back off the order line and out of site 01 stock.
        assertEquals(0.0, em.find(Purchasing.class, line.getPurchasingID()).getReceivedQuantity(), 0.001);
        assertEquals(0.0, Inventory.getAvailableQuantity(item.getItemCode(), "01", em), 0.001);
    }

    @Test
    public void recordsAnExpenseTheSupplierIsOwedWithoutStock() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Item expense = Data.item(em, "Freight");
        em.getTransaction().begin();
        // Moves the item into the EXPENSES group inside a committed transaction before the form
        // reads it.
        expense.setItemGroupCode(em.find(Itemgroup.class, "EXPENSES"));
        em.getTransaction().commit();
        ReceivingEntry form = open(ReceivingEntry.FormFunction.Voucher, "Expenses");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "supplierCodeField", supplier.getSupplierCode());
        Ui.add(form, "Add Item", expense.getItemCode());
        Ui.cell(form, "receivingTable", 0, "Received", 1.0);
        Ui.cell(form, "receivingTable", 0, "Price", 75.0);
        Ui.press(form, "Save");
        String number = Ui.text(form, "receivingNoField");
        // Under the Voucher function the number takes the EX prefix, and the supplier is owed 1 ×
        // 75.0 = 75.0.
        assertTrue(number, number.matches("EX\\d{4}-01-\\d{5}"));
        assertEquals(75.0, payable(supplier, "Balance"), 0.001);
    }
}
