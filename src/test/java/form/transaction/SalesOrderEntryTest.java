/*
 * Tests the quotation form from entry to deletion. A stocked item and a discount line are saved,
 * and the order is approved and then found by the customer filter. Delete followed by Yes keeps
 * the summary with status 'C' but removes its lines.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Customer;
import entity.Item;
import entity.Salesordersummary;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;

import org.junit.Test;

public class SalesOrderEntryTest {

    @Test
    public void quotationWithDiscountIsSavedApprovedLoadedAndDeleted() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10), discount = Entries.discount(em, 0.1);
        Customer customer = Data.customer(em, null);
        SalesOrderEntry form = Ui.open(SalesOrderEntry::new, "Quotation");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        Ui.pick(form, "termCodeField", "CASH");
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "salesOrderTable", 0, "Order Qty", 5.0);
        Ui.cell(form, "salesOrderTable", 0, "Price", 20.0);
        // The discount line's quantity and price are entered by hand here.
        Ui.add(form, "Add Discount", discount.getItemCode());
        Ui.cell(form, "salesOrderTable", 1, "Order Qty", 1.0);
        Ui.cell(form, "salesOrderTable", 1, "Price", -10.0);
        Ui.press(form, "Save");
        String no = Ui.text(form, "salesOrderNoField");
        assertTrue(no, no.matches("SO\\d{4}-01-\\d{5}"));
        // The total is 5 × 20.0 + 1 × (−10.0) = 90.
        assertEquals(90, Db.login().find(Salesordersummary.class, no).getTotalAmount(), 0.001);

        assertEquals(no + " has been approved.", Ui.message(form, "Approve", null));
        assertEquals('A', (char) Db.login().find(Salesordersummary.class, no).getStatus());

        Ui.pick(form, "customerCodeFilter", customer.getCustomerCode());
        Ui.press(form, "Load");
        assertEquals(1, Ui.rows(form, "summaryTable"));
        // Selecting the summary row loads both of its lines into the detail table.
        Ui.select(form, "summaryTable", 0);
        assertEquals(2, Ui.rows(form, "salesOrderTable"));
        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        Salesordersummary deleted = Db.login().find(Salesordersummary.class, no);
        assertEquals('C', (char) deleted.getStatus());
        // The deleted order keeps its header, now 'C', but its lines are gone.
        assertTrue(deleted.getSalesorderList().isEmpty());
    }
}
