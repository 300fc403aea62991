/*
 * Loads the shared salesman's sales, set through the salesmanField lookup, and expects one row at
 * its delivered amount of 55, equal to the total.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class SalesmanSalesTest {

    @Test
    public void listsTheSalesmansApprovedSalesAtTheirDeliveredAmount() {
        SalesmanSales form = Ui.open(SalesmanSales::new, "Salesman Sales");
        select(form, "salesmanField", salesman);
        load(form);
        assertEquals(1, rows(form));
        assertEquals(55.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(55.0, total(form, "Total Amount:"), 0.001);
    }
}
