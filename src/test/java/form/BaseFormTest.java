package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Db;

import entity.Area;
import entity.Series;

import form.master.SiteMaster;
import form.transaction.BaseTransaction;

import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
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
        assertFalse(code.isEnabled() || name.isEnabled());

        Ui.press(form, "Add");
        assertTrue(code.isEnabled() && name.isEnabled());
        Ui.click(Ui.find(area, AbstractButton.class, "selectButton"));
        Ui.choose("01");
        assertEquals("01", ((Area) area.getEntity()).getAreaCode());
        Ui.press(form, "Cancel");

        javax.swing.JTable table = Ui.find(form, javax.swing.JTable.class, "siteTable");
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.press(form, "Edit");
        assertTrue(name.isEnabled());
        assertFalse(code.isEnabled());
        Ui.press(form, "Cancel");

        Ui.click(Ui.find(area, AbstractButton.class, "View"));
        BaseDialog view = Ui.dialog(BaseDialog.class);
        assertEquals(area.getEntity(), Ui.edt(() -> ((AreaPanel) view.getContentPane().getComponent(0)).getEntity()));
        Ui.edt(view::dispose);
    }

    @Test
    public void numbersRunPerPrefixSiteAndYear() throws Exception {
        EntityManager em = Db.login();
        BaseTransaction form = new BaseTransaction() { };
        form.setBaseEntityManager(em);
        String site = Db.code("");
        java.util.Date lastYear = new SimpleDateFormat("yyyy-MM-dd").parse("2025-06-30");
        em.getTransaction().begin();
        String first = form.generateTransactionSeries("DR", site);
        String second = form.generateTransactionSeries("DR", site);
        String otherPrefix = form.generateTransactionSeries("CM", site);
        String otherYear = form.generateTransactionSeries("DR", site, lastYear);
        em.getTransaction().commit();
        String year = new SimpleDateFormat("yyyy").format(new java.util.Date());
        assertEquals("DR" + year + "-" + site + "-00001", first);
        assertEquals("DR" + year + "-" + site + "-00002", second);
        assertEquals("CM" + year + "-" + site + "-00001", otherPrefix);
        assertEquals("DR2025-" + site + "-00001", otherYear);
        assertEquals("Delivery Receipt", em.find(Series.class, "DR" + year + "-" + site).getSeriesDesc());
    }
}
