package form.report;

import common.Data;
import common.Db;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Paymentdetail;
import entity.Paymentsummary;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Salesman;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Transfer;
import entity.Transfersummary;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;
import entity.Withdrawalsummary;

import form.Ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import lookup.BaseLookup;

import com.toedter.calendar.JDateChooser;

/**
 * Test helper: the transactions the report tests read back, entered through the entities at site 01, and the screens'
 * filters and results. The sales, expense and transfer reports share data entered once on a past day no other run
 * uses: an approved DR sale (bolt 3 x 5.00 at cost 4.00, nut 2 x 20.00 delivered from a receiving line at 8.00: 55.00,
 * cost 28.00), a new SA sale of 100 bolts (left out), an expense of 7.50, and a new transfer of 6 bolts at 4.00 to
 * another site beside an approved one of 50 (left out).
 */
class TransactionData {

    /**
     * One EntityManager shared by all report tests; the static block below runs once, when a test
     * first touches this class.
     */
    static final EntityManager em = Db.login();
    static final Site site = em.find(Site.class, "01");
    /** A day between 1950 and 2004, another each second. */
    static final Date DAY = new Date((-7300 + System.currentTimeMillis() / 1000 % 20000) * 86400000L);
    static final Itemgroup group = Data.group(em);
    static final Item bolt = Data.item(em, group, "Bolt", 4.0), nut = Data.item(em, group, "Nut", 10.0);
    /**
     * Expense item in the EXPENSES group; it is received, never sold.
     */
    static final Item expense = Data.item(em, em.find(Itemgroup.class, "EXPENSES"), "Fuel", null);
    static final Salesman salesman = Data.salesman(em);
    static final Site receiver = Data.site(em);

    static {
        Customer customer = Data.customer(em, null);
        // Received before the sale so the nut's sale line can point at this persisted line.
        Receiving received = receiving("RRItem", null, nut, 10, 8.0, DAY);
        receiving("EXPENSES", null, expense, 1, 7.5, DAY);
        // Lines are added to the header before it is persisted.
        Withdrawalsummary sale = sale("DR", 'A', customer, salesman, DAY);
        line(sale, bolt, 3, 5.0);
        // The tests expect cost 28.00 = 3 x 4 + 2 x 8, the nut costed at this line's 8.00 rather
        // than its own 10.0.
        line(sale, nut, 2, 20.0).setReceivingID(received);
        Data.persist(em, sale);
        // Status N and a plain 100 bolts, so any report that took it in would show it.
        Withdrawalsummary order = sale("SA", 'N', customer, salesman, DAY);
        line(order, bolt, 100, 5.0);
        Data.persist(em, order);
        // Status N: in transit; the approved 50 must stay out of the transit report.
        transfer('N', 6);
        transfer('A', 50);
    }

    /**
     * Parsed in the default time zone and leniently, so an out-of-range day rolls into the next
     * month; the checked exception is rethrown unchecked.
     */
    static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /** An inventory item of a group of its own. */
    static Item item() {
        // A group of its own keeps it out of the shared group's totals.
        return Data.item(em, Data.group(em), "Item", null);
    }

    /** A receiving of one line of the type at site 01; returns the line. */
    static Receiving receiving(String type, Supplier supplier, Item item, double quantity, double price, Date date) {
        Receivingsummary header = new Receivingsummary();
        header.setReceivingNo(Db.code("RR"));
        header.setSiteCode(site);
        header.setTypeCode(em.find(Transactiontype.class, type));
        header.setSupplierCode(supplier);
        header.setActualReceivedDate(date);
        Receiving line = Data.receivingLine(header, item, quantity, price);
        Data.persist(em, header);
        return line;
    }

    /** A CHARGE sale at site 01, not yet persisted, for line() to add lines to. */
    private static Withdrawalsummary sale(String type, char status, Customer customer, Salesman salesman, Date date) {
        Withdrawalsummary header = new Withdrawalsummary();
        header.setWithdrawalNo(Db.code("DR"));
        header.setTypeCode(em.find(Transactiontype.class, type));
        header.setSiteCode(site);
        header.setCustomerCode(customer);
        header.setSalesManCode(salesman);
        header.setTermCode(em.find(Terms.class, "CHARGE"));
        header.setDeliveryDate(date);
        header.setStatus(status);
        return header;
    }

    /**
     * Adds a line at site 01 to the header's list; nothing is persisted here.
     */
    private static Withdrawal line(Withdrawalsummary header, Item item, double quantity, double price) {
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(header);
        line.setItemCode(item);
        line.setSiteCodeDetail(site);
        line.setPrice(price);
        line.setReleasedQuantity(quantity);
        header.getWithdrawalList().add(line);
        return line;
    }

    /** A return of part of the delivery's first line. */
    static Withdrawalreturn returnOf(Withdrawalsummary delivery, double quantity, Date date) {
        Withdrawalreturn header = new Withdrawalreturn();
        header.setReturnNo(Db.code("RT"));
        header.setSiteCode(delivery.getSiteCode());
        header.setCustomerCode(delivery.getCustomerCode());
        header.setReturnDate(date);
        Withdrawalreturndetail detail = new Withdrawalreturndetail();
        detail.setReturnNo(header);
        // The delivery must hold at least one line; the return takes the first.
        detail.setWithdrawalID(delivery.getWithdrawalList().get(0));
        detail.setQuantity(quantity);
        header.getWithdrawalreturndetailList().add(detail);
        return Data.persist(em, header);
    }

    /** A transfer of bolts at 4.00 from site 01 to the receiver on the day. */
    private static void transfer(char status, double quantity) {
        Transfersummary header = new Transfersummary();
        header.setTransferNo(Db.code("ST"));
        header.setSiteCode1(site);
        header.setSiteCode2(receiver);
        header.setTransferDate(DAY);
        header.setStatus(status);
        Transfer line = new Transfer();
        line.setTransferNo(header);
        line.setItemCode(bolt);
        line.setQuantity(quantity);
        // 4.00 per bolt, so the six in transit come to 24.00.
        line.setPrice(4.0);
        header.getTransferList().add(line);
        Data.persist(em, header);
    }

    /** A customer's payment at site 01 made by one check. */
    static Paymentsummary check(Customer customer, String checkNo, double amount, Date checkDate) {
        Paymentsummary payment = new Paymentsummary();
        payment.setPaymentNo(Db.code("OR"));
        payment.setCustomerCode(customer);
        payment.setSiteCode(site);
        Paymentdetail check = new Paymentdetail();
        check.setPaymentNo(payment);
        // Type 'C' with a number and date; the check date is what the check report's period
        // filters on.
        check.setPaymentType('C');
        check.setCheckNo(checkNo);
        check.setCheckDate(checkDate);
        check.setAmount(amount);
        payment.getPaymentdetailList().add(check);
        return Data.persist(em, payment);
    }

    /**
     * Sets the entity straight on the lookup, skipping its dialog.
     */
    static void select(BaseReport form, String lookup, Object entity) {
        BaseLookup field = Ui.find(form, BaseLookup.class, lookup);
        Ui.edt(() -> field.setEntity(entity));
    }

    static void date(BaseReport form, String chooser, Date date) {
        JDateChooser field = Ui.find(form, JDateChooser.class, chooser);
        Ui.edt(() -> field.setDate(date));
    }

    /** Sets the report's period to the shared data's day and presses Load. */
    static void load(BaseReport form) {
        // From and to are the same day, so other runs' data on other days stay out.
        date(form, "fromField", DAY);
        date(form, "toField", DAY);
        Ui.press(form, "Load");
    }

    static Object cell(BaseReport form, int row, String column) {
        JTable table = Ui.find(form, JTable.class, "resultTable");
        // Column found by its header identifier, so its place in the view doesn't matter; an
        // unknown name throws IllegalArgumentException.
        return Ui.edt(() -> table.getValueAt(row, table.getColumnModel().getColumnIndex(column)));
    }

    static int rows(BaseReport form) {
        JTable table = Ui.find(form, JTable.class, "resultTable");
        return Ui.edt(table::getRowCount);
    }

    static double total(BaseReport form, String label) {
        JFormattedTextField field = Ui.find(form, JFormattedTextField.class, label);
        return Ui.edt(() -> ((Number) field.getValue()).doubleValue());
    }
}
