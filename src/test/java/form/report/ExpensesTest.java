/*
 * Loads the Expense Report for the shared TransactionData site and expects the one expense line,
 * with its item code and a total of 7.5.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class ExpensesTest {

    @Test
    public void listsTheExpenseLines() {
        Expenses form = Ui.open(Expenses::new, "Expense Report");
        select(form, "siteField", site);
        load(form);
        assertEquals(1, rows(form));
        assertEquals(expense.getItemCode(), cell(form, 0, "Code"));
        assertEquals(7.5, total(form, "Total Amount:"), 0.001);
    }
}
