/*
 * A Swing form for entering supplier receiving reports or, in Voucher mode, expense vouchers. The
 * filter row loads headers into the summary table, the selected header is bound to the detail
 * fields, and its lines show in a second, editable table. Lines come from item lookups or, for
 * receiving only, from open purchase-order lines. Deleting a line detaches it from its order and
 * parks it in a pending list until Save. The removed lines and touched orders are shared by the
 * add, delete, save and cancel paths, and cancel clears both. Header counts and totals reach the
 * bound fields through property changes fired around each change to the line list.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.CategoryConverter;

import editor.DoubleEditor;

import entity.Item;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Transactiontype;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;
import lookup.ItemDialog;
import lookup.ItemExpenseDialog;
import lookup.PurchasingDialog;

import org.jdesktop.observablecollections.ObservableCollections;

import report.ReportLoader;

/** Receiving reports (supplier goods into a site, by item or from open purchase-order lines) and, as Voucher, expenses. */
public class ReceivingEntry extends BaseTransaction {

    /**
     * Decides which transaction types the form loads and creates (RRItem/RRPO versus EXPENSES),
     * the number label, whether the PO column and Add PO button appear, and which print button is
     * shown.
     */
    public enum FormFunction { Receiving, Voucher }

    private final FormFunction formFunction;
    /**
     * One entity manager for the form's lifetime, built from persistence unit PU. Every find,
     * refresh, merge and remove here goes through it, so lines, orders and headers reached from
     * one another are the same managed instances.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Observable, so the bound summary table follows performFilter as it clears and refills the
     * list.
     */
    private final List<Receivingsummary> receivingsummaryList = ObservableCollections.observableList(new ArrayList<Receivingsummary>());
    /**
     * The lines shown for the selected header. Memo lines are left out (see rowSelectionChanged),
     * so this list can be shorter than the header's own receiving list.
     */
    private final List<Receiving> receivingList = ObservableCollections.observableList(new ArrayList<Receiving>());
    private final JTable summaryTable = new JTable(), receivingTable = new JTable();
    private final JTextField receivingNoField = new JTextField(), receiptNoField = new JTextField(), remarksField = new JTextField(),
            documentNoFilter = new JTextField();
    private final BaseLookup typeCodeField = lookup(LookupType.ReceivingType), siteCodeField = lookup(LookupType.Site),
            supplierCodeField = lookup(LookupType.Supplier), termCodeField = lookup(LookupType.Terms), preparedByField = lookup(LookupType.User),
            approvedByField = lookup(LookupType.User), siteCodeFilter = lookup(LookupType.Site), supplierCodeFilter = lookup(LookupType.Supplier),
            itemFilter = new BaseLookup();
    private final JDateChooser receivedDateField = new JDateChooser(), approvedDateField = new JDateChooser(),
            fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final JComboBox categoryField = new JComboBox(new CategoryConverter().getModel());
    private final JFormattedTextField numberOfItemsField = new JFormattedTextField(new DecimalFormat("#,##0")),
            totalAmountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
    private final JButton filterButton = new JButton("Load"), approveButton = new JButton("Approve"), printButton = new JButton("Print"),
            voucherButton = new JButton("Voucher"), addItemButton = new JButton("Add Item"), addPOButton = new JButton("Add PO"),
            deleteDetailButton = new JButton("Delete");
    /** Lines removed while editing (deleted on Save) and the order lines an edit touched (read afresh once). */
    private final List<Receiving> removedLines = new ArrayList<>();
    private final Set<Purchasing> touchedOrders = new HashSet<>();

    /**
     * Order matters: the base transaction gets the entity manager, list and filter button before
     * initComponents builds the tables and bindings. The site is registered as editable only on
     * add, which keeps the site that a saved report's number series was generated from.
     */
    public ReceivingEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initTransaction(entityManager, receivingsummaryList, Receivingsummary.class, filterButton);
        setBasePrintButton(printButton);
        setBasePrintButton(voucherButton);
        setBasePostButton(approveButton);
        initComponents();
        setBaseTable(summaryTable);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(Arrays.asList(supplierCodeField, termCodeField, receiptNoField, receivedDateField, categoryField, remarksField,
                addItemButton, addPOButton, deleteDetailButton));
    }

    private void initComponents() {
        // Drives every mode-dependent label, column and button below.
        boolean receiving = formFunction == FormFunction.Receiving;
        // Columns are given as property path, header and type; the supplier column reads through
        // the header's supplier relation.
        table(receivingsummaryList, summaryTable, "receivingNo", receiving ? "RR No" : "Voucher No", String.class,
                "supplierCode.supplierName", "Supplier", String.class, "actualReceivedDate", "Received Date", Date.class,
                "totalAmount", "Amount", Double.class, "status", "Status", Character.class);
        summaryTable.getColumn("Received Date").setCellRenderer(dateRenderer);
        summaryTable.getColumn("Amount").setCellRenderer(amountRenderer);
        summaryTable.getColumn("Status").setCellRenderer(statusRenderer);
        table(receivingList, receivingTable, "seq", "#", Integer.class, "itemCode", "Item", Item.class,
                "purchasingID.purchasingNo.purchasingNo", "PO #", String.class, "memo", "Remarks", String.class,
                "receivedQuantity", "Received", Double.class, "price", "Price", Double.class, "amount", "Amount", Double.class);
        // Voucher lines never come from orders, so the PO # column is taken out of the view; only
        // the column model loses it.
        if (!receiving)
            receivingTable.removeColumn(receivingTable.getColumn("PO #"));
        receivingTable.getColumn("Item").setPreferredWidth(250);
        receivingTable.getColumn("Received").setCellRenderer(quantityRenderer);
        // Quantities are edited with up to two decimals, and prices with exactly two.
        receivingTable.getColumn("Received").setCellEditor(new DoubleEditor("#,##0.##"));
        receivingTable.getColumn("Price").setCellRenderer(amountRenderer);
        receivingTable.getColumn("Price").setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumn("Amount").setCellRenderer(amountRenderer);

        // Each header field follows the row selected in the summary table.
        bind(summaryTable, "receivingNo", receivingNoField);
        bind(summaryTable, "typeCode", typeCodeField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, "supplierCode", supplierCodeField);
        bind(summaryTable, "termCode", termCodeField);
        bind(summaryTable, "receiptNo", receiptNoField);
        bind(summaryTable, "actualReceivedDate", receivedDateField);
        // The converter maps between the combo's items and the header's category value.
        bind(summaryTable, "category", categoryField).setConverter(new CategoryConverter());
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "numberOfItems", numberOfItemsField);
        bind(summaryTable, "totalAmount", totalAmountField);
        bind(summaryTable, "preparedBy", preparedByField);
        bind(summaryTable, "approvedBy", approvedByField);
        bind(summaryTable, "approvedDate", approvedDateField);
        // The header's site lookup is limited to the logged-in user's area; the filter's site
        // lookup has no such limit.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        // The item filter searches inventory items for receiving and expense items for vouchers,
        // matching what addItem offers.
        itemFilter.setLookupType(receiving ? LookupType.Item : LookupType.ItemExpense);
        addPOButton.setVisible(receiving);
        voucherButton.setVisible(!receiving);

        addItemButton.addActionListener(e -> addItem());
        addPOButton.addActionListener(e -> addPurchaseOrder());
        deleteDetailButton.addActionListener(e -> deleteDetail());
        approveButton.addActionListener(e -> approve(this::approveSelected));
        // Cost columns appear on the printed report only for users with the "Receiving Report -
        // Show Cost" right.
        printButton.addActionListener(e -> ReportLoader.showReceivingReport(selected().getReceivingNo(),
                LoginInfo.hasRights("Receiving Report - Show Cost"), entityManager));
        voucherButton.addActionListener(e -> ReportLoader.showVoucher(selected().getReceivingNo(), entityManager));

        // Label and field pairs fill the grids; null pairs leave empty cells. In voucher mode the
        // category pair is null, so the category field is never placed.
        arrange(grid("Site:", siteCodeFilter, "Date:", fromDateFilter, "Supplier:", supplierCodeFilter, "To:", toDateFilter,
                "Item:", itemFilter, "Search:", documentNoFilter, null, null, null, filterButton), summaryTable,
                grid(receiving ? "RR No:" : "Voucher No:", receivingNoField, "Type:", typeCodeField,
                "Site:", siteCodeField, "Received Date:", receivedDateField, "Supplier:", supplierCodeField, "Terms:", termCodeField,
                "Receipt No.:", receiptNoField, receiving ? "Category:" : null, receiving ? categoryField : null,
                "Remarks:", remarksField, "No. of Items:", numberOfItemsField, "Prepared By:", preparedByField, "Total Amount:", totalAmountField,
                "Approved By:", approvedByField, "Approved Date:", approvedDateField),
                row(approveButton, addButton, editButton, saveButton, deleteButton, cancelButton, printButton, voucherButton),
                receivingTable, row(addItemButton, addPOButton, deleteDetailButton));
        // The binding group is activated once, after every bind call above has been added to it.
        baseBindingGroup.bind();
    }

    /**
     * The header behind the selected summary row, or null when none is selected;
     * rowSelectionChanged and stateChanged check for null.
     */
    private Receivingsummary selected() {
        return (Receivingsummary) fetchEntityFromList();
    }

    /**
     * Adds a line to both the header's list and the displayed list, then selects it. The seq is
     * taken before the add. The old item count is read before the add so numberOfItems fires with
     * old and new values; for example, 3 becomes 4.
     */
    private Receiving addLine(Receivingsummary receivingsummary, Item item) {
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(receivingsummary);
        receiving.setItemCode(item);
        receiving.setSeq(receivingsummary.nextSeq());
        int oldNumberOfItems = receivingsummary.getNumberOfItems();
        receivingsummary.getReceivingList().add(receiving);
        receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
        receivingList.add(receiving);
        selectRow(receivingTable, receivingList.size() - 1);
        return receiving;
    }

    /**
     * Each chosen key adds one line priced at the item's cost, or 0.0 when the cost is null; the
     * quantity is left for the user to type. Receiving offers only inventory items (Inventory = 1,
     * NORMAL); voucher mode offers expense items.
     */
    private void addItem() {
        for (Object key : choose(formFunction == FormFunction.Receiving
                ? new ItemDialog(this, null, " AND Inventory = 1 ", "NORMAL", entityManager) : new ItemExpenseDialog(this, null, entityManager), this)) {
            Item item = entityManager.find(Item.class, key);
            addLine(selected(), item).setPrice(item.getCost() == null ? 0.0 : item.getCost());
        }
    }

    /** Receives the chosen open lines of the supplier's approved purchase orders for the site, each at its open quantity. */
    private void addPurchaseOrder() {
        Receivingsummary receivingsummary = selected();
        // The order dialog needs both the site code and the supplier code, so nothing is offered
        // until both are set.
        if (receivingsummary.getSiteCode() == null || receivingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Select the site and the supplier first.");
            return;
        }
        for (Object key : choose(new PurchasingDialog(this, receivingsummary.getSiteCode().getSiteCode(),
                receivingsummary.getSupplierCode().getSupplierCode(), entityManager), this)) {
            // Dialog keys are turned into the order's Long id through their text.
            Purchasing purchasing = entityManager.find(Purchasing.class, Long.valueOf(key.toString()));
            // An order line already on this report is skipped, so each order line appears on the
            // report at most once.
            if (receivingList.stream().anyMatch(receiving -> purchasing.equals(receiving.getPurchasingID())))
                continue;
            // Only the first time an order is met since the last save or cancel is it re-read, so
            // its received and withdrawn quantities come from the database before the open
            // quantity is worked out.
            if (touchedOrders.add(purchasing))
                entityManager.refresh(purchasing);
            Receiving receiving = addLine(receivingsummary, purchasing.getItemCode());
            receiving.setPurchasingID(purchasing);
            // Linking the line into the order's own list lets the order's received quantity and
            // save check see it.
            purchasing.getReceivingList().add(receiving);
            receiving.setPrice(purchasing.getPrice());
            // Open quantity is ordered minus received minus withdrawn; for example, 10 − 4 − 1
            // gives 5, rounded by Receiving.round2.
            receiving.setReceivedQuantity(Receiving.round2(purchasing.getOrderQuantity() - purchasing.getReceivedQuantity() - purchasing.getWithdrawalQuantity()));
            // Any order line makes the report RRPO; customSave works the type out again from the
            // lines that remain.
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RRPO"));
        }
    }

    private void deleteDetail() {
        Receivingsummary receivingsummary = selected();
        for (Receiving receiving : selectedRows(receivingTable, receivingList)) {
            // The check uses the displayed count before this removal and stops the whole loop.
            // With 3 lines all selected, two are deleted and the third brings up the message.
            if (receivingList.size() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
                return;
            } else if (!receiving.getWithdrawalList().isEmpty() || receiving.getReturnQuantity() != null && receiving.getReturnQuantity() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete " + receiving.getItemCode() + ": it has issuances or returns.");
                continue;
            }
            Purchasing purchasing = receiving.getPurchasingID();
            // The line is detached from its order and the order's received quantity recomputed, so
            // that quantity drops before save; the order is marked as touched.
            if (purchasing != null) {
                touchedOrders.add(purchasing);
                removeSame(purchasing.getReceivingList(), receiving);
                purchasing.recomputeReceivedQuantity();
            }
            // Old values are read before removal so the property changes carry old and new values
            // to the bound fields.
            Double oldTotalAmount = receivingsummary.getTotalAmount();
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            removeSame(receivingsummary.getReceivingList(), receiving);
            removeSame(receivingList, receiving);
            // Kept so customSave can delete it from the database; cancel just forgets it.
            removedLines.add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receivingsummary.firePropertyChange("totalAmount", oldTotalAmount, receivingsummary.getTotalAmount());
        }
    }

    /** Approves an open report (status N): approved by the user, today; its number, or null when it is not open. */
    private String approveSelected() {
        Receivingsummary receivingsummary = selected();
        // Only an open report changes; any other status returns null and leaves the report
        // untouched.
        if (receivingsummary.getStatus() != 'N')
            return null;
        receivingsummary.setStatus('A');
        // The merged user is the managed instance, so the approval relation points to an entity of
        // this manager.
        receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        receivingsummary.setApprovedDate(new Date());
        return receivingsummary.getReceivingNo();
    }

    /** A line that breaks its purchase order's rule (received more than ordered) refuses the save with that rule's message. */
    @Override
    protected boolean canSave() {
        for (Receiving receiving : selected().getReceivingList()) {
            // Lines with no order give an empty message and pass. The header's full list is
            // checked, memo lines included.
            String error = receiving.getPurchasingID() == null ? "" : receiving.getPurchasingID().getSaveError();
            if (!error.isEmpty()) {
                JOptionPane.showMessageDialog(this, error);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = selected();
        if (formFunction == FormFunction.Receiving) {
            // The type is worked out again from the lines left, so removing every order line turns
            // an RRPO report back into RRItem.
            boolean fromOrders = receivingsummary.getReceivingList().stream().anyMatch(receiving -> receiving.getPurchasingID() != null);
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, fromOrders ? "RRPO" : "RRItem"));
        }
        // A number is made only for a new report, from its type's series code and site code; in
        // receiving mode that is the type just worked out.
        if (formState == FormState.ADD)
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode()));
        // Lines removed during the edit are deleted now. Clearing touchedOrders makes the next
        // addPurchaseOrder re-read each order again.
        deleteRemoved(removedLines);
        touchedOrders.clear();
    }

    @Override
    protected void performCancel() {
        // Base cancel first, then the pending deletions and touched orders are dropped so they
        // don't leak into the next edit.
        super.performCancel();
        removedLines.clear();
        touchedOrders.clear();
    }

    /** Cancels the report: its lines are removed (so the stock and the orders' received quantities drop back) and the status becomes C. */
    @Override
    protected void performDelete(ActionEvent evt) {
        Receivingsummary receivingsummary = selected();
        // Every line is checked before asking for confirmation, so a blocked delete changes
        // nothing.
        for (Receiving receiving : receivingsummary.getReceivingList()) {
            if (!receiving.getWithdrawalList().isEmpty() || receiving.getReturnQuantity() != null && receiving.getReturnQuantity() > 0
                    || receiving.getPaidAmount() != 0 || receiving.getMemoNo() != null) {
                JOptionPane.showMessageDialog(this, "Cannot delete " + receivingsummary.getReceivingNo() + " due to issuances, returns, payments or memos.");
                return;
            }
        }
        if (!confirmDelete())
            return;
        receivingsummary = selected(); // the managed copy that confirmDelete put in the list
        // The loop walks a copy, because it removes lines from the list it would otherwise be
        // iterating.
        for (Receiving receiving : new ArrayList<>(receivingsummary.getReceivingList())) {
            if (receiving.getPurchasingID() != null) {
                receiving.getPurchasingID().getReceivingList().remove(receiving);
                // Recomputing after the unlink lowers the order's received quantity by this line's
                // share.
                receiving.getPurchasingID().recomputeReceivedQuantity();
            }
            receivingsummary.getReceivingList().remove(receiving);
            entityManager.remove(receiving);
        }
        receivingsummary.update();
        receivingsummary.setStatus('C');
        // The line removals, order updates and status change are committed together.
        entityManager.getTransaction().commit();
        JOptionPane.showMessageDialog(this, "Record deleted.");
        // Reloads the detail table and button states for the cancelled report.
        rowSelectionChanged();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // A new report defaults to RRItem (receiving) or EXPENSES (voucher) and is dated today.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, formFunction == FormFunction.Receiving ? "RRItem" : "EXPENSES"));
        receivingsummary.setActualReceivedDate(new Date());
        return receivingsummary;
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        // The query starts from lines so the item filter can match any line. DISTINCT returns each
        // header once, however many lines match; a header with no lines is never listed.
        StringBuilder query = new StringBuilder("SELECT DISTINCT receivingsummary FROM Receiving receiving JOIN receiving.receivingNo receivingsummary"
                + " WHERE receivingsummary.typeCode.typeCode IN :types");
        // Receiving mode lists both item-based and order-based reports.
        param.put("types", formFunction == FormFunction.Receiving ? Arrays.asList("RRItem", "RRPO") : Arrays.asList("EXPENSES"));
        where(query, param, "receivingsummary.siteCode = :site", "site", siteCodeFilter.getEntity());
        where(query, param, "receivingsummary.supplierCode = :supplier", "supplier", supplierCodeFilter.getEntity());
        where(query, param, "receiving.itemCode = :item", "item", itemFilter.getEntity());
        where(query, param, "(receivingsummary.receivingNo LIKE :search OR receivingsummary.receiptNo LIKE :search)", "search",
                "%" + documentNoFilter.getText() + "%");
        where(query, param, "receivingsummary.actualReceivedDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "receivingsummary.actualReceivedDate <= :toDate", "toDate", toDateFilter.getDate());
        receivingsummaryList.addAll(load(query, param));
    }

    @Override
    protected void rowSelectionChanged() {
        // With no selection, the detail table is given null.
        Receivingsummary receivingsummary = selected();
        showDetails(receivingList, receivingTable, receivingsummary == null ? null : receivingsummary.getReceivingList().stream()
                .filter(receiving -> receiving.getMemoNo() == null).collect(Collectors.toList())); // supplier memo lines show in Supplier Memo
        // Button and column states follow each new selection.
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // Only quantity, price and remarks can be edited in the line table.
        enableColumns(receivingTable, "Received", "Price", "Remarks");
        Receivingsummary receivingsummary = selected();
        enableByStatus(receivingsummary == null ? null : receivingsummary.getStatus(), approveButton, printButton);
        // The voucher button is enabled exactly when the print button is, so both follow the
        // status.
        voucherButton.setEnabled(printButton.isEnabled());
    }
}
