/*
 * Keeps supplier returns of one transaction type. The filter fills the summary table, and the
 * selected return is bound to the header fields, with its lines in the detail table. Each line
 * points at a received line and holds a returned quantity. Add Item picks received lines through a
 * lookup, and Delete removes lines but always keeps at least one; removed lines wait in
 * removedLines until Save. removedLines and touchedLines hold the state of a single edit and are
 * cleared on save and on cancel. Deleting the whole return marks it cancelled and takes each
 * line's quantity back off its received line's ReturnQuantity.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Receiving;
import entity.Receivingreturn;
import entity.Receivingreturndetail;
import entity.Transactiontype;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
import lookup.ReceivingDialogForReturn;

import org.jdesktop.observablecollections.ObservableCollections;

import report.ReportLoader;

/** Returns to a supplier of goods received at a site: each line raises the received line's ReturnQuantity, which the stock subtracts. */
public class ReceivingReturnEntry extends BaseTransaction {

    private final Transactiontype transactiontype;
    /**
     * Each form gets its own entity manager from the "PU" unit. All loads, refreshes and commits
     * below go through it, so entities found here are managed by this manager only.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Observable lists, so the bound summary and detail tables follow additions and removals made
     * in code.
     */
    private final List<Receivingreturn> receivingreturnList = ObservableCollections.observableList(new ArrayList<Receivingreturn>());
    private final List<Receivingreturndetail> detailList = ObservableCollections.observableList(new ArrayList<Receivingreturndetail>());
    private final JTable summaryTable = new JTable(), detailTable = new JTable();
    private final JTextField returnNoField = new JTextField(), remarksField = new JTextField(), documentNoFilter = new JTextField();
    private final BaseLookup siteCodeField = lookup(LookupType.Site), supplierCodeField = lookup(LookupType.Supplier),
            preparedByField = lookup(LookupType.User), siteCodeFilter = lookup(LookupType.Site), supplierCodeFilter = lookup(LookupType.Supplier),
            itemFilter = lookup(LookupType.Item);
    private final JDateChooser returnDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final JFormattedTextField numberOfItemsField = new JFormattedTextField();
    private final JButton filterButton = new JButton("Load"), approveButton = new JButton("Approve"), printButton = new JButton("Print"),
            addItemButton = new JButton("Add Item"), deleteDetailButton = new JButton("Delete");
    /** Lines removed while editing (deleted on Save) and the received lines an edit touched (read afresh once). */
    private final List<Receivingreturndetail> removedLines = new ArrayList<>();
    private final Set<Receiving> touchedLines = new HashSet<>();

    /**
     * The base setup has to run before initComponents, and setBaseTable comes after it, because
     * the summary table only gets its columns inside initComponents.
     */
    public ReceivingReturnEntry(Transactiontype transactiontype) {
        this.transactiontype = transactiontype;
        initTransaction(entityManager, receivingreturnList, Receivingreturn.class, filterButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);
        initComponents();
        setBaseTable(summaryTable);
        // Site and supplier can be changed only while adding; once a return exists they stay
        // fixed, since its lines were chosen for that site and supplier.
        addBaseEditableOnAdd(Arrays.asList(siteCodeField, supplierCodeField));
        addBaseEditableAlways(Arrays.asList(returnDateField, remarksField, addItemButton, deleteDetailButton));
    }

    private void initComponents() {
        table(receivingreturnList, summaryTable, "returnNo", "Return No", String.class,
                "supplierCode.supplierName", "Supplier", String.class, "returnDate", "Date", Date.class, "status", "Status", Character.class);
        summaryTable.getColumn("Date").setCellRenderer(dateRenderer);
        summaryTable.getColumn("Status").setCellRenderer(statusRenderer);
        table(detailList, detailTable, "receivingID.receivingNo.receivingNo", "RR No", String.class,
                "receivingID.itemCode", "Item", Item.class, "receivingID.receivedQuantity", "Received", Double.class,
                "receivingID.available", "Remaining", Double.class, "quantity", "Returned", Double.class);
        detailTable.getColumn("Item").setPreferredWidth(250);
        for (String column : new String[] {"Received", "Remaining", "Returned"})
            detailTable.getColumn(column).setCellRenderer(quantityRenderer);
        detailTable.getColumn("Returned").setCellEditor(new DoubleEditor("#,##0.##"));

        bind(summaryTable, "returnNo", returnNoField);
        bind(summaryTable, "returnDate", returnDateField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, "supplierCode", supplierCodeField);
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "preparedBy", preparedByField);
        bind(summaryTable, "numberOfItems", numberOfItemsField);
        // The site lookup only offers sites in the logged-in user's area.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());

        addItemButton.addActionListener(e -> addItem());
        deleteDetailButton.addActionListener(e -> deleteDetail());
        approveButton.addActionListener(e -> approve(this::approveSelected));
        printButton.addActionListener(e -> ReportLoader.showReturnToSupplier(selected().getReturnNo(), entityManager));

        arrange(grid("Site:", siteCodeFilter, "Date:", fromDateFilter, "Supplier:", supplierCodeFilter, "To:", toDateFilter,
                "Item:", itemFilter, "Search:", documentNoFilter, null, null, null, filterButton), summaryTable,
                grid("Return No:", returnNoField, "Return Date:", returnDateField, "Site:", siteCodeField,
                "Prepared By:", preparedByField, "Supplier:", supplierCodeField, "No. of Items:", numberOfItemsField, "Remarks:", remarksField),
                row(approveButton, addButton, editButton, saveButton, deleteButton, cancelButton, printButton),
                detailTable, row(addItemButton, deleteDetailButton));
        baseBindingGroup.bind();
    }

    private Receivingreturn selected() {
        return (Receivingreturn) fetchEntityFromList();
    }

    /** Adds the chosen lines of the supplier's approved receiving reports at the site, each returning what is left of it. */
    private void addItem() {
        Receivingreturn receivingreturn = selected();
        // The lookup needs both codes to narrow the received lines, so nothing opens until the
        // header has them.
        if (receivingreturn.getSiteCode() == null || receivingreturn.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Select the site and the supplier first.");
            return;
        }
        // Only inventory items whose received line still has more than 0.01 left are offered; a
        // null ReturnQuantity counts as 0. For example, received 10, issued 3 and returned null
        // leaves 7, which is offered; received 10, issued 3 and returned 7 leaves 0, which is not.
        StringBuilder filter = new StringBuilder(" AND itemgroup.Inventory = 1 AND ReceivedQuantity - IssuedQuantity - IFNULL(ReturnQuantity, 0) > 0.01 ");
        // Each received line already on this return is excluded by ID, so the same received line
        // cannot be added twice.
        for (Receivingreturndetail detail : detailList)
            filter.append(" AND ReceivingID <> ").append(detail.getReceivingID().getReceivingID());
        // The keys come back as text-convertible values and are parsed as Long IDs of receiving.
        for (Object key : choose(new ReceivingDialogForReturn(this, receivingreturn.getSiteCode().getSiteCode(), receivingreturn.getSupplierCode().getSupplierCode(), filter.toString(), entityManager), this)) {
            Receiving receiving = entityManager.find(Receiving.class, Long.valueOf(key.toString()));
            // A received line is refreshed from the database only the first time this edit touches
            // it. A later refresh would overwrite any changes already made to it in memory during
            // the edit.
            if (touchedLines.add(receiving))
                entityManager.refresh(receiving);
            Receivingreturndetail detail = new Receivingreturndetail();
            detail.setReturnNo(receivingreturn);
            detail.setReceivingID(receiving);
            // The new line defaults to returning everything still available on the received line.
            detail.setQuantity(receiving.getAvailable());
            // The count is read before the add and fired after it, so the bound No. of Items field
            // sees the change.
            int oldNumberOfItems = receivingreturn.getNumberOfItems();
            receivingreturn.getReceivingreturndetailList().add(detail);
            receivingreturn.firePropertyChange("numberOfItems", oldNumberOfItems, receivingreturn.getNumberOfItems());
            detailList.add(detail);
            // The new line is selected, so the last added line is the one shown.
            selectRow(detailTable, detailList.size() - 1);
        }
    }

    private void deleteDetail() {
        Receivingreturn receivingreturn = selected();
        for (Receivingreturndetail detail : selectedRows(detailTable, detailList)) {
            // The check runs before each removal. With three lines all selected, the first two are
            // removed and the third triggers the message, and the loop stops there.
            if (detailList.size() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
                return;
            }
            // The received line is recorded as touched, so adding it again in this edit skips the
            // refresh that would discard its in-memory state.
            touchedLines.add(detail.getReceivingID());
            // The line's quantity is zeroed before it leaves both lists and is queued in
            // removedLines for deletion on Save.
            detail.setQuantity(0.0);
            int oldNumberOfItems = receivingreturn.getNumberOfItems();
            removeSame(receivingreturn.getReceivingreturndetailList(), detail);
            receivingreturn.firePropertyChange("numberOfItems", oldNumberOfItems, receivingreturn.getNumberOfItems());
            removeSame(detailList, detail);
            removedLines.add(detail);
        }
    }

    /** Approves an open return (status N); its number, or null when it is not open. */
    private String approveSelected() {
        Receivingreturn receivingreturn = selected();
        // Any status other than N, such as A or C, leaves the return unchanged and reports null.
        if (receivingreturn.getStatus() != 'N')
            return null;
        receivingreturn.setStatus('A');
        return receivingreturn.getReturnNo();
    }

    @Override
    protected void customSave() {
        Receivingreturn receivingreturn = selected();
        // A return number is drawn only for new returns, from the type's series code and the site
        // code; edits keep their number.
        if (formState == FormState.ADD)
            receivingreturn.setReturnNo(generateTransactionSeries(receivingreturn.getTypeCode().getSeriesCode(), receivingreturn.getSiteCode().getSiteCode()));
        deleteRemoved(removedLines);
        // Clearing the set makes the next edit refresh received lines from the database again.
        touchedLines.clear();
    }

    @Override
    protected void performCancel() {
        // Both lists are cleared after the base cancel, so a later Save does not delete lines from
        // an abandoned edit.
        super.performCancel();
        removedLines.clear();
        touchedLines.clear();
    }

    /** Cancels the return (status C): the received lines get their quantities back, so the stock rises again. */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (!confirmDelete())
            return;
        Receivingreturn receivingreturn = selected();
        for (Receivingreturndetail detail : receivingreturn.getReceivingreturndetailList()) {
            Receiving receiving = detail.getReceivingID();
            // Each received line is refreshed first, so the subtraction works on the stored
            // ReturnQuantity and not on a stale in-memory value.
            entityManager.refresh(receiving);
            // The line's quantity is taken back off, rounded to two decimals. For example, a
            // ReturnQuantity of 5.0 less a line quantity of 2.5 leaves 2.5.
            receiving.setReturnQuantity(Receiving.round2(receiving.getReturnQuantity() - detail.getQuantity()));
        }
        receivingreturn.update();
        // The header is kept and marked C rather than removed, and the commit then stores the
        // header and all the adjusted received lines together.
        receivingreturn.setStatus('C');
        entityManager.getTransaction().commit();
        JOptionPane.showMessageDialog(this, "Record deleted.");
        rowSelectionChanged();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingreturn receivingreturn = (Receivingreturn) super.performAdd(evt);
        // The type is looked up again through this form's own manager, so the new return refers to
        // a managed instance.
        receivingreturn.setTypeCode(entityManager.find(Transactiontype.class, transactiontype.getTypeCode()));
        return receivingreturn;
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        receivingreturnList.clear();
        Map<String, Object> param = new HashMap<>();
        // The query starts from the lines so that it can filter by item. DISTINCT turns one row
        // per line back into one row per return, and the inner join means only returns with at
        // least one line are listed.
        StringBuilder query = new StringBuilder("SELECT DISTINCT receivingreturn FROM Receivingreturndetail detail"
                + " JOIN detail.returnNo receivingreturn WHERE receivingreturn.typeCode.typeCode = :type");
        param.put("type", transactiontype.getTypeCode());
        where(query, param, "receivingreturn.siteCode = :site", "site", siteCodeFilter.getEntity());
        where(query, param, "receivingreturn.supplierCode = :supplier", "supplier", supplierCodeFilter.getEntity());
        where(query, param, "detail.receivingID.itemCode = :item", "item", itemFilter.getEntity());
        where(query, param, "receivingreturn.returnNo LIKE :search", "search", "%" + documentNoFilter.getText() + "%");
        where(query, param, "receivingreturn.returnDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "receivingreturn.returnDate <= :toDate", "toDate", toDateFilter.getDate());
        receivingreturnList.addAll(load(query, param));
    }

    @Override
    protected void rowSelectionChanged() {
        Receivingreturn receivingreturn = selected();
        // With no selection, showDetails gets null for the lines.
        showDetails(detailList, detailTable, receivingreturn == null ? null : receivingreturn.getReceivingreturndetailList());
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // Only the Returned column of the detail table is editable; the other columns come from
        // the received line.
        enableColumns(detailTable, "Returned");
        Receivingreturn receivingreturn = selected();
        enableByStatus(receivingreturn == null ? null : receivingreturn.getStatus(), approveButton, printButton);
    }
}
