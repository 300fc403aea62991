/*
 * Tests the request form: a branch asks site 01 for 4 of a stocked item, and the saved request is
 * numbered under the requesting branch's code. Delete followed by Yes removes the summary entirely
 * rather than marking it cancelled.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Item;
import entity.Requestsummary;
import entity.Site;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;

import org.junit.Test;

public class RequestEntryTest {

    @Test
    public void requestFromABranchIsNumberedAndDeleted() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10);
        Site branch = Data.site(em);
        RequestEntry form = Ui.open(RequestEntry::new, "Request");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCode1Field", branch.getSiteCode());
        Ui.pick(form, "siteCodeField2", "01");
        Ui.add(form, "Add Detail", item.getItemCode());
        Ui.cell(form, "requestTable", 0, "Quantity", 4.0);
        Ui.press(form, "Save");
        String no = Ui.text(form, "requestNoField");
        // The number carries the requesting branch's code, not site 01's, and sequence 00001.
        assertTrue(no, no.matches("RF\\d{4}-" + branch.getSiteCode() + "-00001"));
        assertEquals(4, Db.login().find(Requestsummary.class, no).getRequestList().get(0).getQuantity(), 0.001);

        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        assertNull(Db.login().find(Requestsummary.class, no));
    }
}
