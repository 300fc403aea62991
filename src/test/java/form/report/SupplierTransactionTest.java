/*
 * Checks that the Supplier Transactions report lists a supplier's receivings up to the to date,
 * with their balances.
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Item;
import entity.Supplier;

import form.Ui;

import org.junit.Test;

public class SupplierTransactionTest {

    @Test
    public void listsTheSuppliersReceivingsWithTheirBalances() {
        Supplier supplier = Data.supplier(em);
        Item item = item();
        // 5 at 8 gives the one row of 40; the second receiving, 2 at 15, is dated after the to
        // date and is left out, so the balance is 40 as well.
        receiving("RRItem", supplier, item, 5, 8, date("2026-01-07"));
        receiving("RRItem", supplier, item, 2, 15, date("2026-02-07"));
        SupplierTransaction form = Ui.open(SupplierTransaction::new, "Supplier Transactions");
        select(form, "supplierField", supplier);
        date(form, "toField", date("2026-01-31"));
        Ui.press(form, "Load");
        assertEquals(1, rows(form));
        assertEquals(40.0, (Double) cell(form, 0, "Amount"), 0.001);
        assertEquals(40.0, total(form, "Total Balance:"), 0.001);
    }
}
