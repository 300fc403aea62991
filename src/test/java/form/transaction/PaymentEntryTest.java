/*
 * Tests PaymentEntry in its receivable and payable forms. On the receivable side, a payment of 40
 * on a 10 × 10 delivery cuts what is owed to 60, and deleting that payment cancels it and brings
 * back 100. On the payable side, payments against a 4 × 25 receiving lower the supplier's balance
 * in the payable report. A check payment appears in the Checks report and counts as uncleared
 * until it is deleted. pay fills in a payment without saving, so callers can change it before save
 * presses Save and reads the number.
 */
package form.transaction;

import static form.transaction.Transactions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Paymentsummary;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Withdrawal;

import form.Ui;
import form.report.Checks;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class PaymentEntryTest {

    private static String save(PaymentEntry form) {
        Ui.press(form, "Save");
        return Ui.text(form, "paymentNoField");
    }

    /** Financials > Payable: a new payment of this much of the receiving report, with a payment detail of this type (null: none). */
    private static PaymentEntry pay(Receivingsummary rr, double paid, String type) {
        PaymentEntry form = Ui.open(() -> new PaymentEntry(PaymentEntry.FormFunction.PAYABLE), "Payable");
        Ui.press(form, "Add");
        Ui.pick(form, "supplierCodeField", rr.getSupplierCode().getSupplierCode());
        Ui.add(form, "Add Document", rr.getReceivingNo());
        Ui.cell(form, "paymentTable", 0, "Paid", paid);
        // When a type is given, one payment detail is added and its type is picked in
        // paymentTypeField.
        if (type != null) {
            Ui.press(form, "Add Detail");
            JComboBox field = Ui.find(form, JComboBox.class, "paymentTypeField");
            Ui.edt(() -> field.setSelectedItem(type));
        }
        return form;
    }

    @Test
    public void receivablePaymentLowersTheCustomersOpenBalance() {
        EntityManager db = Db.login();
        Withdrawal line = Data.delivery(db, Data.customer(db, null), Data.item(db, "Bolt"), 'A', 10, 10, 0, null).getWithdrawalList().get(0);
        String customer = line.getWithdrawalNo().getCustomerCode().getCustomerCode();

        PaymentEntry form = Ui.open(() -> new PaymentEntry(PaymentEntry.FormFunction.RECEIVABLE), "Receivable");
        JTable payments = Ui.find(form, JTable.class, "paymentTable");
        Ui.press(form, "Add");
        Ui.pick(form, "customerCodeField", customer);
        // A payment with no document line is refused.
        assertEquals("Record must have at least one detail.", Ui.message(form, "Save", null));
        Ui.add(form, "Add Document", line.getWithdrawalNo().getWithdrawalNo());
        // Column 3 is the paid amount, and it starts at the delivery's full 100.
        assertEquals(100.0, (Double) Ui.edt(() -> payments.getValueAt(0, 3)), 0.001);
        Ui.edt(() -> payments.setValueAt(40.0, 0, 3));
        String paymentNo = save(form);
        assertTrue(paymentNo, paymentNo.matches("OR\\d{4}-01-\\d{5}"));
        assertEquals(60, Data.owed(customer), 0.001);

        search(form, paymentNo);
        assertEquals(40.0, (Double) Ui.edt(() -> payments.getValueAt(0, 3)), 0.001);
        Ui.message(form, "Delete", "Yes");
        // Delete keeps the payment with status C and puts the 100 back on what the customer owes.
        assertEquals('C', (char) Db.login().find(Paymentsummary.class, paymentNo).getStatus());
        assertEquals(100, Data.owed(customer), 0.001);
    }

    @Test
    public void payablePaymentLowersTheSuppliersBalanceInThePayableReport() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Receivingsummary rr = Data.receive(em, supplier, Data.item(em, "Bolt"), 4, 25);
        // Before any payment, the receiving's 4 × 25 = 100 is the whole balance.
        assertEquals(100, payable(supplier, "Balance"), 0.001);

        assertTrue(save(pay(rr, 30.0, null)).matches("PV\\d{4}-01-\\d{5}"));
        assertEquals(70, payable(supplier, "Balance"), 0.001);
    }

    @Test
    public void aPayablePaidByCheckIsListedInChecksAndUnclearedInPayable() {
        EntityManager em = Db.login();
        Supplier supplier = supplier(em);
        Receivingsummary rr = Data.receive(em, supplier, Data.item(em, "Bolt"), 4, 25);
        String checkNo = Db.code("CK");

        PaymentEntry form = pay(rr, 30.0, "Check");
        JTextField check = Ui.find(form, JTextField.class, "checkNoField");
        Ui.edt(() -> check.setText(checkNo));
        Ui.cell(form, "paymentTable", 0, "Paid", 40.0);
        // With Paid raised to 40, the check detail no longer adds up to the payment and Save is
        // refused. Set back to 30, the payment saves.
        assertEquals("Payment details must add up to the amount paid.", Ui.message(form, "Save", null));
        Ui.cell(form, "paymentTable", 0, "Paid", 30.0);
        String paymentNo = save(form);

        Checks checks = Ui.open(Checks::new, "Checks");
        Ui.press(checks, "loadButton");
        JTable table = Ui.find(checks, JTable.class, "resultTable");
        assertEquals(paymentNo, Ui.lookup(table, "Check #", checkNo, "Payment #"));
        assertEquals(30.0, ((Number) Ui.lookup(table, "Check #", checkNo, "Amount")).doubleValue(), 0.001);
        assertEquals(30.0, payable(supplier, "Uncleared"), 0.001);

        // A cash payment of 20 is saved on a new form. That form then finds the check payment and
        // deletes it, after which nothing is left uncleared.
        PaymentEntry cash = pay(rr, 20.0, "Cash");
        save(cash);
        search(cash, paymentNo);
        Ui.message(cash, "Delete", "Yes");
        assertEquals(0.0, payable(supplier, "Uncleared"), 0.001);
    }
}
