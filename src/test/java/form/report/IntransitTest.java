/*
 * Loads the Intransit report for the shared receiving site and expects the one unapproved transfer
 * of 6 units, with a total amount of 24.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import org.junit.Test;

public class IntransitTest {

    @Test
    public void listsTheTransfersNotYetApproved() {
        Intransit form = Ui.open(Intransit::new, "Intransit");
        select(form, "siteToField", receiver);
        load(form);
        assertEquals(1, rows(form));
        assertEquals(6.0, (Double) cell(form, 0, "Quantity"), 0.001);
        assertEquals(24.0, total(form, "Total Amount:"), 0.001);
    }
}
