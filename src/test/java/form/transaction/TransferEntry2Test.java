/*
 * Tests the stock transfer form from site 01 to a branch, filled either from a branch's request or
 * item by item. Saving moves the quantity at once, out of site 01 stock and into the branch's.
 * Approval sets status 'A', and deleting sets 'C' and moves the stock back.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Item;
import entity.Request;
import entity.Site;
import entity.Transfersummary;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;

import org.junit.Test;

public class TransferEntry2Test {

    private static void addTransfer(TransferEntry2 form, Site branch) {
        Ui.press(form, "Add");
        Ui.pick(form, "siteCode1Field", "01");
        Ui.pick(form, "siteCodeField2", branch.getSiteCode());
    }

    @Test
    public void transferFromARequestMovesStockAndIsApproved() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10);
        Site branch = Data.site(em), head = em.find(Site.class, "01");
        Request request = Entries.request(em, branch, item, 4);
        TransferEntry2 form = Ui.open(TransferEntry2::new, "Transfer");
        addTransfer(form, branch);
        Ui.add(form, "Add Request", request.getRequestID());
        // Adding the request fills the Transfer column with the 4 it asked for.
        assertEquals(4.0, Ui.value(form, "transferTable", 0, "Transfer"));
        Ui.press(form, "Save");
        String no = Ui.text(form, "transferNoField");
        assertTrue(no, no.matches("ST\\d{4}-01-\\d{5}"));
        // Saving moves 4, so site 01 goes from 10 to 10 − 4 = 6 and the branch gets 4.
        assertEquals(6, Entries.stock(item, head), 0.001);
        assertEquals(4, Entries.stock(item, branch), 0.001);
        assertEquals(no + " has been approved.", Ui.message(form, "Approve", null));
        assertEquals('A', (char) Db.login().find(Transfersummary.class, no).getStatus());
    }

    /** Add Request with only the From site chosen lists the requests to it from every site; with only the To site, its requests to every site. */
    @Test
    public void requestIsAddedBeforeTheReceiverIsChosen() {
        EntityManager em = Db.login();
        Site branch = Data.site(em);
        Request request = Entries.request(em, branch, Entries.stocked(em, 10), 4);
        TransferEntry2 form = Ui.open(TransferEntry2::new, "Transfer");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCode1Field", "01");
        Ui.add(form, "Add Request", request.getRequestID());
        assertEquals(4.0, Ui.value(form, "transferTable", 0, "Transfer"));
        // Cancel drops the first attempt, so the second starts from an empty form with only the To
        // site picked.
        Ui.press(form, "Cancel");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField2", branch.getSiteCode());
        Ui.add(form, "Add Request", request.getRequestID());
        assertEquals(4.0, Ui.value(form, "transferTable", 0, "Transfer"));
    }

    @Test
    public void transferByItemIsDeleted() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10);
        Site branch = Data.site(em), head = em.find(Site.class, "01");
        TransferEntry2 form = Ui.open(TransferEntry2::new, "Transfer");
        addTransfer(form, branch);
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "transferTable", 0, "Transfer", 3.0);
        Ui.press(form, "Save");
        // 3 are moved, so site 01 has 10 − 3 = 7 and the branch has 3.
        assertEquals(7, Entries.stock(item, head), 0.001);
        assertEquals(3, Entries.stock(item, branch), 0.001);

        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        // The number is read from the field that still holds the deleted transfer.
        assertEquals('C', (char) Db.login().find(Transfersummary.class, Ui.text(form, "transferNoField")).getStatus());
        assertEquals(10, Entries.stock(item, head), 0.001);
        // Deleting moves the 3 back, leaving the branch with none.
        assertEquals(0, Entries.stock(item, branch), 0.001);
    }
}
