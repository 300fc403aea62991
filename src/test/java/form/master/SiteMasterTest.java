/*
 * Drives the site master through add, edit, filter and delete. It checks that a site code must be
 * exactly two characters. It also checks that saving a site leaves a Supplier and a Customer under
 * the same code, and that the rename reaches the supplier's name.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import common.Db;

import entity.Customer;
import entity.Site;
import entity.Supplier;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class SiteMasterTest {

    @Test
    public void addsEditsFiltersAndDeletesASite() {
        SiteMaster form = Ui.open(SiteMaster::new, "Site");
        // The remainder runs from 0 to 1295, and 1296 is 36 squared, so base 36 gives one or two
        // characters: 100 becomes "2S", while 35 becomes the single "Z", which the next line pads
        // to "ZZ".
        String random = Long.toString(System.nanoTime() % 1296, 36).toUpperCase();
        String code = (random.length() == 1 ? "Z" : "") + random;
        Ui.press(form, "Add");
        // Three characters on purpose, so the first save is refused; the field is then retyped
        // with the two-character code.
        Ui.type(form, "siteCodeField", code + "X");
        Ui.type(form, "siteNameField", "Branch " + code);
        Ui.type(form, "companyNameField", "Northwind");
        Ui.type(form, "address1Field", "Street 1");
        Ui.type(form, "address2Field", "City");
        Ui.type(form, "telephoneNoField", "555");
        Ui.type(form, "approverField", "Boss");
        Ui.click(Ui.find(form, javax.swing.JButton.class, "Save"));
        assertEquals("Code must be exactly two characters.", Ui.answer(null));

        Ui.type(form, "siteCodeField", code);
        Ui.press(form, "Save");
        EntityManager em = Db.login();
        assertEquals("Branch " + code, em.find(Site.class, code).getSiteName());
        // Saving a site is expected to create a supplier and a customer under the site's code as
        // well.
        assertNotNull(em.find(Supplier.class, code));
        assertNotNull(em.find(Customer.class, code));

        Ui.press(form, "Edit");
        Ui.type(form, "siteNameField", "Renamed " + code);
        Ui.press(form, "Save");
        em.clear();
        assertEquals("Renamed " + code, em.find(Site.class, code).getSiteName());
        assertEquals("Renamed " + code, em.find(Supplier.class, code).getSupplierName());

        JTextField filter = Ui.find(form, JTextField.class, "filterField");
        javax.swing.JComboBox column = Ui.find(form, javax.swing.JComboBox.class, "filterComboBox");
        // The filter is set by hand here, with Site Name as the column and the renamed name as the
        // text.
        Ui.edt(() -> column.setSelectedItem("Site Name"));
        Ui.edt(() -> filter.setText("Renamed " + code));
        Ui.press(form, "Filter");
        JTable table = Ui.find(form, JTable.class, "siteTable");
        assertEquals(1, (int) Ui.edt(table::getRowCount));

        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.click(Ui.find(form, javax.swing.JButton.class, "Delete"));
        Ui.answer("Yes");
        em.clear();
        assertNull(em.find(Site.class, code));
    }
}
