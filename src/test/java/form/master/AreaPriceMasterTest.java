/*
 * Drives the Main Area Price screen as a user would. It adds a price for main area MA and item
 * M-0001, adds an area 01 discount through the "+" lookup, types the discount into the table and
 * saves. It then reads the record back through an entity manager and deletes it. The checks run
 * against the database, so they prove what Save and Delete stored.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.Db;

import entity.Areadiscount;
import entity.Areaprice;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.Test;

public class AreaPriceMasterTest {

    /** Masters > Main Area Price: a main area's price of an item with a discount for one of its areas (the "+" button). */
    @Test
    public void addsAnAreaDiscountToAMainAreaPrice() {
        BaseMaster form = Ui.open(AreaPriceMaster::new, "Main Area Price");
        Ui.press(form, "Add");
        // On this screen the main area is chosen in the customerCodeField lookup; its inner
        // selectButton opens the LookupDialog that choose answers.
        Ui.click(Ui.find(Ui.find(form, BaseLookup.class, "customerCodeField"), JButton.class, "selectButton"));
        Ui.choose("MA");
        Ui.click(Ui.find(Ui.find(form, BaseLookup.class, "itemCodeField"), JButton.class, "selectButton"));
        Ui.choose("M-0001");
        Ui.click(Ui.find(form, JButton.class, "+"));
        Ui.choose("01");
        JTable discounts = Ui.find(form, JTable.class, "areadiscountTable");
        // Column 1 of the first discount row holds the discount; setValueAt writes straight to the
        // table, so no cell editor is left open when Save runs.
        Ui.edt(() -> discounts.setValueAt(4.0, 0, 1));
        Ui.press(form, "Save");

        Areaprice saved = (Areaprice) Ui.edt(form::fetchEntityFromList);
        EntityManager em = Db.login();
        Areadiscount discount = em.find(Areaprice.class, saved.getAreaPriceID()).getAreaDiscountList().get(0);
        assertEquals("01", discount.getAreaCode().getAreaCode());
        assertEquals(4.0, discount.getDiscount(), 0);
        // Finding the discount again by getPrimarykey must give an equal entity, which shows the
        // key it reports is the key it is stored under.
        assertEquals(discount, em.find(Areadiscount.class, discount.getPrimarykey()));

        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        // clear drops cached entities, so the find below has to go to the database and sees the
        // delete.
        em.clear();
        assertNull(em.find(Areaprice.class, saved.getAreaPriceID()));
        em.close();
        ItemPartnerAreaMastersTest.close(form);
    }
}
