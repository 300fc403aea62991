package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Item;
import entity.Purchasingsummary;
import entity.Supplier;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import org.junit.Test;

public class PurchaseEntryTest {

    @Test
    public void ordersItemsAndTheApprovedOrderIsComingStockUntilCancelled() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Item item = Data.item(em, "Bolt");
        PurchaseEntry form = Ui.open(PurchaseEntry::new, "Purchase Order");
        Ui.press(form, "Add");
        pick(form, "siteCodeField", "01");
        add(form, "Add Item", item.getItemCode());
        cell(form, "purchasingTable", 0, "Ordered", 10.0);
        cell(form, "purchasingTable", 0, "Price", 3.0);
        assertEquals("Supplier is required.", message(form, "Save", null));
        pick(form, "supplierCodeField", supplier.getSupplierCode());
        Ui.press(form, "Save");
        String number = text(form, "purchasingNoField");
        assertTrue(number, number.matches("PO\\d{4}-01-\\d{5}"));
        assertEquals(0.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);

        assertTrue(message(form, "Approve", null).contains("approved"));
        assertEquals(10.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        Ui.press(form, "Edit");
        cell(form, "purchasingTable", 0, "Ordered", 8.0);
        Ui.press(form, "Save");
        assertEquals(8.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        em.clear();
        assertEquals(24.0, em.find(Purchasingsummary.class, number).getTotalAmount(), 0.001);

        pick(form, "itemFilter", item.getItemCode());
        Ui.press(form, "filterButton");
        JTable table = Ui.find(form, JTable.class, "summaryTable");
        assertEquals(1, (int) Ui.edt(() -> table.getRowCount()));
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        message(form, "deleteButton", "Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        assertEquals(0.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        em.clear();
        assertEquals('C', (char) em.find(Purchasingsummary.class, number).getStatus());
    }
}
