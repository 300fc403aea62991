/*
 * Checks that the Deliveries report lists a customer's delivered lines at quantity times price,
 * with the customer chosen through the lookup.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Customer;
import entity.Item;
import entity.Terms;
import entity.Withdrawalsummary;

import form.Ui;

import javax.swing.JButton;

import lookup.BaseLookup;

import org.junit.Test;

public class DeliveriesTest {

    @Test
    public void listsTheCustomersDeliveredLinesAtTheAmountDelivered() {
        Customer customer = Data.customer(em, null);
        Item item = item();
        // 3 at 12.5 gives the first row's 37.5; the second delivery, 2 at 10, is switched to CASH
        // terms and still counts, which makes the total 57.5.
        Data.delivery(em, customer, item, 'A', 3, 12.5, 0, date("2026-02-10"));
        Withdrawalsummary cash = Data.delivery(em, customer, item, 'A', 2, 10, 0, date("2026-02-11"));
        em.getTransaction().begin();
        cash.setTermCode(em.find(Terms.class, "CASH"));
        em.getTransaction().commit();
        Deliveries form = Ui.open(Deliveries::new, "Deliveries");
        // The customer is picked through the lookup's chooser rather than set directly.
        Ui.click(Ui.find(Ui.find(form, BaseLookup.class, "customerField"), JButton.class, "selectButton"));
        Ui.choose(customer.getCustomerCode());
        Ui.press(form, "Load");
        assertEquals(2, rows(form));
        assertEquals(37.5, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(57.5, total(form, "Total Amount:"), 0.001);
    }
}
