/*
 * Covers the Sales Agent screen. A new agent starts with empty code and name fields. The minus
 * button removes the selected site row from an agent that has two. The sites helper counts stored
 * Salesmansite rows, so the checks can tell the table on screen apart from what Save or Cancel
 * stored.
 */
package form.master;

import static org.junit.Assert.assertEquals;

import common.Data;
import common.Db;

import entity.Salesman;
import entity.Site;

import form.Ui;

import javax.swing.JButton;

import org.junit.Test;

public class SalesmanMasterTest {

    /**
     * Counts the Salesmansite rows whose salesman code matches; a JPQL COUNT comes back as a Long.
     */
    private static long sites(String salesman) {
        return (Long) Db.login().createQuery("SELECT COUNT(s) FROM Salesmansite s WHERE s.salesmanCode.salesManCode = :code")
                .setParameter("code", salesman).getSingleResult();
    }

    @Test
    public void anAgentWithoutCodeOrNameShowsEmptyFields() {
        SalesmanMaster form = Ui.open(SalesmanMaster::new, "Sales Agent");
        Ui.press(form, "Add");
        assertEquals("", Ui.text(form, "salesmanCodeField"));
        assertEquals("", Ui.text(form, "salesmanNameField"));
        Ui.press(form, "Cancel");
        ItemPartnerAreaMastersTest.close(form);
    }

    /** "-" takes the selected site from the agent: Cancel brings it back, Save deletes its row; with none selected it says so. */
    @Test
    public void minusRemovesTheSelectedSite() {
        Site branch = Data.site(Db.login()), other = Data.site(Db.login()); // not 01: an agent of 01 changes what Sales lists
        SalesmanMaster form = Ui.open(SalesmanMaster::new, "Sales Agent");
        Ui.press(form, "Add");
        Ui.type(form, "salesmanNameField", "Agent of two sites");
        Ui.click(Ui.find(form, JButton.class, "plusButton"));
        // choose selects both sites in one lookup dialog and fails if either key is not listed.
        Ui.choose(other.getSiteCode(), branch.getSiteCode());
        Ui.press(form, "Save");
        String code = Ui.edt(() -> ((Salesman) form.fetchEntityFromList()).getSalesManCode());
        assertEquals(2, sites(code));

        Ui.press(form, "Edit");
        // With no row of jTable1 selected, minus shows a message instead of removing anything;
        // null answers it with OK.
        assertEquals("No site selected", Ui.message(form, "minusButton", null));
        Ui.select(form, "jTable1", 0);
        // press fails if any message dialog appears, so this shows that a selected row is removed
        // without a message.
        Ui.press(form, "minusButton");
        assertEquals(1, Ui.rows(form, "jTable1"));
        Ui.press(form, "Cancel");
        // Cancel brings the removed row back on screen, and the stored count never dropped.
        assertEquals(2, Ui.rows(form, "jTable1"));
        assertEquals(2, sites(code));

        Ui.press(form, "Edit");
        Ui.select(form, "jTable1", 1);
        // This time row 1 is removed, and after Save exactly one site is still stored.
        Ui.press(form, "minusButton");
        Ui.press(form, "Save");
        assertEquals(1, sites(code));
        ItemPartnerAreaMastersTest.close(form);
    }
}
