/*
 * Tests the customer return form against an approved delivery of 10 at 10 each, so the customer
 * owes 100 at the start. Cancelling an unsaved return saves nothing. A saved return of 3 raises
 * stock by 3 and cuts the debt to 100 − 3 × 10 = 70, and deleting it marks it 'C' and restores
 * both.
 */
package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Withdrawal;
import entity.Withdrawalreturn;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import org.junit.Test;

public class ReturnEntryTest {

    @Test
    public void returnRaisesStockAndLowersWhatTheCustomerOwes() {
        EntityManager em = Db.login();
        Withdrawal line = Data.delivery(em, Data.customer(em, null), Data.item(em, "Bolt"), 'A', 10, 10, 0, null).getWithdrawalList().get(0);
        String item = line.getItemCode().getItemCode(), customer = line.getWithdrawalNo().getCustomerCode().getCustomerCode();
        double stock = Inventory.getAvailableQuantity(item, "01", em);
        assertEquals(100, Data.owed(customer), 0.001);

        ReturnEntry form = Ui.open(ReturnEntry::new, "Return");
        JTable details = Ui.find(form, JTable.class, "detailTable");
        Ui.press(form, "Add");
        Ui.pick(form, "customerCodeField", customer);
        Ui.add(form, "Add Delivery", line.getWithdrawalID());
        // Cancel before saving leaves no return in the summary table.
        Ui.press(form, "Cancel");
        assertEquals(0, (int) Ui.edt(Ui.find(form, JTable.class, "summaryTable")::getRowCount));

        Ui.press(form, "Add");
        Ui.pick(form, "customerCodeField", customer);
        Ui.add(form, "Add Delivery", line.getWithdrawalID());
        // Column 3 of the detail table is set by index, not by header, so these steps depend on it
        // being the return quantity column.
        Ui.edt(() -> details.setValueAt(11.0, 0, 3));
        // Only 10 were delivered, so returning 11 is refused.
        assertEquals("Return quantity cannot be more than the delivered quantity.", Ui.message(form, "Save", null));
        Ui.edt(() -> details.setValueAt(3.0, 0, 3));
        Ui.press(form, "Save");
        String returnNo = Ui.text(form, "returnNoField");
        assertTrue(returnNo, returnNo.matches("RE\\d{4}-01-\\d{5}"));
        assertEquals(stock + 3, Inventory.getAvailableQuantity(item, "01", em), 0.001);
        assertEquals(70, Data.owed(customer), 0.001);

        search(form, returnNo);
        // After the search selects the first summary row, the return's single line shows in the
        // detail table.
        assertEquals(1, (int) Ui.edt(details::getRowCount));
        Ui.message(form, "Delete", "Yes");
        assertEquals('C', (char) Db.login().find(Withdrawalreturn.class, returnNo).getStatus());
        assertEquals(stock, Inventory.getAvailableQuantity(item, "01", em), 0.001);
        assertEquals(100, Data.owed(customer), 0.001);
    }
}
