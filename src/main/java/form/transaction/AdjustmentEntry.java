/*
 * Keeps inventory adjustments: each is a Receivingsummary header of transaction type ADJ, with
 * Receiving lines that carry an item, a quantity and a cost. Load runs performFilter to fill the
 * header list. Selecting a header makes rowSelectionChanged copy its lines, ordered by seq, into
 * the detail list behind the lower table. Add Item and Delete Item change both the header's own
 * line list and that displayed copy. Saved lines taken off are held in removedList until
 * customSave deletes them or performCancel drops them. Delete keeps the header: it removes its
 * lines and sets status C, and it refuses when any line has withdrawals.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import editor.DoubleEditor;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Transactiontype;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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

/** Inventory > Inventory Adjustment: an ADJ receiving whose lines raise (positive) or lower (negative) a site's stock. */
public class AdjustmentEntry extends BaseTransaction {

    /**
     * One entity manager for this form, built from the "PU" unit and handed to the base by
     * initTransaction. Lookups, finds, Load and the delete transaction therefore all work on the
     * same managed objects.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Observable, so the bound summary table follows each clear and addAll that performFilter
     * makes.
     */
    private final List<Receivingsummary> receivingsummaryList = ObservableCollections.observableList(new ArrayList<Receivingsummary>());
    /**
     * A display copy of the selected header's lines, rebuilt on each selection; the header's
     * getReceivingList is the entity's own list, so the item handlers change both.
     */
    private final List<Receiving> receivingList = ObservableCollections.observableList(new ArrayList<Receiving>());
    /**
     * Saved lines (those with an id) that were taken off during an edit; emptied by deleteRemoved
     * on Save or by performCancel.
     */
    private final List<Receiving> removedList = new ArrayList<>();
    private final JTable summaryTable = new JTable(), receivingTable = new JTable();
    private final JTextField adjustmentNoField = new JTextField(), remarksField = new JTextField(), searchFilter = new JTextField();
    private final JFormattedTextField totalAmountField = new JFormattedTextField(new DecimalFormat("#,##0.00"));
    private final JDateChooser adjustmentDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    /**
     * siteCodeFilter is a separate lookup from siteCodeField, so choosing a filter site never
     * touches the selected header.
     */
    private final BaseLookup siteCodeField = lookup(LookupType.Site), preparedByField = lookup(LookupType.User), siteCodeFilter = lookup(LookupType.Site);
    private final JButton printButton = new JButton("Print"), filterButton = new JButton("Load"),
            addItemButton = new JButton("Add Item"), deleteDetailButton = new JButton("Delete Item");

    /**
     * initTransaction must come first: it creates the binding group that table() and bind() in
     * initComponents add to, and the Add, Edit, Save, Cancel and Delete buttons that arrange lays
     * out. Its initFields reads the component fields, which are already set because field
     * initializers run before the constructor body.
     */
    public AdjustmentEntry() {
        initTransaction(entityManager, receivingsummaryList, Receivingsummary.class, filterButton);
        setBasePrintButton(printButton);
        initComponents();
        setBaseTable(summaryTable);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(Arrays.asList(adjustmentDateField, remarksField, addItemButton, deleteDetailButton));
    }

    private void initComponents() {
        // Summary columns are 0 Adjustment #, 1 Site, 2 Date, 3 Status, and the renderer indexes
        // below depend on this order.
        table(receivingsummaryList, summaryTable, "receivingNo", "Adjustment #", String.class,
                "siteCode.siteName", "Site", String.class, "actualReceivedDate", "Date", Date.class, "status", "Status", Character.class);
        // Detail columns are 0 #, 1 Item, 2 Remarks, 3 Quantity, 4 Cost. All start read-only;
        // stateChanged opens only Remarks and Quantity, so Cost stays as set when the item was
        // added.
        table(receivingList, receivingTable, "seq", "#", Integer.class, "itemCode.itemDesc", "Item", String.class,
                "memo", "Remarks", String.class, "receivedQuantity", "Quantity", Double.class, "price", "Cost", Double.class);
        bind(summaryTable, "receivingNo", adjustmentNoField);
        bind(summaryTable, "actualReceivedDate", adjustmentDateField);
        bind(summaryTable, "siteCode", siteCodeField);
        bind(summaryTable, "remarks", remarksField);
        bind(summaryTable, "preparedBy", preparedByField);
        bind(summaryTable, "totalAmount", totalAmountField);
        // bind() only adds the header field bindings to the group. Binding the group here, after
        // every bind call, makes those fields follow the selected row.
        baseBindingGroup.bind();
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        receivingTable.getColumnModel().getColumn(0).setMaxWidth(40);
        receivingTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        receivingTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        addItemButton.addActionListener(this::addItemButtonActionPerformed);
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        printButton.addActionListener(this::printButtonActionPerformed);

        // grid puts two label and field pairs on each row. The filter grid's third row is three
        // empty cells and then Load, so the button sits under the To date.
        arrange(grid("Site:", siteCodeFilter, "From:", fromDateFilter, "Search:", searchFilter, "To:", toDateFilter, null, null, null, filterButton), summaryTable,
                grid("Adjustment No.:", adjustmentNoField, "Date:", adjustmentDateField, "Site:", siteCodeField,
                "Prepared By:", preparedByField, "Remarks:", remarksField, "Amount:", totalAmountField),
                row(addButton, editButton, saveButton, cancelButton, deleteButton, printButton), receivingTable, row(addItemButton, deleteDetailButton));
    }

    /**
     * The site is checked before the dialog opens because ItemDialog is scoped to the header's
     * site code and to items with Inventory = 1.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select the site first.");
            return;
        }
        // Every chosen key becomes a new line. Nothing checks whether the item is already on the
        // adjustment, so choosing it again adds a second line.
        for (Object key : choose(new ItemDialog(this, receivingsummary.getSiteCode().getSiteCode(), " AND Inventory = 1 ", "NORMAL", entityManager), addItemButton)) {
            Item item = entityManager.find(Item.class, key);
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            receiving.setItemCode(item);
            // A null item cost is stored as 0.0, so a new line's price is never null.
            receiving.setPrice(item.getCost() == null ? 0.0 : item.getCost());
            // The seq from the header's nextSeq gives the order in which rowSelectionChanged sorts
            // the lines.
            receiving.setSeq(receivingsummary.nextSeq());
            receivingsummary.getReceivingList().add(receiving);
            receivingList.add(receiving);
        }
        // Selects the last row, which after the loop is the last line added.
        selectRow(receivingTable, receivingList.size() - 1);
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // With no row selected there is nothing to delete.
        if (receivingTable.getSelectedRow() == -1)
            return;
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // The table has a row sorter from table(), so the view row is converted to the list index.
        // For example, view row 0 of a table sorted by Item may be list element 3.
        Receiving receiving = receivingList.remove(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        // Removed by identity: new lines without an id may be equal to one another.
        removeSame(receivingsummary.getReceivingList(), receiving);
        // A line that was never saved is simply dropped; only a saved one is queued for deletion
        // on Save.
        if (receiving.getReceivingID() != null)
            removedList.add(receiving);
        // Re-reads getTotalAmount so the bound Amount field shows the header's total without the
        // removed line.
        receivingsummary.firePropertyChange("totalAmount", null, receivingsummary.getTotalAmount());
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Any failure while loading or showing the report only shows its message.
            ReportLoader.showAdjustment(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first, so with no header selected the detail table is left empty.
        receivingList.clear();
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary != null)
            receivingList.addAll(receivingsummary.getReceivingList());
        // Sorted by seq because the header's list is shown in seq order, whatever order it holds.
        receivingList.sort(Comparator.comparingInt(Receiving::getSeq));
        // Re-applies column editability for the newly shown lines.
        stateChanged();
    }

    @Override
    protected void stateChanged() {
        // enableColumns passes the editing flag, so Remarks and Quantity are editable only while
        // editing.
        enableColumns(receivingTable, "Remarks", "Quantity");
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The new header gets type ADJ, today's date and the user's site. When the user has no
        // site, it stays null and Add Item refuses until one is chosen.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        receivingsummary.setActualReceivedDate(new Date());
        receivingsummary.setSiteCode(userSite());
        return receivingsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // A cancelled (C) adjustment is refused and only a message is shown.
        editUnlessCancelled(evt, receivingsummary == null ? null : receivingsummary.getStatus());
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // The number is made only on Add and needs the header's type and site. For series code AJ,
        // site S1 and next number 42, generateTransactionSeries gives AJyyyy-S1-00042.
        if (formState == FormState.ADD)
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode()));
        // Deletes the queued lines the entity manager holds and empties removedList.
        deleteRemoved(removedList);
    }

    @Override
    protected void performCancel() {
        // Cleared before super so lines dropped in a cancelled edit are not deleted by a later
        // Save.
        removedList.clear();
        super.performCancel();
    }

    /** Cancels the adjustment: its lines are removed, so the stock is as before it. */
    @Override
    protected void performDelete(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Stops with no selection, on an already cancelled header, or when the confirmation or the
        // transaction start that confirmDelete makes is refused.
        if (receivingsummary == null || receivingsummary.getStatus() == 'C' || !confirmDelete())
            return;
        receivingsummary = (Receivingsummary) fetchEntityFromList(); // the managed copy that confirmDelete put in the list
        // Checks every line before anything changes. One line with withdrawals rolls back the
        // transaction confirmDelete began and leaves the adjustment untouched.
        for (Receiving receiving : receivingsummary.getReceivingList())
            if (!receiving.getWithdrawalList().isEmpty()) {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "Cannot delete the adjustment due to issuances.");
                return;
            }
        // Each line is removed from the entity manager, and only then is the header's list
        // cleared, since the loop runs over that same list.
        for (Receiving receiving : receivingsummary.getReceivingList())
            entityManager.remove(receiving);
        receivingsummary.getReceivingList().clear();
        receivingsummary.setStatus('C');
        receivingsummary.update();
        entityManager.getTransaction().commit();
        // Rebuilds the detail view, which is now empty.
        rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The search text is wrapped in %, so "12" matches any number containing 12, and an empty
        // box matches every number. Site and dates are added by where only when set.
        receivingsummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        param.put("search", "%" + searchFilter.getText() + "%");
        StringBuilder query = new StringBuilder("SELECT r FROM Receivingsummary r WHERE r.typeCode.typeCode = 'ADJ' AND r.receivingNo LIKE :search");
        where(query, param, "r.siteCode = :site", "site", siteCodeFilter.getEntity());
        where(query, param, "r.actualReceivedDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "r.actualReceivedDate <= :toDate", "toDate", toDateFilter.getDate());
        receivingsummaryList.addAll(load(query.append(" ORDER BY r.receivingNo"), param));
    }
}
