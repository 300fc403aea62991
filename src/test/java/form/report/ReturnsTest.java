/*
 * Checks that the Returns report prices each return at the price of its delivery.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Customer;
import entity.Withdrawalsummary;

import form.Ui;

import org.junit.Test;

public class ReturnsTest {

    @Test
    public void listsTheCustomersReturnsAtTheDeliveredPrice() {
        Customer customer = Data.customer(em, null);
        Withdrawalsummary delivery = Data.delivery(em, customer, item(), 'A', 10, 4, 0, date("2026-02-10"));
        // Two returns against one delivery at 4 each: 2 back is 8 on the first row, and with 1
        // more the total is 12.
        returnOf(delivery, 2, date("2026-02-12"));
        returnOf(delivery, 1, date("2026-02-13"));
        Returns form = Ui.open(Returns::new, "Returns");
        select(form, "customerField", customer);
        Ui.press(form, "Load");
        assertEquals(2, rows(form));
        // Each row names the delivery it is returned against.
        assertEquals(delivery.getWithdrawalNo(), cell(form, 0, "DR #"));
        assertEquals(8.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(12.0, total(form, "Total Amount:"), 0.001);
    }
}
