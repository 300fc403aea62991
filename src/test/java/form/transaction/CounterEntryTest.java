package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Customer;
import entity.Memo;
import entity.Withdrawalsummary;

import form.Ui;

import javax.persistence.EntityManager;

import org.junit.Test;

public class CounterEntryTest {

    @Test
    public void counterReceiptListsInvoicesAndLetsOneGo() {
        EntityManager em = Db.login();
        Customer customer = Data.customer(em, null);
        Withdrawalsummary delivery = Data.delivery(em, customer, Entries.stocked(em, 2), 'A', 2, 50, 0, null);
        Memo memo = Entries.creditMemo(em, delivery, 10);
        CounterEntry form = Ui.open(CounterEntry::new, "Counter Receipt");
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        Ui.add(form, "Add Invoice", delivery.getWithdrawalNo(), memo.getMemoNo());
        Ui.press(form, "Save");
        String no = Ui.text(form, "counterNoField");
        assertTrue(no, no.matches("CR\\d{4}-01-\\d{5}"));
        EntityManager db = Db.login();
        assertEquals(no, db.find(Withdrawalsummary.class, delivery.getWithdrawalNo()).getCounterNo());
        assertEquals(no, db.find(Memo.class, memo.getMemoNo()).getCounterNo());
        assertEquals(2, Ui.rows(form, "detailTable"));

        Ui.press(form, "Edit");
        int row = delivery.getWithdrawalNo().equals(Ui.value(form, "detailTable", 0, "Transaction #")) ? 0 : 1;
        Ui.select(form, "detailTable", row);
        Ui.press(form, "Delete Invoice");
        Ui.press(form, "Save");
        assertNull(Db.login().find(Withdrawalsummary.class, delivery.getWithdrawalNo()).getCounterNo());
        assertEquals(1, Ui.rows(form, "detailTable"));
        assertEquals(memo.getMemoNo(), Ui.value(form, "detailTable", 0, "Transaction #"));
    }
}
