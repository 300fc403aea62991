/*
 * A Swing form that finds memos with a filter, shows the selected memo's receiving lines, and lets
 * a user add or remove those lines against a supplier's receiving reports. BaseTransaction runs
 * add, edit, save and cancel through the buttons registered in the constructor, and calls back
 * into the overridden methods here. One EntityManager serves the queries, the lookups, the saves
 * and printing. Each line lives in three lists at once: its report's, its memo's and the detail
 * table's. The detail buttons record edit state in removedLines and touchedReports for customSave
 * to use.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Memo;
import entity.Receiving;
import entity.Receivingsummary;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.ReceivingsummaryDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import renderer.AmountRenderer;

import report.ReportLoader;

/**
 * Supplier memos: amounts taken off a supplier's approved receiving reports. Each line is a receiving line of item M-0001
 * (quantity 1, a negative price) on the chosen report, so the report's balance and the Payable drop by the memo amount.
 */
public class MemoEntryReceiving extends BaseTransaction {

    /**
     * Two-character series prefix that customSave passes to generateTransactionSeries, and only
     * when the form is adding. Add sets it to "DM", and Edit copies it from the selected memo
     * number.
     */
    String type;
    private JButton addButton1;
    private JButton addDetailButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel2;
    private JLabel customerSupplierLabel;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JDateChooser memoDateField;
    private List<Memo> memoList;
    private Query memoQuery;
    private JTextField paymentNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private List<Receiving> receivingList;
    private Query receivingQuery;
    private JTable receivingTable;
    private JTextField remarksField;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private BaseLookup supplierCodeFilter;
    private JDateChooser toDateFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel2;
    private BindingGroup bindingGroup;
    /** Lines removed while editing (deleted on Save) and the reports an edit touched. */
    private final List<Receiving> removedLines = new ArrayList<>();
    /**
     * A set, so each report is counted once per edit, by its equals: addDetail refreshes it on
     * first sight only, and customSave reassigns its payments once.
     */
    private final Set<Receivingsummary> touchedReports = new HashSet<>();

    /**
     * Memo date, remarks and the detail buttons are registered as editable always, while site and
     * supplier are registered as editable only on add.
     */
    public MemoEntryReceiving() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        addBaseEditableAlways(memoDateField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
    }

    private void initComponents() {
        setBaseBindingGroup(new BindingGroup());
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so both observable lists start empty; performFilter
        // and showDetails fill them later.
        memoQuery = entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        memoList = ObservableCollections.observableList(memoQuery.getResultList());
        receivingQuery = entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = ObservableCollections.observableList(receivingQuery.getResultList());
        summaryTable = new JTable();
        receivingTable = new JTable();
        paymentNoField = new JTextField();
        remarksField = new JTextField();
        documentNoFilter = new JTextField();
        customerCodeField = lookup(BaseLookup.LookupType.Supplier);
        siteCodeField = lookup(BaseLookup.LookupType.Site);
        preparedByField = lookup(BaseLookup.LookupType.User);
        supplierCodeFilter = lookup(BaseLookup.LookupType.Supplier);
        memoDateField = new JDateChooser();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        amountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
        addButton1 = new JButton("Add");
        editButton = new JButton("Edit");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        filterButton = new JButton("Load");
        addDetailButton = new JButton("Add RR");
        deleteDetailButton = new JButton("Delete RR");
        withdrawalNoLabel = new JLabel("Memo No.:");
        jLabel12 = new JLabel("Memo Date:");
        jLabel1 = new JLabel("Site:");
        withdrawalNoLabel2 = new JLabel("Prepared By:");
        customerCodeLabel = new JLabel("Supplier:");
        jLabel9 = new JLabel("Amount:");
        customerCodeLabel2 = new JLabel("Remarks:");
        customerSupplierLabel = new JLabel("Supplier:");
        jLabel15 = new JLabel("Date:");
        jLabel16 = new JLabel("To:");
        jLabel17 = new JLabel("Search:");
        jSeparator1 = new JSeparator();
        initFields();

        // Each column is given as a property path, a header and a class, so
        // "supplierCode.supplierName" shows the supplier's name rather than the entity.
        table(memoList, summaryTable, "memoNo", "Memo #", String.class, "supplierCode.supplierName", "Supplier", String.class,
                "memoDate", "Date", Date.class, "totalAmount", "Amount", Double.class);
        summaryTable.getColumn("Supplier").setPreferredWidth(200);
        summaryTable.getColumn("Date").setCellRenderer(dateRenderer);
        summaryTable.getColumn("Amount").setCellRenderer(amountRenderer);
        table(receivingList, receivingTable, "seq", "#", Integer.class, "receivingNo.receivingNo", "RR #", String.class,
                "receivingNo.receiptNo", "Invoice #", String.class, "memo", "Remarks", String.class, "price", "Amount", Double.class);
        receivingTable.getColumn("Remarks").setPreferredWidth(200);
        // Amounts are typed into the table through DoubleEditor; a positive entry becomes negative
        // only in customSave.
        receivingTable.getColumn("Amount").setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumn("Amount").setCellRenderer(new AmountRenderer());

        bind(summaryTable, "memoNo", paymentNoField);
        bind(summaryTable, "memoDate", memoDateField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, "supplierCode", customerCodeField);
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "totalAmount", amountField);
        bind(summaryTable, "preparedBy", preparedByField);
        // The site lookup only offers sites in the logged-in user's area.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());

        addButton1.addActionListener(this::addButton1ActionPerformed);
        addDetailButton.addActionListener(this::addDetailButtonActionPerformed);
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        printButton.addActionListener(this::printButtonActionPerformed);

        jPanel2 = grid(customerSupplierLabel, supplierCodeFilter, jLabel15, fromDateFilter, jLabel17, documentNoFilter, jLabel16, toDateFilter,
                null, null, null, filterButton);
        arrange(jPanel2, summaryTable, grid(withdrawalNoLabel, paymentNoField, jLabel12, memoDateField, jLabel1, siteCodeField,
                withdrawalNoLabel2, preparedByField, customerCodeLabel, customerCodeField, jLabel9, amountField, customerCodeLabel2, remarksField),
                row(printButton, addButton1, editButton, saveButton, cancelButton), jSeparator1, receivingTable, row(addDetailButton, deleteDetailButton));
        baseBindingGroup.bind();
    }

    private Memo selected() {
        return (Memo) fetchEntityFromList();
    }

    /**
     * performAdd runs first, so every memo started by this button is numbered in the "DM" series.
     */
    private void addButton1ActionPerformed(ActionEvent evt) {
        performAdd(evt);
        type = "DM";
    }

    /** Adds a line on each chosen approved receiving report of the supplier at the memo's site. */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Memo memo = selected();
        // Reports are chosen by site and supplier, so both must be set before any line can be
        // added.
        if (memo.getSiteCode() == null || memo.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
            return;
        }
        // One new line is created for each report key returned by the dialog; if nothing is
        // chosen, the loop does nothing.
        for (Object key : choose(new ReceivingsummaryDialog(this, memo.getSiteCode().getSiteCode(), memo.getSupplierCode().getSupplierCode(),
                null, entityManager), this)) {
            Receivingsummary receivingsummary = entityManager.find(Receivingsummary.class, key);
            // Refresh happens only the first time a report is seen in this edit. A second refresh
            // would reload it from the database and drop lines already added to its list in
            // memory.
            if (touchedReports.add(receivingsummary))
                entityManager.refresh(receivingsummary);
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            receiving.setMemoNo(memo);
            receiving.setItemCode(entityManager.find(Item.class, "M-0001"));
            // The sequence number comes from the report, so the line is numbered within that
            // report, not within the memo.
            receiving.setSeq(receivingsummary.nextSeq());
            // With quantity 1, the line's value is simply its price, the figure typed in the
            // Amount column.
            receiving.setReceivedQuantity(1.0);
            // The line is linked from the report, the memo and the table so all three views agree
            // before saving.
            receivingsummary.getReceivingList().add(receiving);
            memo.getReceivingList().add(receiving);
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // A memo keeps at least one line: with two rows one delete is allowed, then further
        // deletes are refused.
        if (receivingTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail.");
        } else if (receivingTable.getSelectedRow() != -1) {
            // The view row is converted to a model index, so the right line is taken even when the
            // table is sorted.
            Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
            // The report is recorded here because customSave collects reports only from lines
            // still on the memo. Without this, a report that lost its last memo line would keep
            // its old payment assignment.
            touchedReports.add(receiving.getReceivingNo());
            removeSame(receiving.getReceivingNo().getReceivingList(), receiving);
            removeSame(selected().getReceivingList(), receiving);
            removeSame(receivingList, receiving);
            // Held until customSave passes it to deleteRemoved; until then the removal exists only
            // in memory.
            removedLines.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // The report is looked up by memo number through the form's own EntityManager.
        ReportLoader.showMemoReceiving(selected().getMemoNo(), entityManager);
    }

    /** Numbers a new memo in the type's series, makes its amounts lower the reports' balances and reassigns their payments. */
    @Override
    protected void customSave() {
        Memo memo = selected();
        // Only a new memo gets a number; an edited memo keeps the one it has.
        if (formState == FormState.ADD)
            memo.setMemoNo(generateTransactionSeries(type, memo.getSiteCode().getSiteCode()));
        // Lines removed during the edit are deleted before the remaining lines are processed.
        deleteRemoved(removedLines);
        for (Receiving receiving : memo.getReceivingList()) {
            // A typed 500 is stored as -500, so the memo lowers the report's balance. Values
            // already negative, and zero, stay as they are.
            if (receiving.getPrice() > 0)
                receiving.setPrice(-receiving.getPrice());
            touchedReports.add(receiving.getReceivingNo());
        }
        // Payments are reassigned on every report this edit added to, removed from or still holds
        // a line of.
        for (Receivingsummary receivingsummary : touchedReports)
            receivingsummary.reassignPayments();
        // Cleared so the next edit starts with no reports carried over.
        touchedReports.clear();
    }

    @Override
    protected void performCancel() {
        super.performCancel();
        // Pending removals and touched reports are dropped after the base cancel, so a cancelled
        // edit leaves nothing for the next save.
        removedLines.clear();
        touchedReports.clear();
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The series prefix is the first two characters of the memo number; it is null when no
        // memo is selected.
        type = selected() == null ? null : selected().getMemoNo().substring(0, 2);
        super.performEdit(evt);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        memoList.clear();
        Map<String, Object> param = new HashMap<>();
        // The query starts from Receiving and joins memos, so a memo with no lines is never found.
        // DISTINCT keeps a memo with several lines to one row, and 1 = 1 gives the later
        // conditions a WHERE clause to extend.
        StringBuilder query = new StringBuilder("SELECT DISTINCT memo FROM Receiving receiving JOIN receiving.memoNo memo WHERE 1 = 1");
        where(query, param, "memo.supplierCode = :supplier", "supplier", supplierCodeFilter.getEntity());
        where(query, param, "(memo.memoNo LIKE :filter OR receiving.receivingNo.receivingNo LIKE :filter OR receiving.receivingNo.receiptNo LIKE :filter)",
                "filter", "%" + documentNoFilter.getText() + "%");
        where(query, param, "memo.memoDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "memo.memoDate <= :toDate", "toDate", toDateFilter.getDate());
        // The list was cleared first, so each Load replaces the previous results instead of adding
        // to them.
        memoList.addAll(load(query, param));
    }

    @Override
    protected void rowSelectionChanged() {
        // With no selection, null is passed, so the detail table shows no lines; the button states
        // are then recomputed.
        showDetails(receivingList, receivingTable, selected() == null ? null : selected().getReceivingList());
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // Of the detail columns, only Remarks and Amount are editable.
        enableColumns(receivingTable, "Remarks", "Amount");
        // Rights are looked up by name, as the form title plus " - Add". With title "Memo", the
        // right checked is "Memo - Add".
        addButton1.setEnabled(!editing && LoginInfo.hasRights(baseTitle + " - Add"));
        // Edit and Print are updated only when a memo is selected and not being edited; otherwise
        // they keep the state set elsewhere.
        if (selected() != null && !editing) {
            editButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Edit"));
            printButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    @Override
    public void setBaseTitle(String baseTitle) {
        super.setBaseTitle(baseTitle);
        // The rights names depend on the title, so the buttons are checked again once the title is
        // set.
        stateChanged();
    }
}
