/*
 * Drives the Inventory Adjustment screen end to end. A new stock item starts at zero at site 01. A
 * saved line of -4 takes it to -4, and deleting the adjustment sets its status to C and brings the
 * stock back to zero.
 */
package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Receivingsummary;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import org.junit.Test;

public class AdjustmentEntryTest {

    @Test
    public void adjustmentChangesTheStockByItsQuantity() {
        EntityManager em = Db.login();
        String item = Data.item(em, "Bolt").getItemCode();
        assertEquals(0, Inventory.getAvailableQuantity(item, "01", em), 0.001);

        AdjustmentEntry form = Ui.open(AdjustmentEntry::new, "Inventory Adjustment");
        JTable lines = Ui.find(form, JTable.class, "receivingTable");
        Ui.press(form, "Add");
        Ui.add(form, "Add Item", item);
        // A line whose quantity is still zero is refused with this message.
        assertEquals("Received Quantity cannot be zero.", Ui.message(form, "Save", null));
        // Column 3 of receivingTable holds the quantity, and a negative value lowers the stock.
        Ui.edt(() -> lines.setValueAt(-4.0, 0, 3));
        Ui.press(form, "Save");
        String adjustmentNo = Ui.text(form, "adjustmentNoField");
        assertTrue(adjustmentNo, adjustmentNo.matches("AJ\\d{4}-01-\\d{5}"));
        assertEquals(-4, Inventory.getAvailableQuantity(item, "01", em), 0.001);

        search(form, adjustmentNo);
        assertEquals(-4.0, (Double) Ui.edt(() -> lines.getValueAt(0, 3)), 0.001);
        // Delete keeps the record with status C, and the stock the adjustment took away comes
        // back.
        Ui.message(form, "Delete", "Yes");
        assertEquals('C', Db.login().find(Receivingsummary.class, adjustmentNo).getStatus());
        assertEquals(0, Inventory.getAvailableQuantity(item, "01", em), 0.001);
    }
}
