package form.transaction;

import common.Data;
import common.Db;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Receiving;
import entity.Site;
import entity.Supplier;

import form.Ui;
import form.report.Payable;

import java.awt.Container;

import javax.persistence.EntityManager;
import javax.swing.JTable;

/** Test data and user steps (beside those of common.Data and form.Ui) the tests of the purchasing, return, adjustment and payment entries share. */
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
        // Status A makes the order approved, so its open quantity counts as coming and can be
        // reserved by sales.
        order.setStatus('A');
        Purchasing line = new Purchasing();
        line.setPurchasingNo(order);
        line.setItemCode(item);
        line.setOrderQuantity(quantity);
        line.setPrice(price);
        order.getPurchasingList().add(line);
        Data.persist(em, order);
        return line;
    }

    /** The line of an approved receiving report at site 01. */
    static Receiving received(EntityManager em, Supplier supplier, Item item, double quantity, double price) {
        return Data.receive(em, supplier, item, quantity, price).getReceivingList().get(0);
    }

    /** Types the number into the search filter, presses Load and selects the first row found. */
    static void search(Container form, String number) {
        JTable summary = Ui.find(form, JTable.class, "summaryTable");
        Ui.type(form, "searchFilter", number);
        Ui.press(form, "Load");
        // The search must find a row. Selecting row 0 of an empty table throws.
        Ui.edt(() -> summary.setRowSelectionInterval(0, 0));
    }

    /** The supplier's value in this column of Reports > Purchases > Payable, or null when it is not listed (opening it closes the form shown before). */
    static Double payable(Supplier supplier, String column) {
        Payable report = Ui.open(Payable::new, "Payable");
        Ui.press(report, "loadButton");
        JTable table = Ui.find(report, JTable.class, "resultTable");
        // The row is matched by supplier name, so that name must be unique in the report.
        Number value = (Number) Ui.lookup(table, "Supplier", supplier.getSupplierName(), column);
        return value == null ? null : value.doubleValue();
    }
}
