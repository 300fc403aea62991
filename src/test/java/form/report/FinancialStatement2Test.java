/*
 * Checks the Income Statement on the shared sales: 55 of sales, less 28 of cost of sales and 7.5
 * of expenses, nets 19.5. Filtering the Header column to Expenses shows that the net income sums
 * only the rows left, here -7.5.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class FinancialStatement2Test {

    @Test
    public void takesTheCostOfSalesAndTheExpensesFromTheSalesAndTotalsTheRowsShown() {
        FinancialStatement2 form = Ui.open(FinancialStatement2::new, "Income Statement");
        load(form);
        assertEquals(3, rows(form));
        assertEquals(55.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(-28.0, (Double) cell(form, 1, "Amount"), 0.001);
        assertEquals(-7.5, (Double) cell(form, 2, "Amount"), 0.001);
        assertEquals(19.5, total(form, "Net Income:"), 0.001);
        Ui.filter(form, "Header", "Expenses");
        assertEquals(-7.5, total(form, "Net Income:"), 0.001);
    }
}
