/*
 * Links the Series screen with request numbering. It adds a series whose code is RF, the current
 * year and a new site's code, then sets the series' last number to 41. Next it saves a request
 * from that site in a Request screen and expects the request number to be the series code followed
 * by -00042. Both screens stay open together, and at the end the series is deleted and checked
 * gone.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.Data;
import common.Db;

import entity.Series;
import entity.Site;

import form.Ui;
import form.transaction.RequestEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.Test;

public class SeriesMasterTest {

    /** The series of a new branch's requests this year (RFyyyy-SITE), edited here, numbers the next request saved. */
    @Test
    public void theNextNumberContinuesFromTheEditedSeries() {
        EntityManager em = Db.login();
        Site branch = Data.site(em);
        String item = Data.item(em, "Bolt").getItemCode();
        // For example, RF, four year digits, a dash and the site code; the request number checked
        // below must start with exactly this.
        String code = "RF" + new SimpleDateFormat("yyyy").format(new Date()) + "-" + branch.getSiteCode();
        SeriesMaster form = Ui.open(SeriesMaster::new, "Series");
        Ui.press(form, "Add");
        Ui.type(form, "seriesCodeField", code);
        // Save without a description raises the required-field message, which is answered with OK.
        Ui.click(Ui.find(form, JButton.class, "Save"));
        assertEquals("Description is required.", Ui.answer(null));
        Ui.type(form, "seriesDescField", "Test series");
        Ui.press(form, "Save");

        Ui.press(form, "Edit");
        JFormattedTextField lastSeries = Ui.find(form, JFormattedTextField.class, "lastSeriesField");
        // setValue sets the formatted field's value directly, so no commitEdit is needed; with 41
        // as the last number, the next request should get 42.
        Ui.edt(() -> lastSeries.setValue(41));
        Ui.press(form, "Save");
        RequestEntry request = Ui.open(RequestEntry::new, "Request");
        Ui.press(request, "Add");
        // The request number below follows the series of the site chosen here, which is why the
        // new branch goes in this field and 01 in the other.
        Ui.pick(request, "siteCode1Field", branch.getSiteCode());
        Ui.pick(request, "siteCodeField2", "01");
        Ui.add(request, "Add Detail", item);
        // The item's detail row gets a quantity of 1.0 in the Quantity column before Save.
        Ui.cell(request, "requestTable", 0, "Quantity", 1.0);
        Ui.press(request, "Save");
        // 41 + 1 = 42, padded to five digits as 00042 and joined to the series code with a dash.
        assertEquals(code + "-00042", Ui.text(request, "requestNoField"));

        // Back on the Series screen, filtering by code brings this series to row 0, where it is
        // selected for Delete.
        Ui.filter(form, null, code);
        JTable table = Ui.find(form, JTable.class, "masterTable");
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        em.clear();
        assertNull(em.find(Series.class, code));
    }
}
