/*
 * Records a customer's return against delivered lines. A summary table lists the returns that
 * match the site, date and text filters, and selecting one loads its details into a second table
 * where quantities can be edited. Details are added by picking delivery lines from a lookup
 * limited to the return's site and customer. Each detail is linked both to the return and to its
 * delivery line, so that line's return quantity can be recounted when the detail is removed. Saved
 * details that are taken off are held until save; then the affected deliveries have their payments
 * reassigned and their receiving lines recounted, and the held details are deleted. Deleting a
 * return cancels it: its details are undone and deleted, and its status becomes 'C'.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import editor.DoubleEditor;

import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;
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
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;
import lookup.WithdrawalDialog;

import org.jdesktop.observablecollections.ObservableCollections;

import report.ReportLoader;

/** Sales > Return: a customer's return of delivered lines, credited at the delivery's prices. */
public class ReturnEntry extends BaseTransaction {

    /**
     * One entity manager per form, from the "PU" persistence unit; every load, lookup, find and
     * commit on this form goes through it.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    private final List<Withdrawalreturn> returnList = ObservableCollections.observableList(new ArrayList<Withdrawalreturn>());
    /**
     * Mirrors the selected return's detail list for the detail table, and is refilled on every
     * selection change.
     */
    private final List<Withdrawalreturndetail> detailList = ObservableCollections.observableList(new ArrayList<Withdrawalreturndetail>());
    /**
     * Holds details removed from a return that were already saved (they have an ID), so they can
     * be deleted on save or dropped on cancel. Details that were never saved are not kept here.
     */
    private final List<Withdrawalreturndetail> removedList = new ArrayList<>();
    private final JTable summaryTable = new JTable(), detailTable = new JTable();
    private final JTextField returnNoField = new JTextField(), remarksField = new JTextField(), searchFilter = new JTextField();
    private final JFormattedTextField amountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
    private final JDateChooser returnDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final BaseLookup siteCodeField = lookup(LookupType.Site), customerCodeField = lookup(LookupType.Customer),
            preparedByField = lookup(LookupType.User), siteCodeFilter = lookup(LookupType.Site);
    private final JButton printButton = new JButton("Print"), filterButton = new JButton("Load"),
            addDetailButton = new JButton("Add Delivery"), deleteDetailButton = new JButton("Delete Delivery");

    public ReturnEntry() {
        initTransaction(entityManager, returnList, Withdrawalreturn.class, filterButton);
        setBasePrintButton(printButton);
        initComponents();
        setBaseTable(summaryTable);
        // Site and customer can be set only on a new return, because the delivery lookup is
        // narrowed by both. Date, remarks and the detail buttons stay editable on edit as well.
        addBaseEditableOnAdd(Arrays.asList(siteCodeField, customerCodeField));
        addBaseEditableAlways(Arrays.asList(returnDateField, remarksField, addDetailButton, deleteDetailButton));
    }

    private void initComponents() {
        customerCodeField.setHasTransaction(true);
        // The column indices used below follow the order of these property triples. In the summary
        // table 2 is Date and 3 is Status; in the detail table 1 is Item, 2 Delivered, 3 Quantity
        // and 4 Price.
        table(returnList, summaryTable, "returnNo", "Return #", String.class, "customerCode.customerName", "Customer", String.class,
                "returnDate", "Date", Date.class, "status", "Status", Character.class);
        table(detailList, detailTable, "withdrawalID.withdrawalNo.withdrawalNo", "DR #", String.class, "withdrawalID.itemCode.itemDesc", "Item", String.class,
                "withdrawalID.releasedQuantity", "Delivered", Double.class, "quantity", "Quantity", Double.class, "withdrawalID.basePrice", "Price", Double.class);
        bind(summaryTable, "returnNo", returnNoField);
        bind(summaryTable, "returnDate", returnDateField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, "customerCode", customerCodeField);
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "preparedBy", preparedByField);
        bind(summaryTable, "amount", amountField);
        // The group is bound once, after every field has been added to it.
        baseBindingGroup.bind();
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        detailTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        detailTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        detailTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        // Quantity is the editable column, and its editor uses the same number pattern as the
        // amount field.
        detailTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        detailTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        addDetailButton.addActionListener(this::addDetailButtonActionPerformed);
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        printButton.addActionListener(this::printButtonActionPerformed);

        arrange(grid("Site:", siteCodeFilter, "From:", fromDateFilter, "Search:", searchFilter, "To:", toDateFilter, null, null, null, filterButton), summaryTable,
                grid("Return No.:", returnNoField, "Return Date:", returnDateField, "Site:", siteCodeField, "Customer:", customerCodeField,
                "Prepared By:", preparedByField, "Amount:", amountField, "Remarks:", remarksField),
                row(addButton, editButton, saveButton, cancelButton, deleteButton, printButton), detailTable, row(addDetailButton, deleteDetailButton));
    }

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Site and customer must be chosen first, because both narrow the delivery lookup.
        if (withdrawalreturn.getSiteCode() == null || withdrawalreturn.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select the site and the customer first.");
            return;
        }
        // Builds SQL conditions that keep lines already on this return out of the lookup. With
        // details for IDs 5 and 9 it reads "AND withdrawal.WithdrawalID <> 5 AND
        // withdrawal.WithdrawalID <> 9 ", and it stays empty when there are no details.
        StringBuilder filter = new StringBuilder();
        for (Withdrawalreturndetail detail : detailList)
            filter.append("AND withdrawal.WithdrawalID <> ").append(detail.getWithdrawalID().getWithdrawalID()).append(' ');
        // Each key the user picks is the ID of a delivery line.
        for (Object key : choose(new WithdrawalDialog(this, withdrawalreturn.getCustomerCode().getCustomerCode(), false,
                withdrawalreturn.getSiteCode().getSiteCode(), filter.toString(), entityManager), addDetailButton)) {
            // Keys arrive as a Number and are widened to long for the lookup by primary key.
            Withdrawal withdrawal = entityManager.find(Withdrawal.class, ((Number) key).longValue());
            Withdrawalreturndetail detail = new Withdrawalreturndetail();
            detail.setReturnNo(withdrawalreturn);
            detail.setWithdrawalID(withdrawal);
            // Links the detail on both sides, so both the delivery line's list and the return's
            // list hold it.
            withdrawal.getWithdrawalreturndetailList().add(detail);
            withdrawalreturn.getWithdrawalreturndetailList().add(detail);
            // Defaults to what can still be returned on that line: 10 delivered with 3 already
            // returned gives 7.
            detail.setQuantity(withdrawal.getReleasedQuantity() - withdrawal.getReturnQuantity());
            detailList.add(detail);
        }
        // Selects the last row, which holds the last detail added.
        selectRow(detailTable, detailList.size() - 1);
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Does nothing when no row is selected.
        if (detailTable.getSelectedRow() == -1)
            return;
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Converts the selected view row to its model index, because the table may be sorted.
        Withdrawalreturndetail detail = detailList.remove(detailTable.convertRowIndexToModel(detailTable.getSelectedRow()));
        removeDetail(withdrawalreturn, detail);
        if (detail.getReturnDetailID() != null)
            removedList.add(detail);
        // Fires the amount change so that the bound Amount field shows the amount without the
        // removed detail.
        withdrawalreturn.firePropertyChange("amount", null, withdrawalreturn.getAmount());
    }

    /** Takes the detail off its return and its delivery line, whose return quantity drops by it. */
    private static void removeDetail(Withdrawalreturn withdrawalreturn, Withdrawalreturndetail detail) {
        removeSame(withdrawalreturn.getWithdrawalreturndetailList(), detail);
        removeSame(detail.getWithdrawalID().getWithdrawalreturndetailList(), detail);
        // Runs after the detail has left the delivery line's list, so the recount sees the line
        // without it.
        detail.getWithdrawalID().recomputeReturnQuantity();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // The report is found by return number and site.
        ReportLoader.showReturnForm(withdrawalreturn.getReturnNo(), withdrawalreturn.getSiteCode(), entityManager);
    }

    /** The deliveries whose lines this return's details (kept or removed) touch. */
    private Set<Withdrawalsummary> deliveries() {
        // A linked set lists each delivery once, in first-seen order, even when several details
        // share it.
        Set<Withdrawalsummary> deliveries = new LinkedHashSet<>();
        for (Withdrawalreturndetail detail : detailList)
            deliveries.add(detail.getWithdrawalID().getWithdrawalNo());
        // Removed details count too, so the deliveries they left are rebalanced as well.
        for (Withdrawalreturndetail detail : removedList)
            deliveries.add(detail.getWithdrawalID().getWithdrawalNo());
        return deliveries;
    }

    /** Spreads the deliveries' payments again over their lines and recounts what their receiving lines issued. */
    private static void rebalance(Set<Withdrawalsummary> deliveries) {
        for (Withdrawalsummary withdrawalsummary : deliveries) {
            withdrawalsummary.reassignPayments();
            // Lines with no receiving line are skipped.
            for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList())
                if (withdrawal.getReceivingID() != null)
                    withdrawal.getReceivingID().recomputeIssuedQuantity();
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first, so the detail table is empty when no return is selected.
        detailList.clear();
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null)
            detailList.addAll(withdrawalreturn.getWithdrawalreturndetailList());
        // Re-applies which detail columns are editable after the rows change.
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // Only the Quantity column is named, the one given the numeric editor.
        enableColumns(detailTable, "Quantity");
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) super.performAdd(evt);
        // A new return starts on the user's site, which can still be changed because site is
        // editable on add.
        withdrawalreturn.setSiteCode(userSite());
        return withdrawalreturn;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // With no row selected, the status passed on is null.
        editUnlessCancelled(evt, withdrawalreturn == null ? null : withdrawalreturn.getStatus());
    }

    @Override
    protected void customSave() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Numbers are drawn only for new returns, from the "RE" series of the return's site; an
        // edited return keeps its number.
        if (formState == FormState.ADD)
            withdrawalreturn.setReturnNo(generateTransactionSeries("RE", withdrawalreturn.getSiteCode().getSiteCode()));
        // Collects the deliveries while removedList still holds the removed details, before
        // deleteRemoved is given that list.
        rebalance(deliveries());
        deleteRemoved(removedList);
    }

    @Override
    protected void performCancel() {
        // Drops the held details first, so that a cancelled edit never deletes them at a later
        // save.
        removedList.clear();
        super.performCancel();
    }

    /** Cancels the return: its details are removed, so the stock and the deliveries are as before it. */
    @Override
    protected void performDelete(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Stops when no row is selected, when the return is already cancelled ('C'), or when the
        // delete is not confirmed.
        if (withdrawalreturn == null || withdrawalreturn.getStatus() == 'C' || !confirmDelete())
            return;
        withdrawalreturn = (Withdrawalreturn) fetchEntityFromList(); // the managed copy that confirmDelete put in the list
        // The deliveries reached from the shown and removed details, to be rebalanced once the
        // details are gone.
        Set<Withdrawalsummary> deliveries = deliveries();
        // Iterates over a copy, because removeDetail takes each detail out of this same list.
        for (Withdrawalreturndetail detail : new ArrayList<>(withdrawalreturn.getWithdrawalreturndetailList())) {
            removeDetail(withdrawalreturn, detail);
            entityManager.remove(detail);
        }
        rebalance(deliveries);
        // The return row stays in place with status 'C'; this change and the removed details are
        // committed together.
        withdrawalreturn.setStatus('C');
        withdrawalreturn.update();
        entityManager.getTransaction().commit();
        // Reloads the detail table from the now-empty detail list.
        rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        returnList.clear();
        Map<String, Object> param = new HashMap<>();
        // Wrapping the text in % matches it anywhere in the return number or the customer name; an
        // empty box matches every return.
        param.put("search", "%" + searchFilter.getText() + "%");
        StringBuilder query = new StringBuilder("SELECT r FROM Withdrawalreturn r WHERE (r.returnNo LIKE :search OR r.customerCode.customerName LIKE :search)");
        where(query, param, "r.siteCode = :site", "site", siteCodeFilter.getEntity());
        where(query, param, "r.returnDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "r.returnDate <= :toDate", "toDate", toDateFilter.getDate());
        // Results are ordered by return number.
        returnList.addAll(load(query.append(" ORDER BY r.returnNo"), param));
    }
}
