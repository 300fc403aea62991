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

import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import com.toedter.calendar.JDateChooser;

import org.junit.Test;

public class ReservationEntryTest {

    /** Reserves the quantity of the item at site 01 for a new customer and returns the reservation number. */
    private static String reserve(ReservationEntry form, Customer customer, Item item, double quantity) {
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        Ui.add(form, "Add Detail", item.getItemCode());
        Ui.cell(form, "reservationTable", 0, "Reserved Quantity", quantity);
        Ui.press(form, "Save");
        return Ui.text(form, "requestNoField");
    }

    @Test
    public void reservationHoldsStockUntilClosedOrCancelled() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10);
        Customer customer = Data.customer(em, null);
        Site site = em.find(Site.class, "01");
        ReservationEntry form = Ui.open(ReservationEntry::new, "Reservation");
        String closed = reserve(form, customer, item, 4);
        assertTrue(closed, closed.matches("RV\\d{4}-01-\\d{5}"));
        assertEquals(6, Entries.stock(item, site), 0.001);
        JTable detail = Ui.find(form, JTable.class, "reservationTable");
        assertFalse(Ui.edt(() -> detail.isCellEditable(0, detail.getColumnModel().getColumnIndex("Reserved Quantity"))));
        assertEquals(closed + " has been closed.", Ui.message(form, "Close", null));
        assertEquals('F', (char) Db.login().find(Withdrawalsummary.class, closed).getStatus());
        assertEquals(10, Entries.stock(item, site), 0.001);

        String cancelled = reserve(form, customer, item, 3);
        assertEquals(7, Entries.stock(item, site), 0.001);
        assertEquals(cancelled + " has been cancelled.", Ui.message(form, "Cancel Reservation", null));
        assertEquals('C', (char) Db.login().find(Withdrawalsummary.class, cancelled).getStatus());
        assertEquals(10, Entries.stock(item, site), 0.001);

        Transactions.search(form, closed);
        assertEquals(1, Ui.rows(form, "summaryTable"));
        JDateChooser to = Ui.find(form, JDateChooser.class, "toDateFilter");
        Ui.edt(() -> to.setDate(new Date(0)));
        Ui.press(form, "Load");
        assertEquals(0, Ui.rows(form, "summaryTable"));
    }
}
