/*
 * Builds a small income statement as a three-part UNION: total sales, cost of sales as a negative
 * amount, and one negative row per expense item. The table's Amount column therefore adds up to
 * net income, which the total box shows. Printing sends the table with the period dates as
 * parameters.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

/** Reports > Expense Reports > Income Statement: sales less their cost and the expenses of a period. */
public class FinancialStatement2 extends BaseReport {

    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField netIncomeField;

    public FinancialStatement2() {
        initReport(this::load, this::print, "From:", fromField, "To:", toField);
        netIncomeField = addTotal("Net Income:");
        setDefaultRenderers();
    }

    private void load() {
        // Sales and Cost have no GROUP BY, so each always yields one row, and IFNULL turns an
        // empty period into 0 instead of null. The expense part yields no rows when the period has
        // none. Sequence sorts the sections but is left out of the outer select. Example: sales
        // 1000, cost 600, and expenses of 150 and 50 give rows 1000, -600, -150 and -50, for a net
        // income of 200.
        if (check(fromField, toField))
            loadTable("SELECT Header, Description, Amount FROM ("
                    + " SELECT 1 Sequence, 'Sales' Header, 'Sales' Description, IFNULL(ROUND(SUM(" + AMOUNT + "), 2), 0) Amount"
                    + sales(fromField, toField)
                    + " UNION ALL SELECT 2, 'Less: Cost of Sales', 'Cost of Sales', 0 - IFNULL(ROUND(SUM(" + COST + "), 2), 0)"
                    + sales(fromField, toField)
                    + " UNION ALL SELECT 3, 'Less: Expenses', ItemDesc, 0 - ROUND(SUM(receiving.Amount), 2)"
                    + expenses(fromField, toField) + " GROUP BY item.ItemCode"
                    + ") statement ORDER BY Sequence, Description");
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 2 is Amount, so the sum is sales minus cost minus expenses.
        netIncomeField.setValue(sum(2));
    }

    private void print() {
        printTable("FinancialStatement2", "FromDate", fromField.getDate(), "ToDate", toField.getDate());
    }
}
