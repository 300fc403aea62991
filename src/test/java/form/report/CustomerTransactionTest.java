/*
 * Loads one customer's deliveries into the Customer Transactions report and checks the balances
 * and totals. It then prints with a later from date and checks that the report's total line holds
 * only the later delivery.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;

import entity.Customer;
import entity.Item;

import form.Ui;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

import report.ReportsTest;

public class CustomerTransactionTest {

    @Test
    public void listsTheCustomersDeliveriesWithTheirBalancesAndPrintsThoseOfThePeriod() throws Exception {
        Customer customer = Data.customer(em, null);
        Item item = item();
        // 4 at 25 is 100, and less 40 that leaves the first row's balance of 60; the second
        // delivery is 30 with nothing paid, giving 130 in amount and 90 in balance.
        Data.delivery(em, customer, item, 'A', 4, 25, 40, date("2026-01-05"));
        Data.delivery(em, customer, item, 'A', 1, 30, 0, date("2026-01-20"));
        CustomerTransaction form = Ui.open(CustomerTransaction::new, "Customer Transactions");
        select(form, "customerField", customer);
        Ui.press(form, "Load");
        assertEquals(2, rows(form));
        assertEquals(60.0, (Double) cell(form, 0, "Balance"), 0.001);
        assertEquals(130.0, total(form, "Total Amount:"), 0.001);
        assertEquals(90.0, total(form, "Total Balance:"), 0.001);

        // the printed report holds the deliveries of the period chosen
        date(form, "fromField", date("2026-01-10"));
        // The windows already open before printing are kept so the new JasperViewer can be told
        // apart from them.
        List<Window> before = Arrays.asList(Window.getWindows());
        Ui.press(form, "Print");
        JasperViewer viewer = (JasperViewer) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperViewer && !before.contains(w)).findFirst().get();
        JasperPrint print = ReportsTest.print(viewer);
        // The viewer is closed before the assertion, so it does not stay open when the assertion
        // fails.
        Ui.edt(viewer::dispose);
        assertTrue(ReportsTest.line(print, "Total"), ReportsTest.line(print, "Total").startsWith("Total | 30.00 | 0.00 | 30.00 | "));
    }
}
