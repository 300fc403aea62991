/*
 * Tests the Counter Receipt screen, which gathers a customer's open documents at site 01 under one
 * counter number. listedAmount starts a new counter and reads the amount the Add Invoice lookup
 * shows for a document, leaving the lookup open for Ui.choose. lineAmount reads the Amount of that
 * document's row in detailTable. The tests check those amounts before and after Save, the counter
 * number written onto the delivery and the memo, dropping one document on edit, the invoice filter
 * on Load, and a return by a customer whose code holds an apostrophe.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Counter;
import entity.Customer;
import entity.Memo;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;
import entity.Withdrawalsummary;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;

import lookup.BaseLookup;
import lookup.LookupDialog;

import org.junit.Test;

public class CounterEntryTest {

    /** The amount of the counter's line of this document (a delivery as delivered, the memo not taken off: it has its own line). */
    private static double lineAmount(CounterEntry form, String document) {
        JTable detail = Ui.find(form, JTable.class, "detailTable");
        // Finds the row whose Transaction # is the document and returns that row's Amount cell.
        return ((Number) Ui.lookup(detail, "Transaction #", document, "Amount")).doubleValue();
    }

    /** Adds a counter of the customer at site 01 and opens Add Invoice; the amount it lists for the document, the list left open. */
    private static double listedAmount(CounterEntry form, Customer customer, String document) {
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        Ui.click(Ui.find(form, AbstractButton.class, "Add Invoice"));
        // The lookup dialog stays open, so the caller picks from it next.
        JTable invoices = Ui.find(Ui.dialog(LookupDialog.class), JTable.class, "lookupTable");
        return ((Number) Ui.lookup(invoices, "No", document, "Amount")).doubleValue();
    }

    /** The Add Invoice dialog, the line added and the saved counter show a delivery at its delivered amount. */
    @Test
    public void counterReceiptListsInvoicesAndLetsOneGo() {
        EntityManager em = Db.login();
        Customer customer = Data.customer(em, null);
        // A delivery of 2 units at 50 is 100. The credit memo of 10 against it must not lower the
        // 100 listed for the delivery.
        Withdrawalsummary delivery = Data.delivery(em, customer, Entries.stocked(em, 2), 'A', 2, 50, 0, null);
        Memo memo = Entries.creditMemo(em, delivery, 10);
        CounterEntry form = Ui.open(CounterEntry::new, "Counter Receipt");
        assertEquals(100.0, listedAmount(form, customer, delivery.getWithdrawalNo()), 0.001);
        Ui.choose(delivery.getWithdrawalNo(), memo.getMemoNo());
        assertEquals(100.0, lineAmount(form, delivery.getWithdrawalNo()), 0.001);
        Ui.press(form, "Save");
        assertEquals(100.0, lineAmount(form, delivery.getWithdrawalNo()), 0.001);
        String no = Ui.text(form, "counterNoField");
        assertTrue(no, no.matches("CR\\d{4}-01-\\d{5}"));
        EntityManager db = Db.login();
        // Saving writes the counter number onto both the delivery and the memo, and both are read
        // here through a new login.
        assertEquals(no, db.find(Withdrawalsummary.class, delivery.getWithdrawalNo()).getCounterNo());
        assertEquals(no, db.find(Memo.class, memo.getMemoNo()).getCounterNo());
        assertEquals(2, Ui.rows(form, "detailTable"));

        Ui.press(form, "Edit");
        // Row order in detailTable is not fixed, so the delivery's row is found by its number.
        int row = delivery.getWithdrawalNo().equals(Ui.value(form, "detailTable", 0, "Transaction #")) ? 0 : 1;
        Ui.select(form, "detailTable", row);
        Ui.press(form, "Delete Invoice");
        Ui.press(form, "Save");
        // Deleting the delivery's line on edit clears its counter number and leaves only the
        // memo's row.
        assertNull(Db.login().find(Withdrawalsummary.class, delivery.getWithdrawalNo()).getCounterNo());
        assertEquals(1, Ui.rows(form, "detailTable"));
        assertEquals(memo.getMemoNo(), Ui.value(form, "detailTable", 0, "Transaction #"));
    }

    /** Load with an invoice chosen in the filter lists the counter receipt that holds it, and no other. */
    @Test
    public void invoiceFilterLoadsItsCounterReceipt() {
        EntityManager em = Db.login();
        Customer customer = Data.customer(em, null);
        Withdrawalsummary delivery = Data.delivery(em, customer, Entries.stocked(em, 1), 'A', 1, 50, 0, null);
        Counter held = new Counter(), other = new Counter();
        held.setCounterNo(Db.code("CR"));
        other.setCounterNo(Db.code("CR"));
        // Only held is linked to the delivery. other exists so that a filter which ignored the
        // invoice would list two rows instead of one.
        delivery.setCounterNo(held.getCounterNo());
        Data.persist(em, held, other);
        CounterEntry form = Ui.open(CounterEntry::new, "Counter Receipt");
        BaseLookup invoice = Ui.find(form, BaseLookup.class, "withdrawalNoFilter");
        Ui.edt(() -> invoice.setEntity(delivery));
        Ui.press(form, "Load");
        assertEquals(1, Ui.rows(form, "summaryTable"));
        assertEquals(held.getCounterNo(), Ui.value(form, "summaryTable", 0, "Counter No"));
    }

    /** Add Invoice and the saved counter show the return of a customer whose code holds an apostrophe at the rate delivered, all five markups on. */
    @Test
    public void addInvoiceListsReturnOfCustomerOBrienAtDeliveredRate() {
        EntityManager em = Db.login();
        Customer customer = new Customer();
        customer.setCustomerCode(Db.code("O'B"));
        customer.setCustomerName("O'Brien");
        // The customer is built by hand so that its code and name carry the apostrophe.
        Data.persist(em, customer);
        Withdrawal line = Data.delivery(em, customer, Entries.stocked(em, 2), 'A', 2, 50, 0, null).getWithdrawalList().get(0);
        em.getTransaction().begin();
        // The line is managed, so the markups set inside this transaction are stored on commit.
        line.setPercentage4(0.5f);
        line.setPercentage5(0.5f);
        em.getTransaction().commit();
        Withdrawalreturn returned = new Withdrawalreturn();
        returned.setReturnNo(Db.code("RE"));
        returned.setCustomerCode(customer);
        returned.setSiteCode(line.getSiteCodeDetail());
        Withdrawalreturndetail detail = new Withdrawalreturndetail();
        detail.setReturnNo(returned);
        detail.setWithdrawalID(line);
        detail.setQuantity(1d);
        returned.getWithdrawalreturndetailList().add(detail);
        Data.persist(em, returned);

        CounterEntry form = Ui.open(CounterEntry::new, "Counter Receipt");
        // One unit is returned. -112.5 is 50 raised by half twice (50 × 1.5 × 1.5), and it is
        // negative because a return lowers what is owed.
        assertEquals(-112.5, listedAmount(form, customer, returned.getReturnNo()), 0.001);
        Ui.choose(returned.getReturnNo());
        Ui.press(form, "Save");
        assertEquals(-112.5, lineAmount(form, returned.getReturnNo()), 0.001);
    }
}
