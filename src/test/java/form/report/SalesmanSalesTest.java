package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import form.Ui;

import java.util.Date;

import javax.swing.JButton;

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

    @Test
    public void anEmptySiteOrAFromDateAfterTheToDateIsRefusedWithAMessage() {
        SalesmanSales form = Ui.open(SalesmanSales::new, "Salesman Sales");
        select(form, "siteField", null);
        Ui.click(Ui.find(form, JButton.class, "Load"));
        assertEquals("Please select Site", Ui.answer(null));
        select(form, "siteField", site);
        date(form, "fromField", new Date(System.currentTimeMillis() + 86400000L));
        date(form, "toField", new Date());
        Ui.click(Ui.find(form, JButton.class, "Load"));
        assertEquals("From date cannot be later than To date.", Ui.answer(null));
    }
}
