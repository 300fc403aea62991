/*
 * Tests the rack master in two ways. One test adds a rack through the form, puts two items on it
 * from the chooser, then removes one while editing. The other persists two racks directly and
 * checks that the filter keeps only the rack whose Rack No matches.
 */
package form.master;

import static org.junit.Assert.assertEquals;

import common.Db;

import entity.Item;
import entity.Rack;
import entity.Site;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class SiteRackMasterTest {

    @Test
    public void addsARackPutsItemsOnItAndTakesOneOff() {
        EntityManager em = Db.login();
        Item[] items = {common.Data.item(em, "Nut"), common.Data.item(em, "Washer")};
        SiteRackMaster form = Ui.open(SiteRackMaster::new, "Rack");
        Ui.press(form, "Add");
        String rackNo = Db.code("R");
        JTextField rackNoField = Ui.find(form, JTextField.class, "rackNoField");
        Ui.edt(() -> rackNoField.setText(rackNo));
        Ui.click(Ui.find(form, JButton.class, "plusButton"));
        // The plus button opens a chooser where both item codes are picked, which gives the two
        // item-rack rows checked after saving.
        Ui.choose(items[0].getItemCode(), items[1].getItemCode());
        Ui.press(form, "Save");
        em.clear();
        // The rack is looked up by its number because the test does not know its id until now; it
        // is saved under site "01" even though no site was typed.
        Rack rack = em.createQuery("SELECT r FROM Rack r WHERE r.rackNo = :no", Rack.class).setParameter("no", rackNo).getSingleResult();
        assertEquals("01", rack.getSiteCode().getSiteCode());
        assertEquals(2, rack.getItemrackList().size());

        Ui.press(form, "Edit");
        JTable itemRackTable = Ui.find(form, JTable.class, "itemRackTable");
        // Row 0 of the item table is selected so the minus button has a line to remove, leaving
        // one of the two.
        Ui.edt(() -> itemRackTable.setRowSelectionInterval(0, 0));
        Ui.press(form, "minusButton");
        Ui.press(form, "Save");
        em.clear();
        assertEquals(1, em.find(Rack.class, rack.getRackID()).getItemrackList().size());
    }

    @Test
    public void filterShowsTheRacksWhoseChosenColumnHoldsTheText() {
        EntityManager em = Db.login();
        String[] rackNos = {Db.code("R"), Db.code("R")};
        for (String rackNo : rackNos) {
            Rack rack = new Rack();
            rack.setRackNo(rackNo);
            rack.setSiteCode(em.find(Site.class, "01"));
            common.Data.persist(em, rack);
        }
        SiteRackMaster form = Ui.open(SiteRackMaster::new, "Rack");
        Ui.filter(form, "Rack No", rackNos[1]);
        assertEquals(1, Ui.rows(form, "rackTable"));
        assertEquals(rackNos[1], Ui.value(form, "rackTable", 0, "Rack No"));
    }
}
