/*
 * Drives master screens through their Swing components. The first test checks which fields each
 * state enables and uses the area lookup to select an area and to view it. The second checks that
 * disposing a screen closes its entity manager factory, while a screen left open can still save a
 * record that a separate entity manager reads back.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Db;

import entity.Area;
import entity.Salesman;

import form.master.SalesmanMaster;
import form.master.SiteMaster;
import form.report.CustomerTransaction;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JTextField;

import lookup.BaseDialog;
import lookup.BaseLookup;

import org.junit.Test;

import panel.AreaPanel;

public class BaseFormTest {

    @Test
    public void fieldsAreEditablePerStateAndTheLookupSelectsAndViews() {
        SiteMaster form = Ui.open(SiteMaster::new, "Site");
        JTextField code = Ui.find(form, JTextField.class, "siteCodeField");
        JTextField name = Ui.find(form, JTextField.class, "siteNameField");
        BaseLookup area = Ui.find(form, BaseLookup.class, "areaCodeField");
        // At rest, before Add or Edit, neither field accepts input.
        assertFalse(code.isEnabled() || name.isEnabled());

        Ui.press(form, "Add");
        assertTrue(code.isEnabled() && name.isEnabled());
        Ui.click(Ui.find(area, AbstractButton.class, "selectButton"));
        Ui.choose("01");
        assertEquals("01", ((Area) area.getEntity()).getAreaCode());
        // Cancel leaves the Add state before a row is picked for Edit.
        Ui.press(form, "Cancel");

        javax.swing.JTable table = Ui.find(form, javax.swing.JTable.class, "siteTable");
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.press(form, "Edit");
        assertTrue(name.isEnabled());
        // On Edit the code, the record's key, stays locked while the name opens.
        assertFalse(code.isEnabled());
        Ui.press(form, "Cancel");

        Ui.click(Ui.find(area, AbstractButton.class, "View"));
        BaseDialog view = Ui.dialog(BaseDialog.class);
        // The viewed panel must show the same area the lookup holds.
        assertEquals(area.getEntity(), Ui.edt(() -> ((AreaPanel) view.getContentPane().getComponent(0)).getEntity()));
        Ui.edt(view::dispose);
    }

    /** The factory of a screen's entity manager, once the screen is closed. */
    private static EntityManagerFactory closedFactory(BaseForm form) {
        // The factory is taken before disposing, so the test can check afterwards whether disposal
        // closed it.
        EntityManagerFactory factory = form.getBaseEntityManager().getEntityManagerFactory();
        Ui.edt(form::dispose);
        return factory;
    }

    @Test
    public void aClosedScreenClosesItsFactoryAndAnOpenOneStillSaves() {
        SalesmanMaster open = Ui.open(SalesmanMaster::new, "Sales Agent");
        // Two different screens are opened and closed while the salesman screen stays open, which
        // then must still save.
        assertFalse(closedFactory(Ui.open(SiteMaster::new, "Site")).isOpen());
        assertFalse(closedFactory(Ui.open(CustomerTransaction::new, "Customer Transactions")).isOpen());
        Ui.press(open, "Add");
        Ui.type(open, "salesmanNameField", "Agent of a screen left open");
        Ui.press(open, "Save");
        String code = Ui.edt(() -> ((Salesman) open.fetchEntityFromList()).getSalesManCode());
        // A fresh entity manager from Db.login reads the saved name, so the check sees the
        // database and not the screen's own manager.
        assertEquals("Agent of a screen left open", Db.login().find(Salesman.class, code).getSalesManName());
        Ui.edt(open::dispose);
    }
}
