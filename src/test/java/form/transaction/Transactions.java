package form.transaction;

import common.Data;
import common.Db;

import entity.Customer;
import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Receiving;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.Ui;
import form.report.Payable;

import java.awt.Container;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/** Test data and user steps the tests of the purchasing, return, adjustment and payment entries share. */
class Transactions {

    static Supplier supplier(EntityManager em) {
        return Data.supplier(em, Db.code("Supplier "));
    }

    /** An approved purchase order of one line. */
    static Purchasing order(EntityManager em, Supplier supplier, Item item, double quantity, double price) {
        Purchasingsummary order = new Purchasingsummary();
        order.setPurchasingNo(Db.code("PO"));
        order.setSiteCode(em.find(Site.class, "01"));
        order.setSupplierCode(supplier);
        order.setStatus('A');
        Purchasing line = new Purchasing();
        line.setPurchasingNo(order);
        line.setItemCode(item);
        line.setOrderQuantity(quantity);
        line.setPrice(price);
        order.getPurchasingList().add(line);
        persist(em, order);
        return line;
    }

    /** The line of an approved receiving report at site 01. */
    static Receiving received(EntityManager em, Supplier supplier, Item item, double quantity, double price) {
        return Data.receive(em, supplier, item, quantity, price).getReceivingList().get(0);
    }

    /** An approved charge delivery from site 01 of a new stock item to a new customer. */
    static Withdrawal delivery(EntityManager em, double quantity, double price) {
        Item item = Data.item(em, "Bolt");
        Customer customer = new Customer();
        customer.setCustomerCode(Db.code("C"));
        customer.setCustomerName("Customer " + customer.getCustomerCode());
        Withdrawalsummary sale = new Withdrawalsummary();
        sale.setWithdrawalNo(Db.code("DR"));
        sale.setTypeCode(em.find(Transactiontype.class, "DR"));
        sale.setSiteCode(em.find(Site.class, "01"));
        sale.setCustomerCode(customer);
        sale.setTermCode(em.find(Terms.class, "CHARGE"));
        sale.setStatus('A');
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(sale);
        sale.getWithdrawalList().add(line);
        line.setItemCode(item);
        line.setSiteCodeDetail(sale.getSiteCode());
        line.setSeq(1);
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        persist(em, customer, sale);
        return line;
    }

    /** What the customer owes on its deliveries, as the DR lookups sum it. */
    static double owed(String customerCode) {
        return ((Number) Db.login().createNativeQuery("SELECT IFNULL(SUM(Amount - PaidAmount), 0) FROM withdrawal JOIN withdrawalsummary "
                + "ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE CustomerCode = ?").setParameter(1, customerCode).getSingleResult()).doubleValue();
    }

    static void persist(EntityManager em, Object... entities) {
        em.getTransaction().begin();
        for (Object entity : entities)
            em.persist(entity);
        em.getTransaction().commit();
    }

    /** Presses the lookup field's button and chooses the rows with these keys. */
    static void pick(Container form, String lookup, Object... keys) {
        Ui.click(Ui.find(Ui.find(form, Container.class, lookup), AbstractButton.class, "selectButton"));
        Ui.choose(keys);
    }

    /** Presses a button that opens a lookup and chooses the rows with these keys. */
    static void add(Container form, String button, Object... keys) {
        Ui.click(Ui.find(form, AbstractButton.class, button));
        Ui.choose(keys);
    }

    /** Types a value into the cell of this column, as a user edits a detail. */
    static void cell(Container form, String table, int row, String column, Object value) {
        JTable detail = Ui.find(form, JTable.class, table);
        Ui.edt(() -> detail.setValueAt(value, row, detail.getColumnModel().getColumnIndex(column)));
    }

    static String text(Container form, String field) {
        JTextField textField = Ui.find(form, JTextField.class, field);
        return Ui.edt(() -> textField.getText());
    }

    /** Types the number into the search filter, presses Load and selects the first row found. */
    static void search(Container form, String number) {
        JTextField search = Ui.find(form, JTextField.class, "searchFilter");
        JTable summary = Ui.find(form, JTable.class, "summaryTable");
        Ui.edt(() -> search.setText(number));
        Ui.press(form, "Load");
        Ui.edt(() -> summary.setRowSelectionInterval(0, 0));
    }

    /** Presses a button that answers with a message, and returns the message. */
    static String message(Container form, String button, String option) {
        Ui.click(Ui.find(form, AbstractButton.class, button));
        return Ui.answer(option);
    }

    /** The supplier's value in this column of Reports > Purchases > Payable, or null when it is not listed (opening it closes the form shown before). */
    static Double payable(Supplier supplier, String column) {
        Payable report = Ui.open(Payable::new, "Payable");
        Ui.press(report, "loadButton");
        JTable table = Ui.find(report, JTable.class, "resultTable");
        return Ui.edt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                if (supplier.getSupplierName().equals(table.getValueAt(row, table.getColumnModel().getColumnIndex("Supplier"))))
                    return ((Number) table.getValueAt(row, table.getColumnModel().getColumnIndex(column))).doubleValue();
            return null;
        });
    }
}
