/*
 * Drives the purchase order form through the UI helpers and checks each step in the database
 * through an entity manager from Db.login. An order adds to coming stock only once it is approved.
 * Later edits to its quantity change that figure, and deleting the order stops it counting, while
 * its summary stays in the table with status 'C'.
 */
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
        Ui.pick(form, "siteCodeField", "01");
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "purchasingTable", 0, "Ordered", 10.0);
        Ui.cell(form, "purchasingTable", 0, "Price", 3.0);
        // Saving without a supplier is refused with this message, so no number has been given yet.
        assertEquals("Supplier is required.", Ui.message(form, "Save", null));
        Ui.pick(form, "supplierCodeField", supplier.getSupplierCode());
        Ui.press(form, "Save");
        String number = Ui.text(form, "purchasingNoField");
        assertTrue(number, number.matches("PO\\d{4}-01-\\d{5}"));
        // Saved but not yet approved, the order adds nothing to the coming quantity.
        assertEquals(0.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);

        assertTrue(Ui.message(form, "Approve", null).contains("approved"));
        assertEquals(10.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        Ui.press(form, "Edit");
        Ui.cell(form, "purchasingTable", 0, "Ordered", 8.0);
        Ui.press(form, "Save");
        assertEquals(8.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        // Clears the session so find reads the edited summary from the database rather than the
        // cached entity; the total is 8 ordered × 3.0 = 24.0.
        em.clear();
        assertEquals(24.0, em.find(Purchasingsummary.class, number).getTotalAmount(), 0.001);

        Ui.pick(form, "itemFilter", item.getItemCode());
        Ui.press(form, "filterButton");
        JTable table = Ui.find(form, JTable.class, "summaryTable");
        assertEquals(1, (int) Ui.edt(() -> table.getRowCount()));
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        // Delete acts on the row selected in the summary table and needs a Yes to its
        // confirmation.
        Ui.message(form, "deleteButton", "Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        assertEquals(0.0, Inventory.getComingQuantity(item.getItemCode(), em), 0.001);
        em.clear();
        assertEquals('C', (char) em.find(Purchasingsummary.class, number).getStatus());
    }
}
