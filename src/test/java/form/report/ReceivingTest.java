/*
 * Tests the Receiving report's date and supplier filters. It also checks that Load with an empty
 * required lookup is refused with a message naming that lookup.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Item;
import entity.Supplier;

import form.Ui;

import javax.swing.JButton;

import org.junit.Test;

public class ReceivingTest {

    @Test
    public void listsTheSuppliersReceivingLinesWithinTheDates() {
        Supplier supplier = Data.supplier(em);
        Item item = item();
        // 4 at 2.5 is 10 and 10 at 3 is 30, both inside the dates, for a total of 40; the third
        // line, 7 at 1, is dated after the to date and is left out.
        receiving("RRItem", supplier, item, 4, 2.5, date("2026-03-02"));
        receiving("RRItem", supplier, item, 10, 3, date("2026-03-05"));
        receiving("RRItem", supplier, item, 7, 1, date("2026-04-01"));
        Receiving form = Ui.open(Receiving::new, "Receiving");
        select(form, "supplierField", supplier);
        date(form, "fromField", date("2026-03-01"));
        date(form, "toField", date("2026-03-31"));
        Ui.press(form, "Load");
        assertEquals(2, rows(form));
        assertEquals(30.0, (Double) cell(form, 1, "Amount"), 0.001);
        assertEquals(40.0, total(form, "Total Amount:"), 0.001);
    }

    @Test
    public void anEmptyRequiredFilterIsRefusedWithAMessage() {
        Receiving receiving = Ui.open(Receiving::new, "Receiving");
        // The site lookup is emptied here, and the second form's customer lookup is never filled,
        // so each Load is refused; Ui.answer(null) gives back the message.
        select(receiving, "siteField", null);
        Ui.click(Ui.find(receiving, JButton.class, "Load"));
        assertEquals("Please select Site", Ui.answer(null));

        CustomerTransaction transactions = Ui.open(CustomerTransaction::new, "Customer Transactions");
        Ui.click(Ui.find(transactions, JButton.class, "Load"));
        assertEquals("Please select Customer", Ui.answer(null));
    }
}
