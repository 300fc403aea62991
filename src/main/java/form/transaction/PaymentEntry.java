/*
 * One form class serves both the receivable and the payable side, chosen once by the constructor's
 * FormFunction. The receivable flag then picks the party lookup, column paths, labels, document
 * dialog, reports and the series prefix OR or PV. A Paymentsummary header holds Payment rows, each
 * linking one document with a paid amount, and Paymentdetail rows saying how the money was paid.
 * Adding a document links the new Payment into both the header's and the document's payment lists.
 * On Save, customSave has every touched document, including those whose payments were taken off,
 * reassign its payments before the removed ones are deleted. Delete keeps the header and sets
 * status C after removing its payments and details.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import converter.PaymentTypeConverter;

import editor.DoubleEditor;

import entity.BaseEntity;
import entity.Payment;
import entity.Paymentdetail;
import entity.Paymentsummary;
import entity.Receivingsummary;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;
import lookup.LookupDialog;
import lookup.ReceivingForPaymentDialog;
import lookup.WithdrawalsummaryDialog;

import org.jdesktop.observablecollections.ObservableCollections;

import report.ReportLoader;

/**
 * Financials > Receivable (a customer's payment against its deliveries) and Financials > Payable (a payment of a
 * supplier's receiving reports); the paid amounts are spread over the documents' lines, which the balances sum.
 * The payment details say how it was paid (cash, checks, cards...); a check stays uncleared in the Checks and Payable reports.
 */
public class PaymentEntry extends BaseTransaction {

    /**
     * Which side the form works on; passed once to the constructor.
     */
    public enum FormFunction { RECEIVABLE, PAYABLE }

    /**
     * Fixed at construction; every side-dependent branch below reads it.
     */
    private final boolean receivable;
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    private final List<Paymentsummary> paymentsummaryList = ObservableCollections.observableList(new ArrayList<Paymentsummary>());
    private final List<Payment> paymentList = ObservableCollections.observableList(new ArrayList<Payment>());
    /**
     * Saved payments taken off during an edit. documents() still includes their documents, so
     * those documents are reassigned on Save before deleteRemoved deletes the payments.
     */
    private final List<Payment> removedList = new ArrayList<>();
    /**
     * Details of the selected header, refilled by showDetails on each selection.
     */
    private final List<Paymentdetail> paymentdetailList = ObservableCollections.observableList(new ArrayList<Paymentdetail>());
    /**
     * One converter feeds the Type combo's model, the Type field's binding and the Type column's
     * renderer, so all three show the same labels for the stored character.
     */
    private final PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    private final JTable summaryTable = new JTable(), paymentTable = new JTable(), paymentdetailTable = new JTable();
    private final JComboBox paymentTypeField = new JComboBox(paymentTypeConverter.getModel());
    private final JTextField checkNoField = new JTextField();
    private final JDateChooser checkDateField = new JDateChooser();
    private final BaseLookup bankCodeField = lookup(LookupType.Bank);
    private final JFormattedTextField paymentAmountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
    private final JTextField paymentNoField = new JTextField(), remarksField = new JTextField(), searchFilter = new JTextField();
    private final JFormattedTextField totalAmountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
    private final JDateChooser paymentDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    /**
     * partyField starts as a bare lookup; initComponents gives it the customer or supplier type
     * and name.
     */
    private final BaseLookup siteCodeField = lookup(LookupType.Site), partyField = new BaseLookup(), preparedByField = lookup(LookupType.User),
            siteCodeFilter = lookup(LookupType.Site);
    private final JButton printButton = new JButton(), print2Button = new JButton(), filterButton = new JButton("Load"),
            addDetailButton = new JButton("Add Document"), deleteDetailButton = new JButton("Delete Document"),
            addPaymentdetailButton = new JButton("Add Detail"), deletePaymentdetailButton = new JButton("Delete Detail");

    /**
     * receivable is set first because initComponents reads it. initTransaction names every
     * component field after itself, and initComponents then renames partyField after the side.
     * Both print buttons are registered with setBasePrintButton.
     */
    public PaymentEntry(FormFunction formFunction) {
        receivable = formFunction == FormFunction.RECEIVABLE;
        initTransaction(entityManager, paymentsummaryList, Paymentsummary.class, filterButton);
        setBasePrintButton(printButton);
        setBasePrintButton(print2Button);
        initComponents();
        setBaseTable(summaryTable);
        addBaseEditableOnAdd(Arrays.asList(siteCodeField, partyField));
        addBaseEditableAlways(Arrays.asList(paymentDateField, remarksField, addDetailButton, deleteDetailButton, paymentTypeField, checkNoField,
                checkDateField, bankCodeField, paymentAmountField, addPaymentdetailButton, deletePaymentdetailButton));
    }

    private void initComponents() {
        // The document and party properties differ by side. For example, the Document # column
        // reads withdrawalNo.withdrawalNo on the receivable side and receivingNo.receivingNo on
        // the payable side.
        String document = receivable ? "withdrawalNo" : "receivingNo";
        String party = receivable ? "customerCode" : "supplierCode";
        partyField.setName(party + "Field");
        partyField.setLookupType(receivable ? LookupType.Customer : LookupType.Supplier);
        partyField.setHasTransaction(true);
        printButton.setText(receivable ? "Official Receipt" : "Voucher");
        print2Button.setText(receivable ? "Acknowledgement Receipt" : "Payment Voucher");
        table(paymentsummaryList, summaryTable, "paymentNo", "Payment #", String.class,
                receivable ? "customerCode.customerName" : "supplierCode.supplierName", receivable ? "Customer" : "Supplier", String.class,
                "paymentDate", "Date", Date.class, "status", "Status", Character.class);
        // Payment columns are 0 Document #, 1 Invoice #, 2 Amount (the document's total), 3 Paid.
        // Only Paid becomes editable, in stateChanged.
        table(paymentList, paymentTable, document + "." + document, "Document #", String.class,
                receivable ? "withdrawalNo.documentNo" : "receivingNo.receiptNo", "Invoice #", String.class,
                document + ".totalAmount", "Amount", Double.class, "paidAmount", "Paid", Double.class);
        bind(summaryTable, "paymentNo", paymentNoField);
        bind(summaryTable, "paymentDate", paymentDateField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, party, partyField);
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "preparedBy", preparedByField);
        // The detail fields are bound to the detail table's selected element, not the header's, so
        // they edit the selected detail.
        table(paymentdetailList, paymentdetailTable, "paymentType", "Type", Character.class, "checkNo", "Check No.", String.class,
                "checkDate", "Check Date", Date.class, "bankCode.bankName", "Bank", String.class, "amount", "Amount", Double.class);
        // The stored payment type is a Character; the converter maps it to and from the combo's
        // item.
        bind(paymentdetailTable, "paymentType", paymentTypeField).setConverter(paymentTypeConverter);
        bind(paymentdetailTable, "checkNo", checkNoField);
        bind(paymentdetailTable, "checkDate", checkDateField);
        bind(paymentdetailTable, "bankCode", bankCodeField);
        bind(paymentdetailTable, "amount", paymentAmountField);
        // Binds all header and detail field bindings at once, after every bind call.
        baseBindingGroup.bind();
        // The total has no binding, so it is disabled here and set only by refreshTotal.
        totalAmountField.setEnabled(false);
        summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        paymentTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        paymentTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        // Any change to the payment table model (rows added or removed, Paid edited) recomputes
        // the total. For example, Paid 100 and 50.25 show 150.25.
        paymentTable.getModel().addTableModelListener(e -> refreshTotal());
        paymentdetailTable.getColumn("Type").setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                // Shows the converter's forward value instead of the raw type character.
                super.setValue(paymentTypeConverter.convertForward(value));
            }
        });
        paymentdetailTable.getColumn("Check Date").setCellRenderer(dateRenderer);
        paymentdetailTable.getColumn("Amount").setCellRenderer(amountRenderer);

        addDetailButton.addActionListener(this::addDetailButtonActionPerformed);
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        printButton.addActionListener(this::printButtonActionPerformed);
        print2Button.addActionListener(this::printButtonActionPerformed);
        addPaymentdetailButton.addActionListener(e -> addPaymentdetail());
        deletePaymentdetailButton.addActionListener(e -> deletePaymentdetail());

        // The payment detail grid puts Type and Check No. on one row, Check Date and Bank on the
        // next, and Amount alone on a third.
        arrange(grid("Site:", siteCodeFilter, "From:", fromDateFilter, "Search:", searchFilter, "To:", toDateFilter, null, null, null, filterButton), summaryTable,
                grid("Payment No.:", paymentNoField, "Payment Date:", paymentDateField, "Site:", siteCodeField,
                receivable ? "Customer:" : "Supplier:", partyField, "Prepared By:", preparedByField, "Total Paid:", totalAmountField,
                "Remarks:", remarksField),
                row(addButton, editButton, saveButton, cancelButton, deleteButton, printButton, print2Button), paymentTable, row(addDetailButton, deleteDetailButton),
                paymentdetailTable, grid("Type:", paymentTypeField, "Check No.:", checkNoField, "Check Date:", checkDateField, "Bank:", bankCodeField,
                "Amount:", paymentAmountField), row(addPaymentdetailButton, deletePaymentdetailButton));
    }

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Both site and party are needed because the document dialog lists only that site's
        // documents for that customer or supplier.
        if (paymentsummary.getSiteCode() == null || (receivable ? paymentsummary.getCustomerCode() : paymentsummary.getSupplierCode()) == null) {
            JOptionPane.showMessageDialog(this, receivable ? "Please select the site and the customer first." : "Please select the site and the supplier first.");
            return;
        }
        String site = paymentsummary.getSiteCode().getSiteCode();
        LookupDialog dialog = receivable
                ? new WithdrawalsummaryDialog(this, site, paymentsummary.getCustomerCode().getCustomerCode(), null, entityManager)
                : new ReceivingForPaymentDialog(this, site, paymentsummary.getSupplierCode().getSupplierCode(), entityManager);
        for (Object key : choose(dialog, addDetailButton)) {
            Class<? extends BaseEntity> type = receivable ? Withdrawalsummary.class : Receivingsummary.class;
            BaseEntity document = entityManager.find(type, key);
            // A document already on this payment is skipped, so each document appears once per
            // payment.
            if (paymentList.stream().anyMatch(listed -> document.equals(document(listed))))
                continue;
            Payment payment = new Payment();
            payment.setPaymentNo(paymentsummary);
            double open;
            if (receivable) {
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) document;
                // The open amount is the document total less all payments already on it, counting
                // a null paid amount as 0. It is taken before this payment joins the list, so it
                // excludes itself.
                open = withdrawalsummary.getTotalAmount() - paid(withdrawalsummary.getPaymentList());
                payment.setWithdrawalNo(withdrawalsummary);
                // Linking the payment to the document's list lets later paid() sums and
                // reassignPayments count it.
                withdrawalsummary.getPaymentList().add(payment);
            } else {
                Receivingsummary receivingsummary = (Receivingsummary) document;
                open = receivingsummary.getTotalAmount() - paid(receivingsummary.getPaymentList());
                payment.setReceivingNo(receivingsummary);
                receivingsummary.getPaymentList().add(payment);
            }
            // Clamped at 0 and rounded to two places. For a total of 1000 with earlier payments of
            // 300 and 450.5, Paid is 249.50; if earlier payments exceed the total, Paid is 0.
            payment.setPaidAmount(BaseEntity.round2(Math.max(open, 0)));
            paymentsummary.getPaymentList().add(payment);
            paymentList.add(payment);
        }
        selectRow(paymentTable, paymentList.size() - 1);
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (paymentTable.getSelectedRow() == -1)
            return;
        // The view row is converted to the list index because the table has a row sorter.
        Payment payment = paymentList.remove(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        removePayment(payment);
        // An unsaved payment is only dropped; a saved one is queued so its document is reassigned
        // and the payment deleted on Save.
        if (payment.getPaymentID() != null)
            removedList.add(payment);
    }

    /** Adds a payment detail for what the details do not cover yet of the amount paid. */
    private void addPaymentdetail() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetail paymentdetail = new Paymentdetail();
        paymentdetail.setPaymentNo(paymentsummary);
        // The new amount is the total paid less the amounts of the details already present. For
        // example, with 1000 paid and one 600 detail it is 400; when the details already cover it,
        // 0.
        double open = paid(paymentList);
        for (Paymentdetail other : paymentdetailList)
            open -= other.getAmount();
        paymentdetail.setAmount(BaseEntity.round2(Math.max(open, 0)));
        paymentsummary.getPaymentdetailList().add(paymentdetail);
        paymentdetailList.add(paymentdetail);
        selectRow(paymentdetailTable, paymentdetailList.size() - 1);
    }

    /** Takes the selected detail off the payment; a saved one is deleted on Save. */
    private void deletePaymentdetail() {
        if (paymentdetailTable.getSelectedRow() != -1) {
            Paymentdetail paymentdetail = paymentdetailList.remove(paymentdetailTable.convertRowIndexToModel(paymentdetailTable.getSelectedRow()));
            // Removed from the header's own list by identity, since new details without an id may
            // be equal.
            removeSame(((Paymentsummary) fetchEntityFromList()).getPaymentdetailList(), paymentdetail);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        String paymentNo = ((Paymentsummary) fetchEntityFromList()).getPaymentNo();
        try {
            // One handler serves both buttons: the first is Official Receipt or Voucher by side,
            // the second Acknowledgement Receipt or Payment Voucher.
            if (evt.getSource() == printButton && receivable)
                ReportLoader.showOfficialReceipt(paymentNo, entityManager);
            else if (receivable)
                ReportLoader.showAcknowledgementReceipt(paymentNo, entityManager);
            else if (evt.getSource() == printButton)
                ReportLoader.showVoucher(paymentNo, entityManager);
            else
                ReportLoader.showPaymentVoucher(paymentNo, entityManager);
        } catch (Exception ex) {
            // A report failure only shows its message.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Sums paid amounts with null counted as 0; an empty list gives 0.
     */
    private static double paid(List<Payment> payments) {
        double paid = 0;
        for (Payment payment : payments)
            paid += payment.getPaidAmount() == null ? 0 : payment.getPaidAmount();
        return paid;
    }

    private void refreshTotal() {
        totalAmountField.setValue(paid(paymentList));
    }

    private static BaseEntity document(Payment payment) {
        // The withdrawal when the payment has one, otherwise the receiving.
        return payment.getWithdrawalNo() != null ? payment.getWithdrawalNo() : payment.getReceivingNo();
    }

    /** The documents the listed and the removed payments pay. */
    private Set<BaseEntity> documents() {
        // The LinkedHashSet keeps a document once even when several payments point to it, in
        // first-seen order.
        Set<BaseEntity> documents = new LinkedHashSet<>();
        for (Payment payment : paymentList)
            documents.add(document(payment));
        for (Payment payment : removedList)
            documents.add(document(payment));
        return documents;
    }

    /** Takes the payment off its header and its document. */
    private static void removePayment(Payment payment) {
        // Identity removal from both sides keeps the header's and the document's lists in step
        // with the payment table.
        removeSame(payment.getPaymentNo().getPaymentList(), payment);
        // Only a payment without a withdrawal reaches getReceivingNo, so the payment needs one of
        // the two documents.
        removeSame(payment.getWithdrawalNo() != null ? payment.getWithdrawalNo().getPaymentList() : payment.getReceivingNo().getPaymentList(), payment);
    }

    /** Spreads each document's payments over its lines, whose paid amounts the balances subtract. */
    private static void reassignPayments(Set<BaseEntity> documents) {
        // Any document that is not a Withdrawalsummary is treated as a Receivingsummary.
        for (BaseEntity document : documents)
            if (document instanceof Withdrawalsummary)
                ((Withdrawalsummary) document).reassignPayments();
            else
                ((Receivingsummary) document).reassignPayments();
    }

    @Override
    protected void rowSelectionChanged() {
        // Rebuilt from the selected header, or left empty with none; unlike the detail list, no
        // row is selected.
        paymentList.clear();
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary != null)
            paymentList.addAll(paymentsummary.getPaymentList());
        // showDetails selects the first detail, so the detail fields show it at once.
        showDetails(paymentdetailList, paymentdetailTable, paymentsummary == null ? null : paymentsummary.getPaymentdetailList());
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // Paid is editable only while editing.
        enableColumns(paymentTable, "Paid");
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        // Only the site is preset; the party is left for the user, and Add Document refuses until
        // both are set.
        paymentsummary.setSiteCode(userSite());
        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        editUnlessCancelled(evt, paymentsummary == null ? null : paymentsummary.getStatus());
    }

    @Override
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formState == FormState.ADD)
            paymentsummary.setPaymentNo(generateTransactionSeries(receivable ? "OR" : "PV", paymentsummary.getSiteCode().getSiteCode()));
        // Must run before deleteRemoved, which empties removedList; otherwise the documents of
        // removed payments would not be reassigned.
        reassignPayments(documents());
        deleteRemoved(removedList);
    }

    @Override
    protected void performCancel() {
        // Cleared before super so payments dropped in a cancelled edit are not deleted by a later
        // Save.
        removedList.clear();
        super.performCancel();
    }

    /** Cancels the payment: its allocations and details are removed, so the documents are as unpaid as before it and its checks are gone. */
    @Override
    protected void performDelete(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Stops with no selection, on an already cancelled header, or when the confirmation or the
        // transaction start that confirmDelete makes is refused.
        if (paymentsummary == null || paymentsummary.getStatus() == 'C' || !confirmDelete())
            return;
        paymentsummary = (Paymentsummary) fetchEntityFromList(); // the managed copy that confirmDelete put in the list
        // Documents are collected from the shown and removed payments before the payments are
        // taken off.
        Set<BaseEntity> documents = documents();
        // Iterates a copy because removePayment removes each payment from the very header list
        // being walked.
        for (Payment payment : new ArrayList<>(paymentsummary.getPaymentList())) {
            removePayment(payment);
            entityManager.remove(payment);
        }
        // The documents' lines are spread again without this payment's amounts, in the same
        // transaction.
        reassignPayments(documents);
        paymentsummary.getPaymentdetailList().clear();
        paymentsummary.setStatus('C');
        paymentsummary.update();
        // Commits the transaction that confirmDelete began; rowSelectionChanged then shows the now
        // empty header.
        entityManager.getTransaction().commit();
        rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        // The search text is wrapped in %, and an empty box matches everything.
        param.put("search", "%" + searchFilter.getText() + "%");
        // The search matches either the payment number or the party's name. The dotted party path
        // joins that party, so only headers of this side come back.
        StringBuilder query = new StringBuilder("SELECT p FROM Paymentsummary p WHERE (p.paymentNo LIKE :search OR "
                + (receivable ? "p.customerCode.customerName" : "p.supplierCode.supplierName") + " LIKE :search)");
        where(query, param, "p.siteCode = :site", "site", siteCodeFilter.getEntity());
        where(query, param, "p.paymentDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "p.paymentDate <= :toDate", "toDate", toDateFilter.getDate());
        paymentsummaryList.addAll(load(query.append(" ORDER BY p.paymentNo"), param));
    }
}
