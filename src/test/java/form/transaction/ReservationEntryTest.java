/*
 * Tests the reservation form. Reserving stocked items lowers their stock at site 01, printing
 * shows the reserved quantities in a report viewer, and closing or cancelling a reservation sets
 * its status and gives the stock back. Finally it checks that the search filter finds a saved
 * reservation and that a To date earlier than the reservation hides it from Load.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Customer;
import entity.Item;
import entity.Site;
import entity.Withdrawalsummary;

import form.Ui;

import java.awt.Window;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import com.toedter.calendar.JDateChooser;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

import report.ReportsTest;

public class ReservationEntryTest {

    /** Reserves the quantity of the first item and one more of each next one at site 01 for the customer and returns the reservation number. */
    private static String reserve(ReservationEntry form, Customer customer, double quantity, Item... items) {
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        for (int i = 0; i < items.length; i++) {
            Ui.add(form, "Add Detail", items[i].getItemCode());
            // Row i gets quantity + i, so reserving 4 of two items puts 4 on the first and 5 on
            // the second.
            Ui.cell(form, "reservationTable", i, "Reserved Quantity", quantity + i);
        }
        Ui.press(form, "Save");
        return Ui.text(form, "requestNoField");
    }

    @Test
    public void reservationHoldsStockUntilClosedOrCancelled() throws Exception {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10);
        Customer customer = Data.customer(em, null);
        Site site = em.find(Site.class, "01");
        ReservationEntry form = Ui.open(ReservationEntry::new, "Reservation");
        Item other = Entries.stocked(em, 10);
        String closed = reserve(form, customer, 4, item, other);
        assertTrue(closed, closed.matches("RV\\d{4}-01-\\d{5}"));
        assertEquals(6, Entries.stock(item, site), 0.001);
        // Takes a snapshot of the open windows so the report viewer opened by Print can be told
        // apart from windows that were already open.
        List<Window> before = Arrays.asList(Window.getWindows());
        Ui.press(form, "Print");
        JasperViewer viewer = (JasperViewer) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperViewer && !before.contains(w)).findFirst().get();
        JasperPrint print = ReportsTest.print(viewer);
        // The viewer is disposed on the event thread once its print has been taken, so it is not
        // left open.
        Ui.edt(viewer::dispose);
        // Each item's report line starts with its reserved quantity, 4 for the first item and 5
        // for the second.
        assertTrue(ReportsTest.line(print, item.getItemCode()).startsWith("4 | "));
        assertTrue(ReportsTest.line(print, other.getItemCode()).startsWith("5 | "));
        assertTrue(ReportsTest.line(print, "Reservation") != null);
        JTable detail = Ui.find(form, JTable.class, "reservationTable");
        // Once saved, the reserved quantity can no longer be edited.
        assertFalse(Ui.edt(() -> detail.isCellEditable(0, detail.getColumnModel().getColumnIndex("Reserved Quantity"))));
        assertEquals(closed + " has been closed.", Ui.message(form, "Close", null));
        assertEquals('F', (char) Db.login().find(Withdrawalsummary.class, closed).getStatus());
        // Closing sets status 'F' and returns the 4 reserved to stock: 6 + 4 = 10.
        assertEquals(10, Entries.stock(item, site), 0.001);

        String cancelled = reserve(form, customer, 3, item);
        assertEquals(7, Entries.stock(item, site), 0.001);
        assertEquals(cancelled + " has been cancelled.", Ui.message(form, "Cancel Reservation", null));
        assertEquals('C', (char) Db.login().find(Withdrawalsummary.class, cancelled).getStatus());
        assertEquals(10, Entries.stock(item, site), 0.001);

        Transactions.search(form, closed);
        assertEquals(1, Ui.rows(form, "summaryTable"));
        JDateChooser to = Ui.find(form, JDateChooser.class, "toDateFilter");
        // A To date at the epoch is earlier than every reservation saved here, so Load lists none.
        Ui.edt(() -> to.setDate(new Date(0)));
        Ui.press(form, "Load");
        assertEquals(0, Ui.rows(form, "summaryTable"));
    }
}
