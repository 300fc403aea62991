/*
 * Checks each customer's available credit in the Receivable report, one customer at a time through
 * the Code filter.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Customer;

import form.Ui;

import org.junit.Test;

public class ReceivableTest {

    @Test
    public void showsEachCustomersBalanceAgainstTheCreditLimit() {
        Customer within = Data.customer(em, 500.0);
        Customer over = Data.customer(em, 100.0);
        // For within, 2 at 100 less 50 is a balance of 150, leaving 350 of its 500 limit; for
        // over, 3 at 50 less 30 is 120, which is 20 past its limit of 100.
        Data.delivery(em, within, item(), 'A', 2, 100, 50, date("2026-01-05"));
        Data.delivery(em, over, item(), 'A', 3, 50, 30, date("2026-01-05"));
        Receivable form = Ui.open(Receivable::new, "Receivable");
        Ui.press(form, "Load");
        Ui.filter(form, "Code", over.getCustomerCode());
        assertEquals(1, rows(form));
        assertEquals(-20.0, (Double) cell(form, 0, "Available"), 0.001);
        assertEquals(120.0, total(form, "Total Balance:"), 0.001);

        Ui.filter(form, "Code", within.getCustomerCode());
        assertEquals(1, rows(form));
        assertEquals(350.0, (Double) cell(form, 0, "Available"), 0.001);
    }
}
