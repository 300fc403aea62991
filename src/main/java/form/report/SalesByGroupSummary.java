/*
 * Totals approved sales and their cost per item group between two dates, with grand totals of
 * both. load builds the grouped query around the shared sales clause, performFilter sums the
 * Amount and Cost columns, and print passes the same dates to the printed report.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import report.ReportLoader;

/** Reports > Sales Reports > Sales By Group Summary: approved sales and their cost, one row per item group. */
public class SalesByGroupSummary extends BaseReport {

    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField amountField;
    private final JFormattedTextField costField;

    public SalesByGroupSummary() {
        initReport(this::load, this::print, "From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
        costField = addTotal("Total Cost:");
        setDefaultRenderers();
    }

    private void load() {
        // AMOUNT and COST are summed per group and rounded to two places; sales(...) supplies the
        // rest of the query for the chosen dates.
        if (check(fromField, toField))
            loadTable("SELECT itemgroup.ItemGroupCode 'Code', ItemGroupDesc 'Group', ROUND(SUM(" + AMOUNT + "), 2) 'Amount'"
                    + ", ROUND(SUM(" + COST + "), 2) 'Cost'" + sales(fromField, toField)
                    + " GROUP BY itemgroup.ItemGroupCode ORDER BY ItemGroupDesc");
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Columns 2 and 3 are Amount and Cost.
        amountField.setValue(sum(2));
        costField.setValue(sum(3));
    }

    private void print() {
        // Print repeats the date check, so an invalid range prints nothing.
        if (check(fromField, toField))
            ReportLoader.showSalesByGroupSummary(fromField.getDate(), toField.getDate(), entityManager);
    }
}
