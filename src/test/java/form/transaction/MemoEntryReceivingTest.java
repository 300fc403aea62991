/*
 * Drives the Supplier Memo screen. A memo of 30 against a receiving of 10 units at 10 is saved,
 * then an edit to 50 is cancelled, and the supplier filter lists the memo once. The stored total
 * is -30, and the payable balance falls from 100 to 70.
 */
package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Item;
import entity.Memo;
import entity.Receiving;
import entity.Supplier;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import org.junit.Test;

public class MemoEntryReceivingTest {

    @Test
    public void aSupplierMemoLowersTheReportsBalanceAndThePayable() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Item item = Data.item(em, "Bolt");
        Receiving line = received(em, supplier, item, 10, 10);
        MemoEntryReceiving form = Ui.open(MemoEntryReceiving::new, "Supplier Memo");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        // Saving before a customer or supplier is chosen is refused with this message.
        assertEquals("Customer or Supplier is required.", Ui.message(form, "Save", null));
        Ui.pick(form, "customerCodeField", supplier.getSupplierCode());
        Ui.add(form, "Add RR", line.getReceivingNo().getReceivingNo());
        Ui.cell(form, "receivingTable", 0, "Amount", 30.0);
        Ui.press(form, "Save");
        String number = Ui.text(form, "paymentNoField");
        assertTrue(number, number.matches("DM\\d{4}-01-\\d{5}"));

        Ui.press(form, "Edit");
        Ui.cell(form, "receivingTable", 0, "Amount", 50.0);
        // Cancel drops the change to 50, so the stored amount stays at 30.
        Ui.press(form, "Cancel");
        Ui.pick(form, "supplierCodeFilter", supplier.getSupplierCode());
        Ui.press(form, "filterButton");
        JTable table = Ui.find(form, JTable.class, "summaryTable");
        assertEquals(1, (int) Ui.edt(() -> table.getRowCount()));
        // Clearing em makes find read the memo from the database instead of an instance em already
        // holds.
        em.clear();
        assertEquals(-30.0, em.find(Memo.class, number).getTotalAmount(), 0.001);
        assertEquals(70.0, payable(supplier, "Balance"), 0.001);
    }
}
