/*
 * Checks that the Inventory report's stock for an item is what was received, less what was
 * delivered, plus what was returned. It also checks that the report's total matches
 * common.Inventory for site "01".
 */
package form.report;

import static form.report.TransactionData.*;
import static org.junit.Assert.assertEquals;

import common.Data;

import entity.Item;
import entity.Withdrawalsummary;

import form.Ui;

import org.junit.Test;

public class InventoryTest {

    @Test
    public void stockIsReceivedLessDeliveredPlusReturnedAsCommonInventoryComputesIt() {
        Item item = item();
        // 10 received, 4 delivered and 1 returned leave 7 on the single Head Office row.
        receiving("RRItem", Data.supplier(em), item, 10, 1, date("2026-01-02"));
        Withdrawalsummary delivery = Data.delivery(em, Data.customer(em, null), item, 'A', 4, 2, 0, date("2026-01-03"));
        returnOf(delivery, 1, date("2026-01-04"));
        Inventory form = Ui.open(Inventory::new, "Inventory");
        select(form, "itemField", item);
        Ui.press(form, "Load");
        assertEquals(1, rows(form));
        assertEquals("Head Office", cell(form, 0, "Site"));
        assertEquals(7.0, (Double) cell(form, 0, "Quantity"), 0.001);
        assertEquals(common.Inventory.getAvailableQuantity(item.getItemCode(), "01", em), total(form, "Total Quantity:"), 0.001);
    }
}
