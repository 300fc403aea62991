package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.Db;

import entity.Series;

import form.Ui;
import form.transaction.BaseTransaction;

import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.Test;

public class SeriesMasterTest {

    @Test
    public void theNextNumberContinuesFromTheEditedSeries() throws Exception {
        SeriesMaster form = Ui.open(SeriesMaster::new, "Series");
        String prefix = "T" + Long.toString(System.nanoTime() % 1679616, 36).toUpperCase();
        String code = prefix + "2026-01";
        Ui.press(form, "Add");
        Ui.type(form, "seriesCodeField", code);
        Ui.click(Ui.find(form, JButton.class, "Save"));
        assertEquals("Description is required.", Ui.answer(null));
        Ui.type(form, "seriesDescField", "Test series");
        Ui.press(form, "Save");

        Ui.press(form, "Edit");
        JFormattedTextField lastSeries = Ui.find(form, JFormattedTextField.class, "lastSeriesField");
        Ui.edt(() -> lastSeries.setValue(41));
        Ui.press(form, "Save");
        EntityManager em = Db.login();
        BaseTransaction transaction = Ui.edt(() -> new BaseTransaction() {
        });
        transaction.setBaseEntityManager(em);
        em.getTransaction().begin();
        String number = transaction.generateTransactionSeries(prefix, "01", new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-30"));
        em.getTransaction().commit();
        assertEquals(code + "-00042", number);

        Ui.filter(form, null, code);
        JTable table = Ui.find(form, JTable.class, "masterTable");
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        em.clear();
        assertNull(em.find(Series.class, code));
    }
}
