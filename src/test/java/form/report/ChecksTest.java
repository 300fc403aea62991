/*
 * Checks that the Checks report lists only the checks dated between the from and to dates and
 * totals their amounts.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;
import common.Db;

import entity.Customer;

import form.Ui;

import org.junit.Test;

public class ChecksTest {

    @Test
    public void listsTheChecksWithinTheCheckDates() {
        Customer customer = Data.customer(em, null);
        String checkNo = Db.code("CK");
        // All three checks share one number, so the filter isolates them; 250 and 150 fall inside
        // the dates and total 400, while the 99 check is dated after the to date.
        check(customer, checkNo, 250, date("2026-05-10"));
        check(customer, checkNo, 150, date("2026-05-20"));
        check(customer, checkNo, 99, date("2026-06-01"));
        Checks form = Ui.open(Checks::new, "Checks");
        date(form, "fromField", date("2026-05-01"));
        date(form, "toField", date("2026-05-31"));
        Ui.press(form, "Load");
        Ui.filter(form, "Check #", checkNo);
        assertEquals(2, rows(form));
        assertEquals(customer.getCustomerName(), cell(form, 1, "Name"));
        assertEquals(400.0, total(form, "Total Amount:"), 0.001);
    }
}
