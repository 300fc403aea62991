/*
 * Loads the sales lines of the shared nut item only: one line of 2 units for 40, which are also
 * the quantity and amount totals.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class SalesItemTest {

    @Test
    public void listsTheSalesLinesOfTheItem() {
        SalesItem form = Ui.open(SalesItem::new, "Sales By Item");
        select(form, "itemField", nut);
        load(form);
        assertEquals(1, rows(form));
        assertEquals(40.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(2.0, total(form, "Total Quantity:"), 0.001);
        assertEquals(40.0, total(form, "Total Amount:"), 0.001);
    }
}
