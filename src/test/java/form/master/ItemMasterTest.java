/*
 * Exercises ItemMaster in its discount mode, built with true and titled Discount. An item, its MA
 * area price and an area 01 discount of 5.0 are persisted directly. The test then finds the item
 * through the filter and selects the item row, then the price row, to reach the discount row. It
 * checks three things: the discount cell is read-only until Edit, an edit typed through the cell
 * editor is saved, and Cancel throws away an unsaved edit. Each result is confirmed in the
 * database after em.clear.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Db;

import entity.Area;
import entity.Areadiscount;
import entity.Areaprice;
import entity.Item;
import entity.Itemgroup;
import entity.Mainarea;
import entity.Unitofmeasure;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class ItemMasterTest {

    /** Masters > Item > Discount: the item's price per main area and its discount per area, edited only through Edit and Save. */
    @Test
    public void discountViewEditsTheAreaDiscountsOfAnItem() {
        EntityManager em = Db.login();
        // The filter below searches by this generated code to bring the new item to row 0 of the
        // master table.
        String code = Db.code("D");
        Item item = new Item();
        item.setItemCode(code);
        item.setItemDesc("Discounted " + code);
        item.setItemGroupCode(em.find(Itemgroup.class, "MEMO"));
        item.setBuyUnit(em.find(Unitofmeasure.class, "PC"));
        Areaprice areaprice = new Areaprice();
        areaprice.setItemCode(item);
        areaprice.setMainAreaCode(em.find(Mainarea.class, "MA"));
        areaprice.setBasePrice(50.0);
        Areadiscount areadiscount = new Areadiscount();
        areadiscount.setAreaPriceID(areaprice);
        areadiscount.setAreaCode(em.find(Area.class, "01"));
        areadiscount.setDiscount(5.0);
        // Only item and areaprice are persisted explicitly. The later find by the discount's ID
        // expects the discount to be stored along with the price whose list holds it.
        areaprice.getAreaDiscountList().add(areadiscount);
        em.getTransaction().begin();
        em.persist(item);
        em.persist(areaprice);
        em.getTransaction().commit();

        ItemMaster form = Ui.open(() -> new ItemMaster(true), "Discount");
        // In discount mode Add is hidden, so no records can be created here.
        assertFalse(Ui.find(form, JButton.class, "Add").isVisible());
        Ui.filter(form, null, code);
        JTable items = Ui.find(form, JTable.class, "masterTable");
        Ui.edt(() -> items.setRowSelectionInterval(0, 0));
        JTable prices = Ui.find(form, JTable.class, "areapriceTable");
        // The discount table shows the discounts of the selected price row, so the item row and
        // then the price row must be selected in this order.
        Ui.edt(() -> prices.setRowSelectionInterval(0, 0));
        JTable discounts = Ui.find(form, JTable.class, "areadiscountTable");
        assertEquals(5.0, Ui.edt(() -> discounts.getValueAt(0, 1)));
        // editCellAt returns false for a cell that cannot be edited, which proves the view is
        // read-only before Edit.
        assertFalse(Ui.edt(() -> discounts.editCellAt(0, 1)));

        Ui.press(form, "Edit");
        assertTrue(Ui.edt(() -> discounts.editCellAt(0, 1)));
        // The value goes through the table's cell editor, as a user's typing does, and
        // stopCellEditing commits it to the row before Save.
        Ui.edt(() -> {
            ((JTextField) discounts.getEditorComponent()).setText("7.5");
            discounts.getCellEditor().stopCellEditing();
        });
        Ui.press(form, "Save");
        em.clear();
        assertEquals(7.5, em.find(Areadiscount.class, areadiscount.getAreaDiscountID()).getDiscount(), 0);

        Ui.press(form, "Edit");
        Ui.edt(() -> discounts.setValueAt(9.0, 0, 1));
        JButton cancel = Ui.find(form, JButton.class, "Cancel");
        Ui.edt(() -> {
            cancel.doClick(); // on the event thread, so that what Cancel throws fails the test
            return null;
        });
        // After Cancel the discount table is empty until a price row is selected again. Selecting
        // it refills the table with the stored 7.5, not the discarded 9.0.
        assertEquals(0, Ui.rows(form, "areadiscountTable"));
        Ui.edt(() -> prices.setRowSelectionInterval(0, 0));
        assertEquals(7.5, Ui.edt(() -> discounts.getValueAt(0, 1)));
        em.clear();
        assertEquals(7.5, em.find(Areadiscount.class, areadiscount.getAreaDiscountID()).getDiscount(), 0);
        em.close();
        ItemPartnerAreaMastersTest.close(form);
    }
}
