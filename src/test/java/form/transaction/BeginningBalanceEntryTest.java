/*
 * Walks a beginning balance at site 01 through its life: two lines of one new item, 3 and 4, are
 * saved as a stock of 7, then approved, edited, totalled and deleted. Each step is checked against
 * the stored status and against Entries.stock, which reads the available quantity through another
 * Db.login() call.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.Data;
import common.Db;

import entity.Item;
import entity.Receivingsummary;
import entity.Site;

import form.Ui;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;

import lookup.BaseDialog;

import org.junit.Test;

public class BeginningBalanceEntryTest {

    @Test
    public void beginningBalanceAddsStockIsApprovedTotalledAndDeleted() {
        EntityManager em = Db.login();
        Item item = Data.item(em, "Nut");
        Site site = em.find(Site.class, "01");
        BeginningBalanceEntry form = Ui.open(BeginningBalanceEntry::new, "Beginning Balance");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        JDateChooser received = Ui.find(form, JDateChooser.class, "receivedDateField");
        Ui.edt(() -> received.setDate(new Date()));
        // Row 0 gets 3.0 and row 1 gets 4.0, so the saved stock is 3 + 4 = 7.
        for (int row = 0; row < 2; row++) {
            Ui.add(form, "Add Item", item.getItemCode());
            Ui.cell(form, "receivingTable", row, "Received", 3.0 + row);
        }
        Ui.press(form, "Save");
        String no = Ui.text(form, "receivingNoField");
        assertTrue(no, no.matches("BB\\d{4}-01-\\d{5}"));
        assertEquals(7, Entries.stock(item, site), 0.001);

        Ui.press(form, "printButton"); // the report's rollback detaches the screen's records
        assertEquals(no + " has been approved.", Ui.message(form, "Approve", null));
        assertEquals('A', (char) Db.login().find(Receivingsummary.class, no).getStatus());

        Ui.press(form, "Edit"); // a line deleted while editing comes back on Cancel, and the next edit saves
        Ui.select(form, "receivingTable", 1);
        Ui.press(form, "deleteDetailButton");
        Ui.press(form, "Cancel");
        Ui.press(form, "Edit");
        assertEquals(2, Ui.rows(form, "receivingTable"));
        JTable lines = Ui.find(form, JTable.class, "receivingTable");
        // The record is already approved, yet the Received cell of row 0 can still be edited.
        assertTrue(Ui.edt(() -> lines.isCellEditable(0, lines.getColumnModel().getColumnIndex("Received"))));
        Ui.cell(form, "receivingTable", 0, "Received", 10.0);
        Ui.press(form, "Save");
        // Row 1 is read back from the table rather than assumed, and the expected stock is the new
        // 10 plus that value.
        double total = 10 + (Double) Ui.value(form, "receivingTable", 1, "Received");
        assertEquals(total, Entries.stock(item, site), 0.001);

        Ui.click(Ui.find(form, JButton.class, "View Totals"));
        BaseDialog totals = Ui.dialog(BaseDialog.class);
        JTable table = Ui.find(totals, JTable.class, null);
        // Both lines carry the same item, so the totals dialog shows them as a single row whose
        // second column is the saved total.
        assertEquals(1, (int) Ui.edt(table::getRowCount));
        assertEquals(total, Ui.edt(() -> table.getValueAt(0, 1)));
        Ui.edt(totals::dispose);

        // deleteButton is clicked directly and its two prompts are handled in turn: Yes confirms,
        // and the notice that follows is returned and checked.
        Ui.click(Ui.find(form, JButton.class, "deleteButton"));
        Ui.answer("Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        assertEquals('C', (char) Db.login().find(Receivingsummary.class, no).getStatus());
        assertEquals(0, Entries.stock(item, site), 0.001);
    }
}
