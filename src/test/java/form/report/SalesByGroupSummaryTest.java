/*
 * On the shared sales, the Sales By Group Summary gives one row for the item group with 55 of
 * sales. Its totals are 55 in amount and 28 in cost.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class SalesByGroupSummaryTest {

    @Test
    public void sumsTheSalesAndTheirCostOfEachGroup() {
        SalesByGroupSummary form = Ui.open(SalesByGroupSummary::new, "Sales By Group Summary");
        load(form);
        assertEquals(1, rows(form));
        assertEquals(group.getItemGroupCode(), cell(form, 0, "Code"));
        assertEquals(55.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(55.0, total(form, "Total Amount:"), 0.001);
        assertEquals(28.0, total(form, "Total Cost:"), 0.001);
    }
}
