/*
 * On the shared sales, Sales By Item gives one row per item. The bolt row is 3 units for 15, and
 * the rest of the 55 total is the other item's 40.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class SalesByItemTest {

    @Test
    public void sumsTheSalesOfEachItem() {
        SalesByItem form = Ui.open(SalesByItem::new, "Sales By Group");
        load(form);
        assertEquals(2, rows(form));
        assertEquals(bolt.getItemCode(), cell(form, 0, "Code"));
        assertEquals(3.0, (Double) cell(form, 0, "Quantity"), 0.001);
        assertEquals(15.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(55.0, total(form, "Total Amount:"), 0.001);
    }
}
