/*
 * Keeps purchase orders: headers in a summary table, the selected header's lines in a detail
 * table, with Load filters, Approve and Print. performFilter builds a JPQL query from the filters
 * and reloads the headers; selecting a header copies its lines into the detail list and sets the
 * buttons by its status. Add Item and Delete change both the header's own line list and the
 * displayed list. Removed lines wait in removedLines until Save deletes them or Cancel forgets
 * them. Approve marks an open order A, and Delete marks it C instead of removing it, refused once
 * any line was received.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;
import lookup.ItemDialog;

import org.jdesktop.observablecollections.ObservableCollections;

import report.ReportLoader;

/** Purchase orders: what a site orders from a supplier; approved orders are open for receiving until fully received. */
public class PurchaseEntry extends BaseTransaction {

    /**
     * The form's own entity manager, from the persistence unit PU; the item lookups, approval and
     * printing use it too.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Observable, so the table bindings see rows added and removed.
     */
    private final List<Purchasingsummary> purchasingsummaryList = ObservableCollections.observableList(new ArrayList<Purchasingsummary>());
    /**
     * Holds the selected header's lines for display; each change to a line must be made here and
     * in the header's own list.
     */
    private final List<Purchasing> purchasingList = ObservableCollections.observableList(new ArrayList<Purchasing>());
    private final JTable summaryTable = new JTable(), purchasingTable = new JTable();
    private final JTextField purchasingNoField = new JTextField(), remarksField = new JTextField(), documentNoFilter = new JTextField();
    private final BaseLookup siteCodeField = lookup(LookupType.Site), supplierCodeField = lookup(LookupType.Supplier),
            preparedByField = lookup(LookupType.User), approvedByField = lookup(LookupType.User), siteCodeFilter = lookup(LookupType.Site),
            supplierCodeFilter = lookup(LookupType.Supplier), itemFilter = lookup(LookupType.Item);
    private final JDateChooser purchasingDateField = new JDateChooser(), approvedDateField = new JDateChooser(),
            fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    /**
     * Shows two decimals with grouping, e.g. 12345.5 as 12,345.50.
     */
    private final JFormattedTextField totalAmountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
    private final JButton filterButton = new JButton("Load"), approveButton = new JButton("Approve"), printButton = new JButton("Print"),
            addItemButton = new JButton("Add Item"), deleteDetailButton = new JButton("Delete");
    /** Lines removed while editing, deleted on Save. */
    private final List<Purchasing> removedLines = new ArrayList<>();

    public PurchaseEntry() {
        // Runs first: it names the fields, creates the binding group that table() and bind() add
        // to, and makes the Add, Edit, Save, Cancel and Delete buttons placed by initComponents.
        initTransaction(entityManager, purchasingsummaryList, Purchasingsummary.class, filterButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);
        initComponents();
        setBaseTable(summaryTable);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(Arrays.asList(supplierCodeField, purchasingDateField, remarksField, addItemButton, deleteDetailButton));
    }

    private void initComponents() {
        // Columns come as property, name and class triples, all read-only; stateChanged opens
        // Ordered and Price while editing.
        table(purchasingsummaryList, summaryTable, "purchasingNo", "PO No", String.class,
                "supplierCode.supplierName", "Supplier", String.class, "purchasingDate", "Date", Date.class,
                "totalAmount", "Amount", Double.class, "status", "Status", Character.class);
        // Renderers are looked up by column name, so these must match the names given to table().
        summaryTable.getColumn("Date").setCellRenderer(dateRenderer);
        summaryTable.getColumn("Amount").setCellRenderer(amountRenderer);
        summaryTable.getColumn("Status").setCellRenderer(statusRenderer);
        table(purchasingList, purchasingTable, "itemCode", "Item", Item.class, "orderQuantity", "Ordered", Double.class,
                "receivedQuantity", "Received", Double.class, "price", "Price", Double.class, "amount", "Amount", Double.class);
        purchasingTable.getColumn("Item").setPreferredWidth(250);
        purchasingTable.getColumn("Ordered").setCellRenderer(quantityRenderer);
        // Ordered takes up to two decimals, Price exactly two.
        purchasingTable.getColumn("Ordered").setCellEditor(new DoubleEditor("#,##0.##"));
        purchasingTable.getColumn("Received").setCellRenderer(quantityRenderer);
        purchasingTable.getColumn("Price").setCellRenderer(amountRenderer);
        purchasingTable.getColumn("Price").setCellEditor(new DoubleEditor("#,##0.00"));
        purchasingTable.getColumn("Amount").setCellRenderer(amountRenderer);

        // Each header field follows the summary table's selected order and starts disabled; these
        // bindings are bound together at the end.
        bind(summaryTable, "purchasingNo", purchasingNoField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, "supplierCode", supplierCodeField);
        bind(summaryTable, "purchasingDate", purchasingDateField);
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "totalAmount", totalAmountField);
        bind(summaryTable, "preparedBy", preparedByField);
        bind(summaryTable, "approvedBy", approvedByField);
        bind(summaryTable, "approvedDate", approvedDateField);
        // The site lookup gets the user's area code as its filter.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());

        addItemButton.addActionListener(e -> addItem());
        deleteDetailButton.addActionListener(e -> deleteDetail());
        // approve begins the transaction, runs approveSelected, commits and reports the number.
        approveButton.addActionListener(e -> approve(this::approveSelected));
        printButton.addActionListener(e -> ReportLoader.showPurchaseOrder(selected().getPurchasingNo(), entityManager,
                selected().getSiteCode().getCompanyName()));

        // The three nulls leave empty cells, so Load sits in the last field column; in the header
        // grid the null pair puts Approved Date on the right half.
        arrange(grid("Site:", siteCodeFilter, "Date:", fromDateFilter, "Supplier:", supplierCodeFilter, "To:", toDateFilter,
                "Item:", itemFilter, "Search:", documentNoFilter, null, null, null, filterButton), summaryTable,
                grid("PO No:", purchasingNoField, "PO Date:", purchasingDateField, "Site:", siteCodeField,
                "Total Amount:", totalAmountField, "Supplier:", supplierCodeField, "Prepared By:", preparedByField,
                "Remarks:", remarksField, "Approved By:", approvedByField, null, null, "Approved Date:", approvedDateField),
                row(approveButton, addButton, editButton, saveButton, deleteButton, cancelButton, printButton),
                purchasingTable, row(addItemButton, deleteDetailButton));
        // Binds the header-field bindings, which bind() only adds to the group.
        baseBindingGroup.bind();
    }

    private Purchasingsummary selected() {
        // Null with no header selected; rowSelectionChanged and stateChanged check for it, while
        // the button handlers expect a selection.
        return (Purchasingsummary) fetchEntityFromList();
    }

    private void addItem() {
        Purchasingsummary purchasingsummary = selected();
        // Shows the item dialog limited by its Inventory = 1 condition; each chosen key becomes
        // one new line at the item's cost, or 0.0 without one.
        for (Object key : choose(new ItemDialog(this, null, " AND Inventory = 1 ", "NORMAL", entityManager), this)) {
            Item item = entityManager.find(Item.class, key);
            Purchasing purchasing = new Purchasing();
            purchasing.setPurchasingNo(purchasingsummary);
            purchasing.setItemCode(item);
            purchasing.setPrice(item.getCost() == null ? 0.0 : item.getCost());
            // Added to both lists, then the new line is selected, so the last item chosen ends
            // selected.
            purchasingsummary.getPurchasingList().add(purchasing);
            purchasingList.add(purchasing);
            selectRow(purchasingTable, purchasingList.size() - 1);
        }
    }

    private void deleteDetail() {
        Purchasingsummary purchasingsummary = selected();
        for (Purchasing purchasing : selectedRows(purchasingTable, purchasingList)) {
            // Checked on each pass: with three lines all selected, two go, the third is refused,
            // and return stops the loop.
            if (purchasingList.size() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
                return;
            } else if (purchasing.getReceivedQuantity() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete " + purchasing.getItemCode() + ": it has been received.");
                continue;
            }
            // The total is read before and after removal and fired, so the bound Total Amount
            // field refreshes.
            Double oldTotalAmount = purchasingsummary.getTotalAmount();
            // Removed by identity, since new lines without an id may equal one another.
            removeSame(purchasingsummary.getPurchasingList(), purchasing);
            removeSame(purchasingList, purchasing);
            // Queued for deleteRemoved on Save, which skips new lines the entity manager does not
            // hold.
            removedLines.add(purchasing);
            purchasingsummary.firePropertyChange("totalAmount", oldTotalAmount, purchasingsummary.getTotalAmount());
        }
    }

    /** Approves an open order (status N): approved by the user, today; its number, or null when it is not open. */
    private String approveSelected() {
        Purchasingsummary purchasingsummary = selected();
        // Only an open order (N) is approved; e.g. status A returns null and the "already
        // approved" message shows.
        if (purchasingsummary.getStatus() != 'N')
            return null;
        purchasingsummary.setStatus('A');
        // The user is merged, so approvedBy points to an instance this entity manager manages.
        purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        purchasingsummary.setApprovedDate(new Date());
        return purchasingsummary.getPurchasingNo();
    }

    @Override
    protected void customSave() {
        Purchasingsummary purchasingsummary = selected();
        // Only a new order is numbered: PO, the year, a dash, the site code and a five-digit
        // series, e.g. series 7 gives ...-00007.
        if (formState == FormState.ADD)
            purchasingsummary.setPurchasingNo(generateTransactionSeries("PO", purchasingsummary.getSiteCode().getSiteCode()));
        // Deletes the queued lines and empties the queue.
        deleteRemoved(removedLines);
    }

    @Override
    protected void performCancel() {
        // Forgets the lines removed in the cancelled edit, so a later Save does not delete them.
        removedLines.clear();
        super.performCancel();
    }

    /** Cancels the order (status C): it no longer counts as coming stock nor opens for receiving; refused once anything was received. */
    @Override
    protected void performDelete(ActionEvent evt) {
        Purchasingsummary purchasingsummary = selected();
        // Any line with a received quantity above zero blocks the delete.
        if (purchasingsummary.getPurchasingList().stream().anyMatch(purchasing -> purchasing.getReceivedQuantity() > 0)) {
            JOptionPane.showMessageDialog(this, "Cannot delete " + purchasingsummary.getPurchasingNo() + " due to receivings.");
            return;
        }
        // confirmDelete asks first, then begins the transaction on the selected header; either
        // refusal stops here.
        if (!confirmDelete())
            return;
        purchasingsummary = selected(); // the managed copy that confirmDelete put in the list
        purchasingsummary.update();
        // The order is kept and marked cancelled (C) rather than removed.
        purchasingsummary.setStatus('C');
        entityManager.getTransaction().commit();
        JOptionPane.showMessageDialog(this, "Record deleted.");
        // Refreshes the details and the buttons; status C turns Print and Delete off.
        rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Emptied first, so a failing query leaves no stale headers.
        purchasingsummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        // DISTINCT, because joining the lines repeats a header once per line; the item filter
        // matches an order holding that item on any line. WHERE 1 = 1 lets each condition start
        // with AND.
        StringBuilder query = new StringBuilder("SELECT DISTINCT purchasingsummary FROM Purchasing purchasing"
                + " JOIN purchasing.purchasingNo purchasingsummary WHERE 1 = 1");
        where(query, param, "purchasingsummary.siteCode = :site", "site", siteCodeFilter.getEntity());
        where(query, param, "purchasingsummary.supplierCode = :supplier", "supplier", supplierCodeFilter.getEntity());
        where(query, param, "purchasing.itemCode = :item", "item", itemFilter.getEntity());
        where(query, param, "purchasingsummary.purchasingNo LIKE :search", "search", "%" + documentNoFilter.getText() + "%");
        where(query, param, "purchasingsummary.purchasingDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "purchasingsummary.purchasingDate <= :toDate", "toDate", toDateFilter.getDate());
        // load re-reads headers and their lines from the database rather than the cache.
        purchasingsummaryList.addAll(load(query, param));
    }

    @Override
    protected void rowSelectionChanged() {
        Purchasingsummary purchasingsummary = selected();
        // No selection shows an empty detail table; otherwise the first line is selected.
        showDetails(purchasingList, purchasingTable, purchasingsummary == null ? null : purchasingsummary.getPurchasingList());
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // Ordered and Price are editable only while editing; Received and Amount stay read-only.
        enableColumns(purchasingTable, "Ordered", "Price");
        Purchasingsummary purchasingsummary = selected();
        // enableByStatus changes nothing with no selection or while editing.
        enableByStatus(purchasingsummary == null ? null : purchasingsummary.getStatus(), approveButton, printButton);
    }
}
