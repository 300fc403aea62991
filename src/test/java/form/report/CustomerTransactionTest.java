package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Customer;
import entity.Item;

import form.Ui;

import org.junit.Test;

public class CustomerTransactionTest {

    @Test
    public void listsTheCustomersDeliveriesWithTheirBalances() {
        Customer customer = Data.customer(em, null);
        Item item = item();
        Data.delivery(em, customer, item, 'A', 4, 25, 40, date("2026-01-05"));
        Data.delivery(em, customer, item, 'A', 1, 30, 0, date("2026-01-20"));
        CustomerTransaction form = Ui.open(CustomerTransaction::new, "Customer Transactions");
        select(form, "customerField", customer);
        Ui.press(form, "Load");
        assertEquals(2, rows(form));
        assertEquals(60.0, (Double) cell(form, 0, "Balance"), 0.001);
        assertEquals(130.0, total(form, "Total Amount:"), 0.001);
        assertEquals(90.0, total(form, "Total Balance:"), 0.001);
    }
}
