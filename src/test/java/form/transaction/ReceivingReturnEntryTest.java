/*
 * Tests returning goods to a supplier. A received line of 10 at site 01 is partly returned, which
 * lowers stock when the return is saved. Deleting the approved return puts the stock back and
 * keeps the return with status 'C'. The supplier's code and name contain an apostrophe, so the
 * pickers and lookups run on a quoted value.
 */
package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Item;
import entity.Receiving;
import entity.Receivingreturn;
import entity.Supplier;
import entity.Transactiontype;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import org.junit.Test;

public class ReceivingReturnEntryTest {

    @Test
    public void returnsReceivedGoodsAndLowersTheStockUntilCancelled() {
        EntityManager em = Db.login();
        Supplier supplier = new Supplier();
        supplier.setSupplierCode(Db.code("O'S"));
        supplier.setSupplierName("O'Sullivan");
        Data.persist(em, supplier);
        Item item = Data.item(em, "Bolt");
        Receiving line = received(em, supplier, item, 10, 4);
        Transactiontype type = em.find(Transactiontype.class, "RZ");
        // The form is built by reflection around the RZ transaction type, and the saved number
        // carries the same prefix.
        ReceivingReturnEntry form = Ui.open(() -> ReceivingReturnEntry.class.getConstructor(type.getClass()).newInstance(type), "Return to Supplier");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "supplierCodeField", supplier.getSupplierCode());
        Ui.add(form, "Add Item", line.getReceivingID());
        Ui.cell(form, "detailTable", 0, "Returned", 12.0);
        // Only 10 were received, so a return of 12 is refused.
        assertEquals("Return quantity cannot be more than the available quantity.", Ui.message(form, "Save", null));
        Ui.cell(form, "detailTable", 0, "Returned", 3.0);
        Ui.press(form, "Save");
        String number = Ui.text(form, "returnNoField");
        assertTrue(number, number.matches("RZ\\d{4}-01-\\d{5}"));
        // Available stock is 10 received − 3 returned = 7 right after saving.
        assertEquals(7.0, Inventory.getAvailableQuantity(item.getItemCode(), "01", em), 0.001);
        assertTrue(Ui.message(form, "Approve", null).contains("approved"));

        Ui.pick(form, "itemFilter", item.getItemCode());
        Ui.press(form, "filterButton");
        JTable table = Ui.find(form, JTable.class, "summaryTable");
        assertEquals(1, (int) Ui.edt(() -> table.getRowCount()));
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.message(form, "deleteButton", "Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        // Deleting the return brings stock back to the 10 received and keeps the return with
        // status 'C'.
        assertEquals(10.0, Inventory.getAvailableQuantity(item.getItemCode(), "01", em), 0.001);
        em.clear();
        assertEquals('C', em.find(Receivingreturn.class, number).getStatus());
    }
}
