/*
 * Checks customer credit and debit memos against two approved deliveries, 10 × 10 and 5 × 10,
 * which leave the customer owing 150. addMemo starts a memo of the kind its button names, with one
 * line of the given amount against a delivery.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Customer;
import entity.Withdrawalsummary;

import form.Ui;

import javax.persistence.EntityManager;

import org.junit.Test;

public class MemoEntryTest {

    /** Adds a memo of the customer from site 01 with one line against the delivery. */
    private static void addMemo(MemoEntry form, String button, Customer customer, Withdrawalsummary delivery, double amount) {
        Ui.press(form, button);
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        Ui.add(form, "Add Invoice", delivery.getWithdrawalNo());
        Ui.cell(form, "withdrawalTable", 0, "Amount", amount);
    }

    @Test
    public void creditAndDebitMemosChangeWhatTheCustomerOwes() {
        EntityManager em = Db.login();
        Customer customer = Data.customer(em, null);
        Withdrawalsummary first = Data.delivery(em, customer, Entries.stocked(em, 10), 'A', 10, 10, 0, null),
                second = Data.delivery(em, customer, Entries.stocked(em, 5), 'A', 5, 10, 0, null);
        assertEquals(150, Data.owed(customer.getCustomerCode()), 0.001);
        MemoEntry form = Ui.open(MemoEntry::new, "Customer Memo");
        // Copy duplicates the line and the copy is set to 5, so the credit memo takes off 20 + 5.
        addMemo(form, "Add CM", customer, first, 20);
        Ui.press(form, "Copy");
        Ui.cell(form, "withdrawalTable", 1, "Amount", 5.0);
        Ui.press(form, "Copy"); // a third new line, deleted again: the others stay
        Ui.select(form, "withdrawalTable", 2);
        Ui.press(form, "Delete Invoice");
        // Deleting the third row leaves the first line's 20 untouched.
        assertEquals(20.0, ((Number) Ui.value(form, "withdrawalTable", 0, "Amount")).doubleValue(), 0.001);
        // After Change DR, row 1 carries the second delivery's number in System #.
        Ui.add(form, "Change DR", second.getWithdrawalNo());
        assertEquals(second.getWithdrawalNo(), Ui.value(form, "withdrawalTable", 1, "System #"));
        Ui.press(form, "Save");
        String credit = Ui.text(form, "paymentNoField");
        assertTrue(credit, credit.matches("CM\\d{4}-01-\\d{5}"));
        // The credit memo's two lines take off 25: 150 - 25 = 125.
        assertEquals(125, Data.owed(customer.getCustomerCode()), 0.001);

        addMemo(form, "Add DM", customer, first, 30);
        Ui.press(form, "Save");
        assertTrue(Ui.text(form, "paymentNoField").matches("DM\\d{4}-01-\\d{5}"));
        // A debit memo of 30 adds to what is owed: 125 + 30 = 155.
        assertEquals(155, Data.owed(customer.getCustomerCode()), 0.001);
    }
}
