/*
 * A Swing master-detail form for sales withdrawals. The left panel filters and lists
 * Withdrawalsummary headers, and the right panel edits the selected header and its Withdrawal
 * detail lines. BaseTransaction supplies the add, edit, save, delete and filter cycle, which this
 * class extends through overrides and a single EntityManager it registers with the base form.
 * Beans-binding copies the selected header's properties into the fields and writes edits back.
 * Edit mode snapshots each item's released quantity into map, and canSave compares that snapshot
 * against available and incoming stock, reserving any shortfall on approved purchasing lines
 * through checkPurchasing. Approve, pre-approve and delete commit or roll back the entity manager
 * transaction once the base performEdit overload has accepted the record.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;

import editor.DoubleEditor;
import editor.FloatEditor;
import editor.IntegerEditor;

import entity.Item;
import entity.Purchasing;
import entity.Salesman;
import entity.Salesmansite;
import entity.Salesorder;
import entity.Site;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.DiscountDialog;
import lookup.ItemDialog;
import lookup.SalesorderDialog;
import lookup.SiteDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import report.ReportLoader;

public class SalesEntry extends BaseTransaction {

    /**
     * Released quantity per item code as it stood when the record entered edit mode, keyed by the
     * item code String with Double values. performAdd resets it to an empty map, and canSave
     * subtracts its value from each line so that quantity this record already held is not counted
     * against stock a second time. It is null until performAdd or the ActionEvent performEdit has
     * assigned it.
     */
    HashMap map;
    /**
     * Fixed by the constructor. It decides the default type code of new headers, the type codes
     * the list query accepts, and whether the Print button is shown.
     */
    private FormFunction formFunction;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addDiscountButton;
    private JButton addOrderButton;
    private JFormattedTextField amountField;
    private JFormattedTextField amountField1;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton assignSiteButton;
    private BaseLookup bankCodeField;
    private JTextField billOfLadingField;
    private JButton cancelButton;
    private JButton changeItemButton;
    private JTextField checkNoField;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JDateChooser depositDateField;
    private JDateChooser documentDateField;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * The one persistence context of the form. The constructor registers it with the base form,
     * and the lookup dialogs receive either this instance or the base entity manager, so the
     * entities they return can be linked to the header and detail lines directly.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private BaseLookup itemGroupFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JFormattedTextField numberOfItemsField;
    private JButton preapprovedButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton printListButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    private BaseLookup salesmanCodeField;
    private BaseLookup salesmanFilter;
    private JButton saveButton;
    private JDateChooser shippingDateField;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private BaseLookup typeCodeField;
    private BaseLookup typeCodeFilter;
    private JComboBox typeFilter;
    private JTextField vesselField;
    /**
     * Observable list behind withdrawalTable, holding the detail lines of the selected header.
     * rowSelectionChanged rebuilds it, and the add-item, add-discount and add-quotation handlers
     * append to it. The detail table can be sorted, so view row numbers must pass through
     * convertRowIndexToModel before they index this list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private JLabel withdrawalNoLabel;
    /**
     * Used only in initComponents, to seed withdrawalList with an empty result.
     */
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Observable list behind summaryTable. It is also the list handed to the base form, so
     * performFilter clears and refills it instead of replacing it.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Starts as a query that matches nothing, and each performFilter call replaces it with the
     * query built from the current filters.
     */
    private Query withdrawalsummaryQuery;
    /**
     * Holds every binding created in initComponents, so the whole group is bound in one call at
     * the end of that method.
     */
    private BindingGroup bindingGroup;

    /**
     * DR lists headers of type DR or SA and gives new headers type DR. SO lists only SO headers,
     * gives new headers type SO, hides Print, and skips the type-code filter.
     */
    public enum FormFunction {

        DR, SO;
    }

    /**
     * Creates new form SalesEntry
     */
    public SalesEntry(FormFunction formFunction) {

        // Stored before anything else runs, because the Print visibility check at the end of the
        // constructor, performAdd and performFilter all branch on it.
        this.formFunction = formFunction;

        /* Initialize form components */
        initComponents();

        /* Set filter button */
        setBaseFilterButton(filterButton);

        /* Define summary table */
        setBaseTable(summaryTable);
        // The base form reads and writes the selected record through this list. It must therefore
        // be the same observable instance that summaryTable is bound to.
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        // Sharing this entity manager means the entities the base form saves, merges or removes
        // are the same managed instances the bindings and handlers modify here.
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);

        /* Call BaseForm method to add button event listeners */
        setBaseAddButton(addButton);
        // Each button handed to the base form gets its listener there, and the base form calls
        // back into performAdd, performEdit, customSave and performDelete.
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);

        /* Fields are editable when form state = ADD */
        addBaseEditableOnAdd(typeCodeField);
        // Site is add-only too. On ADD, customSave builds the withdrawal number from the header's
        // site code, and detail lines without a site of their own take the header's site when
        // saved.
        addBaseEditableOnAdd(siteCodeField);

        /* Fields are editable when form state = EDIT */
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(salesmanCodeField);
        // The delivery date belongs to the always-editable group because canSave refuses to save
        // without it and warns when it lies more than seven days from today.
        addBaseEditableAlways(deliveryDateField);

        /* Master Buttons Control */
        addBaseEditableAlways(addDiscountButton);
        // The detail-editing buttons are registered in the same group as the header fields, so the
        // base form enables and disables them in step with those fields.
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(addOrderButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(changeItemButton);
        addBaseEditableAlways(assignSiteButton);

        /* Fields of Other Details */
        addBaseEditableAlways(remarksField);

        /* Fields of Collections */
        addBaseEditableAlways(shippingDateField);
        addBaseEditableAlways(vesselField);
        addBaseEditableAlways(billOfLadingField);
        addBaseEditableAlways(bankCodeField);
        addBaseEditableAlways(checkNoField);
        // The collection fields (shipping date, vessel, bill of lading, bank, check number,
        // deposit date) become editable under the same rule as the header fields.
        addBaseEditableAlways(depositDateField);

        /* Format filters */
        setFieldProperties(fromDateFilter);
        // Applies the base form's date field settings to the two list filters.
        setFieldProperties(toDateFilter);

        // The Add Quotation button is built, wired to addOrderButtonActionPerformed and placed in
        // the layout, but starts hidden.
        addOrderButton.setVisible(false);

        /* Print button is hidden for SO form */
        if (formFunction == FormFunction.SO) {
            // updateButtonState still enables or disables this button later, but for SO it stays
            // invisible, so the change has no visible effect.
            printButton.setVisible(false);
        }
    }

    /* Initialize form components */
    @SuppressWarnings("empty-statement")
    private void initComponents() {

        // Bindings are added to this group as each component is configured, and none of them take
        // effect until bindingGroup.bind() runs at the end of the method.
        bindingGroup = new BindingGroup();

        // The Beans.isDesignTime guards let the GUI builder create the form without a database. At
        // run time the persistence unit named PU supplies the entity manager, queries and lists.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The 0 = 1 condition makes the query return no rows, so the summary table starts empty
        // yet bound to a live list. JOIN FETCH loads each header's customer together with the
        // header, which the Customer column reads through customerCode.customerName.
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding notice later add,
        // remove and clear calls and refresh its rows.
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addDetailButton = new JButton();
        withdrawalNoField = new JTextField();
        documentDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        withdrawalNoLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        jLabel4 = new JLabel();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        customerCodeField = new BaseLookup();
        jLabel12 = new JLabel();
        printButton = new JButton();
        deliveryDateField = new JDateChooser();
        jLabel13 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        termCodeField = new BaseLookup();
        documentNoField = new JTextField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        deleteButton = new JButton();
        typeCodeField = new BaseLookup();
        siteCodeField = new BaseLookup();
        jLabel19 = new JLabel();
        salesmanCodeField = new BaseLookup();
        jLabel22 = new JLabel();
        jLabel8 = new JLabel();
        addDiscountButton = new JButton();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        changeItemButton = new JButton();
        assignSiteButton = new JButton();
        amountField = new JFormattedTextField();
        jLabel21 = new JLabel();
        shippingDateField = new JDateChooser();
        jLabel23 = new JLabel();
        vesselField = new JTextField();
        jLabel24 = new JLabel();
        billOfLadingField = new JTextField();
        jLabel25 = new JLabel();
        checkNoField = new JTextField();
        jLabel26 = new JLabel();
        bankCodeField = new BaseLookup();
        depositDateField = new JDateChooser();
        jLabel27 = new JLabel();
        amountField1 = new JFormattedTextField();
        addOrderButton = new JButton();
        preapprovedButton = new JButton();
        leftPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel14 = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        siteCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel6 = new JLabel();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        jLabel18 = new JLabel();
        statusFilter = new JComboBox();
        printListButton = new JButton();
        typeCodeFilter = new BaseLookup();
        jLabel9 = new JLabel();
        typeFilter = new JComboBox();
        jLabel28 = new JLabel();
        itemGroupFilter = new BaseLookup();
        jLabel29 = new JLabel();
        salesmanFilter = new BaseLookup();
        jLabel30 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();

        // The split pane divider starts 620 pixels from the left, which sets the initial width of
        // the filter and list panel.
        jSplitPane1.setDividerLocation(620);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        // Preferred size of the editor panel, used by pack() at the end of initComponents.
        rightPanel.setPreferredSize(new Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Every header field uses this pattern. A READ_WRITE binding links summaryTable's
        // selectedElement to the field: selecting a row fills the field, and a change in the field
        // is written back into the selected Withdrawalsummary. A null or unreadable source, such
        // as when no row is selected, shows null in entity and date fields and an empty string in
        // text fields.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        // Anonymous listeners only forward the event to the matching private handler method below.
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        // The withdrawal number field is disabled. customSave generates the number when a new
        // header is saved, and this binding then displays it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // dateFormat comes from the base class, so every date chooser in the form shows dates the
        // same way.
        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentDate}"), documentDateField, BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Withdrawal No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        withdrawalTable.setShowGrid(false);
        withdrawalTable.setShowVerticalLines(true);
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);
        // The detail table binds straight to withdrawalList. The binding order fixes the column
        // indices used below and in the handlers: 0 #, 1 ItemCode, 2 Item, 3 Specs, 4 Tono, 5
        // Caliber, 6 Quantity, 7 Price, 8 to 12 for %1 to %5, 13 Direct, 14 Amount, 15 Site.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("ItemCode");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.tono}"));
        columnBinding.setColumnName("Tono");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.caliber}"));
        columnBinding.setColumnName("Caliber");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage1}"));
        columnBinding.setColumnName("%1");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage2}"));
        columnBinding.setColumnName("%2");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage3}"));
        columnBinding.setColumnName("%3");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage4}"));
        columnBinding.setColumnName("%4");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage5}"));
        columnBinding.setColumnName("%5");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${direct1}"));
        columnBinding.setColumnName("Direct");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Amount shows the line's tempAmount property, a value the Withdrawal entity computes. No
        // setter is called on it anywhere in this class.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Site shows the line's own site, which Assign Site sets and customSave fills from the
        // header site when empty.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCodeDetail.siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // The editors and renderers are attached by position, following the index list above.
        // Inserting or reordering a column binding therefore moves each editor to a different
        // column.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(30);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(230);
            // Quantity, column 6, is edited with the whole-number pattern #,##0, while Price,
            // column 7, keeps two decimals.
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(8).setPreferredWidth(50);
            // Columns 8 to 12 hold the five percentage discounts as Float values, each 50 pixels
            // wide and drawn with the base class's percentageRenderer.
            withdrawalTable.getColumnModel().getColumn(8).setCellEditor(new FloatEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(percentageRenderer);
            withdrawalTable.getColumnModel().getColumn(9).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(9).setCellEditor(new FloatEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(9).setCellRenderer(percentageRenderer);
            withdrawalTable.getColumnModel().getColumn(10).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(10).setCellEditor(new FloatEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(10).setCellRenderer(percentageRenderer);
            withdrawalTable.getColumnModel().getColumn(11).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(11).setCellEditor(new FloatEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(11).setCellRenderer(percentageRenderer);
            withdrawalTable.getColumnModel().getColumn(12).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(12).setCellEditor(new FloatEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(12).setCellRenderer(percentageRenderer);
            withdrawalTable.getColumnModel().getColumn(13).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(13).setCellRenderer(amountRenderer);
            // Columns 13 and 14, Direct and Amount, use the two-decimal amount editor and
            // renderer.
            withdrawalTable.getColumnModel().getColumn(14).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(14).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        // The approval fields are disabled for direct editing. The approve handler and ActionEvent
        // performEdit set approvedBy and approvedDate, and these bindings display them.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Invoice Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        // The customer lookup first gets the logged-in user's area code as its filter. The
        // empty-string calls further down replace it, and the filter binding below writes the
        // selected header's site area into it.
        customerCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // Points the customer lookup filter at the area code of the selected header's site, so
        // choosing a site also decides which area's customers the lookup offers.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), customerCodeField, BeanProperty.create("filter"), "customerCodeFieldFilter");
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("DR Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        // canSave reads this date through the field to decide whether to validate at all, and
        // compares the header's deliveryDate, which this binding keeps equal to it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Shows whole numbers with grouping, for example 1,250.
        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        // This binding only reads. The count comes from the header's detail list, so the handlers
        // that add or remove lines fire a numberOfItems property change after each change to keep
        // this field current.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Terms:");
        jLabel7.setName("jLabel7"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Invoice No:");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel3.setText("Type Code:");
        jLabel3.setName("jLabel3"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        customerCodeField.setFilter("");

        typeCodeField.setEnabled(false);
        // Restricts the type lookup to the DR and SA transaction types.
        typeCodeField.setFilter("AND (transactiontype.TypeCode = 'DR' OR transactiontype.TypeCode = 'SA')");
        typeCodeField.setLookupType(BaseLookup.LookupType.WithdrawalType);
        typeCodeField.setName("typeCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.typeCode}"), typeCodeField, BeanProperty.create("entity"), "typeCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerCodeField.setFilter("");

        siteCodeField.setEnabled(false);
        // The site lookup is filtered by the logged-in user's area code.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel19.setText("Site:");
        jLabel19.setName("jLabel19"); // NOI18N

        customerCodeField.setFilter("");

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        // The header property is spelled salesManCode, and the summary table column and
        // performFilter use the same spelling.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesManCode}"), salesmanCodeField, BeanProperty.create("entity"), "salesmanCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel22.setText("No of Items:");
        jLabel22.setName("jLabel22"); // NOI18N

        jLabel8.setText("Sales Agent:");
        jLabel8.setName("jLabel8"); // NOI18N

        addDiscountButton.setText("Add Discount");
        addDiscountButton.setName("addDiscountButton"); // NOI18N
        addDiscountButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDiscountButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20"); // NOI18N

        changeItemButton.setText("Change Item");
        changeItemButton.setName("changeItemButton"); // NOI18N
        changeItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeItemButtonActionPerformed(evt);
            }
        });

        assignSiteButton.setText("Assign Site");
        assignSiteButton.setName("assignSiteButton"); // NOI18N
        assignSiteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                assignSiteButtonActionPerformed(evt);
            }
        });

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // Shows the header's originalAmount with two decimals. Removing a detail fires an
        // originalAmount property change so this field follows.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.originalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel21.setText("Amount / DC:");
        jLabel21.setName("jLabel21"); // NOI18N

        shippingDateField.setDateFormatString(dateFormat);
        shippingDateField.setEnabled(false);
        shippingDateField.setName("shippingDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.shippingDate}"), shippingDateField, BeanProperty.create("date"), "shippingDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel23.setText("Shipping Date:");
        jLabel23.setName("jLabel23"); // NOI18N

        vesselField.setEnabled(false);
        vesselField.setName("vesselField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.vessel}"), vesselField, BeanProperty.create("text"), "vesselFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel24.setText("Vessel:");
        jLabel24.setName("jLabel24"); // NOI18N

        billOfLadingField.setEnabled(false);
        billOfLadingField.setName("billOfLadingField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.billOfLading}"), billOfLadingField, BeanProperty.create("text"), "billOfLadingFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel25.setText("Bill of Lading:");
        jLabel25.setName("jLabel25"); // NOI18N

        checkNoField.setEnabled(false);
        checkNoField.setName("checkNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkNo}"), checkNoField, BeanProperty.create("text"), "checkNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel26.setText("Bank / Check:");
        jLabel26.setName("jLabel26"); // NOI18N

        bankCodeField.setEnabled(false);
        bankCodeField.setLookupType(BaseLookup.LookupType.Bank);
        bankCodeField.setName("bankCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.bankCode}"), bankCodeField, BeanProperty.create("entity"), "bankCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        depositDateField.setDateFormatString(dateFormat);
        depositDateField.setEnabled(false);
        depositDateField.setName("depositDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.depositDate}"), depositDateField, BeanProperty.create("date"), "depositDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel27.setText("Check Date:");
        jLabel27.setName("jLabel27"); // NOI18N

        amountField1.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField1.setEnabled(false);
        amountField1.setName("amountField1"); // NOI18N

        // Opens the sales-order dialog; the constructor hides this button.
        addOrderButton.setText("Add Quotation");
        addOrderButton.setName("addOrderButton"); // NOI18N
        addOrderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOrderButtonActionPerformed(evt);
            }
        });

        preapprovedButton.setText("Pre-approve");
        preapprovedButton.setName("preapprovedButton"); // NOI18N
        preapprovedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preapprovedButtonActionPerformed(evt);
            }
        });

        // The editor panel has three column groups of labels and fields, the action button rows, a
        // separator, the detail table, and the detail buttons along the bottom.
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jSeparator1))
            .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(preapprovedButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(assignSiteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(changeItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addDiscountButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addOrderButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))))
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(withdrawalNoLabel)
                    .addComponent(jLabel20)
                    .addComponent(jLabel19)
                    .addComponent(jLabel3)
                    .addComponent(jLabel7)
                    .addComponent(jLabel2)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(jLabel24)
                    .addComponent(jLabel26))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(checkNoField, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                    .addComponent(vesselField, Alignment.TRAILING)
                    .addComponent(typeCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(preparedByField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(withdrawalNoField, Alignment.TRAILING)
                    .addComponent(salesmanCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(remarksField, Alignment.TRAILING))
                .addGap(20, 20, 20)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel11)
                            .addComponent(jLabel12)
                            .addComponent(jLabel1))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(documentDateField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addComponent(documentNoField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addComponent(deliveryDateField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel23)
                            .addComponent(jLabel25)
                            .addComponent(jLabel27))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(depositDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(shippingDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(billOfLadingField, Alignment.TRAILING)))
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                            .addComponent(jLabel22)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                        .addGroup(rightPanelLayout.createSequentialGroup()
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                .addGroup(rightPanelLayout.createSequentialGroup()
                                    .addGap(16, 16, 16)
                                    .addComponent(jLabel21))
                                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                .addGroup(rightPanelLayout.createSequentialGroup()
                                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(amountField1, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)))))))
        );
        // These five fields are kept the same width whatever their preferred sizes.
        rightPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {approvedDateField, deliveryDateField, documentDateField, documentNoField, numberOfItemsField});
        // The vertical layout stacks the header rows, the collection rows, the header buttons, the
        // separator, the detail table with a 177-pixel preferred height that can grow, and the
        // detail buttons.
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(withdrawalNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12))
                    .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel19))
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1))
                            .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, Alignment.TRAILING))
                        .addGap(1, 1, 1)))
                .addGap(5, 5, 5)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8))
                        .addGap(7, 7, 7)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(termCodeField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7, Alignment.TRAILING)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22))
                        .addGap(4, 4, 4)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))))
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel21)
                            .addComponent(amountField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(shippingDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(vesselField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel24)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20)
                    .addComponent(billOfLadingField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel25))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(checkNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel26)
                            .addComponent(jLabel27))
                        .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(depositDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(addButton)
                            .addComponent(saveButton)
                            .addComponent(cancelButton)
                            .addComponent(editButton)
                            .addComponent(printButton)
                            .addComponent(deleteButton))
                        .addGap(7, 7, 7))
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(preapprovedButton)
                            .addComponent(approveButton))
                        .addPreferredGap(ComponentPlacement.RELATED)))
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(addDiscountButton)
                    .addComponent(changeItemButton)
                    .addComponent(assignSiteButton)
                    .addComponent(addOrderButton))
                .addContainerGap())
        );
        // Each linkSize call gives a label and its field the same height so their rows line up.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, numberOfItemsField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {documentDateField, withdrawalNoField, withdrawalNoLabel});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel4});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, jLabel5, preparedByField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel12});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel7, termCodeField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, typeCodeField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, siteCodeField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel8, salesmanCodeField});

        // The editor goes on the right of the split pane and the filter panel with the list on the
        // left.
        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The customer filter lookup is limited to customers matching the user's area code.
        customerCodeFilter.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        // The site filter lookup has no filter and offers every site. performFilter's rights
        // checks decide whether the chosen site can actually widen the results.
        siteCodeFilter.setFilter(null);
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Type Code:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // performFilter turns the choice into a status code by its first letter: New gives 'N',
        // Pre-approved gives 'P', Approved gives 'A'. All adds no status condition.
        statusFilter.setModel(new DefaultComboBoxModel(new String[] { "All", "New", "Pre-approved", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        // Same DR and SA restriction as the editor's type field. performFilter applies this filter
        // only in the DR form.
        typeCodeFilter.setFilter("AND (transactiontype.TypeCode = 'DR' OR transactiontype.TypeCode = 'SA')");
        typeCodeFilter.setLookupType(BaseLookup.LookupType.WithdrawalType);
        typeCodeFilter.setName("typeCodeFilter"); // NOI18N

        jLabel9.setText("Salesman:");
        jLabel9.setName("jLabel9"); // NOI18N

        // Charge keeps headers whose term code is CHARGE, Sales keeps every other term code, and
        // All adds no term condition.
        typeFilter.setModel(new DefaultComboBoxModel(new String[] { "All", "Charge", "Sales" }));
        typeFilter.setName("typeFilter"); // NOI18N

        jLabel28.setText("Type:");
        jLabel28.setName("jLabel28"); // NOI18N

        itemGroupFilter.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupFilter.setName("itemGroupFilter"); // NOI18N

        jLabel29.setText("Group:");
        jLabel29.setName("jLabel29"); // NOI18N

        salesmanFilter.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanFilter.setName("salesmanFilter"); // NOI18N

        jLabel30.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel30.setText("To:");
        jLabel30.setName("jLabel30"); // NOI18N

        // The filter panel puts the lookups in one column, with the dates, status, type, type code
        // and the Print and Load buttons beside them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17)
                    .addComponent(jLabel9)
                    .addComponent(jLabel29))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(itemGroupFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(salesmanFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(documentNoFilter))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel30, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jLabel15)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(printListButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(filterButton))
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel28)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(typeFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel18)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(typeCodeFilter, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The date choosers and the two combo boxes are kept the same width.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fromDateFilter, statusFilter, toDateFilter, typeFilter});
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel18)
                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel14)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel10)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel9))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(typeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel28))
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(itemCodeFilter, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(Alignment.TRAILING, jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(typeCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel16))))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(itemGroupFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(4, 4, 4)
                                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jLabel15)
                                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(salesmanFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(toDateFilter, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel30, Alignment.TRAILING))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printListButton))
                .addContainerGap())
        );
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, jLabel6});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel14, siteCodeFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel9, typeCodeFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The summary table sorts on header click. The base form resolves the selected row to a
        // list element through fetchEntityFromList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // Summary columns by index: 0 Withdrawal No, 1 Customer, 2 Doc #, 3 Date from
        // deliveryDate, 4 Amount from originalAmount, 5 Status, 6 Terms, 7 Salesman. The width
        // settings below rely on this order.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("Withdrawal No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Doc #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${termCode.termCode}"));
        columnBinding.setColumnName("Terms");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The small preferred widths are weights that JTable's column resizing spreads the table
        // width across, while Terms and Salesman are capped at 5 pixels wide.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(1);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(5);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setPreferredWidth(5);
            // Status is a single Character code (N, P, A or C in this class) drawn by the base
            // class's statusRenderer.
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
            summaryTable.getColumnModel().getColumn(6).setMaxWidth(5);
            summaryTable.getColumnModel().getColumn(7).setMaxWidth(5);
        }

        // The filter panel sits above the list, and the list takes the remaining height, with a
        // preferred height of 376 pixels.
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        // The split pane fills the frame's content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1543, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // This starts every binding queued in the group now that all components exist. The two
        // table bindings were bound on their own earlier so their columns existed when the widths
        // and renderers were set.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes given above.
        pack();
    }

    /* Add item button clicked */
    private void addDetailButtonActionPerformed(ActionEvent evt) {

        // The header must already have a site and a customer, because the item dialog is filtered
        // by the header's site code.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        /* Check requirements */
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {

            // The dialog is given the header's site code, the mode string NORMAL and the base
            // entity manager, and its selection is read back through getPrimaryKeyList.
            ItemDialog itemDialog = new ItemDialog(this, withdrawalsummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            // Places the dialog right-aligned with the button and 5 pixels above it. For a button
            // at (800, 600) that is 100 wide and a 400 by 300 dialog, x = 800 - 400 + 100 = 500
            // and y = 600 - 300 - 5 = 295.
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // Each key picked in the dialog becomes one new detail line, and an empty selection
            // adds nothing.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {

                try {

                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

                    /* Creating the withdrawal record */
                    Withdrawal withdrawal = new Withdrawal();
                    // Linking the line to the header, and adding it to the header's own list
                    // below, keeps both sides of the relationship in step in memory before any
                    // save.
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    /* Fetch list representation from summary header object */
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    // The old count is read before the add so the property change carries both
                    // values, for example 3 then 4, which makes the bound No of Items field
                    // refresh.
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    /* Withdrawal to Item relationship */
                    withdrawal.setItemCode(item);

                    /* Use the item's selling price for non-inventory items */
                    if (item.getSellingPrice() != null && !item.getItemGroupCode().isInventory()) {
                        // Only non-inventory items with a selling price get a price here; other
                        // lines keep the entity's default price.
                        withdrawal.setPrice(item.getSellingPrice());
                    }

                    // Lines start at zero quantity. canSave checks the quantity against stock when
                    // the record is saved.
                    withdrawal.setReleasedQuantity(0d);
                    // seq numbers the line after those already shown. With 3 lines in the table
                    // the new line gets 4.
                    withdrawal.setSeq(withdrawalList.size() + 1);

                    /* Add to the detail list */
                    withdrawalList.add(withdrawal);

                    /* Select the new row */
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    // Focus moves to the table and to column 2, Item, of the newly selected row.
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(2, 2);

                } catch (Exception e) {

                    /* Exception arises in case of concurrent requests to the same record */
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    /* Undo current changes in the entity manager */
                    entityManager.getTransaction().rollback();

                    /* Begin a new entity manager transaction */
                    entityManager.getTransaction().begin();
                    // JPA detaches managed entities when a transaction rolls back. The selected
                    // header and every detail line are therefore merged into the new transaction,
                    // and the merged instances replace the list entries so the tables and bindings
                    // keep pointing at managed objects.
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()),
                            (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));

                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /* Approve the selected withdrawal (sales order) */
    private void approveButtonActionPerformed(ActionEvent evt) {

        // The base performEdit overload takes the entity manager, table and list and returns a
        // boolean. When it returns true, every path below ends the entity manager transaction with
        // either commit or rollback; when it returns false nothing further happens.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {

            Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
            // The flag starts true and stays true for an empty detail list. The loop sets it false
            // for each line that has a received quantity and stops at the first null, so it ends
            // false only when every line has one. Lines with 5, null and 3 give true; lines with 5
            // and 2 give false.
            boolean isEmptyRRQty = true;

            /* Check that every detail has a received quantity */
            if (!withdrawalList.isEmpty()) {
                for (int i = 0; i < withdrawalList.size(); i++) {
                    if (withdrawalList.get(i).getReceivedQuantity() == null) {
                        isEmptyRRQty = true;
                        break;
                    } else {
                        isEmptyRRQty = false;
                    }
                }
            }

            /* Perform Approve if necessary condition is successfully met */
            if (!((w.getStatus() == 'N' || w.getStatus() == 'P') && !isEmptyRRQty && w.getTypeCode() != null && w.getTermCode() != null)) {

                /* Type Validation */
                if (w.getTypeCode() == null) {

                    // The checks run in this order, so a header missing both Type and Terms
                    // reports Type only. The final branch is reached when Type, Terms and every
                    // received quantity are present but the status is neither N nor P.
                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
                    entityManager.getTransaction().rollback();

                    /* Terms Validation */
                } else if (w.getTermCode() == null) {

                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Terms"));
                    entityManager.getTransaction().rollback();

                } else if (isEmptyRRQty) {

                    // msgValueRequired builds the message text from the name it is given.
                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Received Quantity of every detail"));
                    entityManager.getTransaction().rollback();

                } else {

                    /* Other Validation */
                    JOptionPane.showMessageDialog(this, "This record is already approved.");
                    entityManager.getTransaction().rollback();
                }

            } else {

                // Approval is allowed from New or Pre-approved, so a header can skip pre-approval
                // entirely.
                w.setStatus('A');
                // The logged-in user object comes from LoginInfo, so it is merged to give the
                // header a reference managed by this entity manager.
                w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());

                // The commit makes the status, approver and approval date permanent together.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
            }

            /* Force row changed to update (entity control/button control) */
            rowSelectionChanged();
        }
    }

    /* Delete detail button clicked */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {

        /* Collect all selected details */
        List<Withdrawal> list = new ArrayList<>();

        // The selected view rows are turned into model indices and the Withdrawal objects
        // collected before any removal, because removing lines in the next loop shifts the row
        // numbers.
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }

        /* Process selected rows */
        for (int i = 0; i < list.size(); i++) {

            // The row count is checked on each pass, so at least one line always remains. With all
            // 3 rows selected, the first two are removed and the third is refused with this
            // message.
            if (withdrawalTable.getRowCount() <= 1) {

                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");

            } else {

                Withdrawal withdrawal = list.get(i);

                // A line that has received payments or has return lines is kept, and the other
                // selected lines are still processed.
                if (withdrawal.getPaidAmount() > 0d) {

                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");

                } else if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {

                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");

                } else {

                    /* Un-establish link from sales order */
                    if (withdrawal.getSalesOrderID() != null) {
                        // The line is unlinked from its sales order and that order's received
                        // quantity is recomputed without it.
                        withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                    }

                    // A line that reserved incoming purchase stock gives back the same quantity
                    // through checkPurchasing with remove set to true.
                    if (withdrawal.getPurchasingQuantity() > 0) {
                        checkPurchasing(withdrawal.getItemCode(), withdrawal.getPurchasingQuantity(), true);
                    }

                    /* Remove object from the list and remove from entity manager */
                    withdrawalList.remove(withdrawal);
                    // The line leaves both the table list and the persistence context here, and is
                    // taken out of the header's own list below.
                    entityManager.remove(withdrawal);

                    /* Update the detail item count in the header level */
                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                    // The old count and amount are read before the header's list changes so the
                    // two property changes carry before and after values for the bound fields.
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    double oldOriginalAmount = withdrawalsummary.getOriginalAmount();
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    withdrawalsummary.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalsummary.getOriginalAmount());

                    /* Selection Binding */
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    // Focus returns to the table with the last line and its Item column selected.
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(2, 2);
                }
            }
        }
    }

    /* Print delivery receipt of selected record */
    private void printButtonActionPerformed(ActionEvent evt) {
        // Prints the delivery receipt for the selected header's withdrawal number. The button is
        // enabled only for Approved or Pre-approved headers.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        ReportLoader.showDeliveryReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
    }

    /* Add discount button */
    private void addDiscountButtonActionPerformed(ActionEvent evt) {

        // Needs a site and a customer on the header, like Add Item.
        final Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        /* Check requirements */
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {

            // The discount dialog gets no filter and is positioned against the Add Item button,
            // using the same offsets as the item dialog.
            DiscountDialog discountDialog = new DiscountDialog(this, null, getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - discountDialog.getWidth() + addDetailButton.getWidth(), p.y - discountDialog.getHeight() - 5);
            discountDialog.setLocation(p);
            discountDialog.loadData();
            discountDialog.setVisible(true);

            // Each picked key is looked up as an Item and becomes one discount line on the header.
            for (int k = 0; k < discountDialog.getPrimaryKeyList().size(); k++) {

                try {

                    Item item = entityManager.find(Item.class, discountDialog.getPrimaryKeyList().get(k));

                    /* Creating the withdrawal record */
                    Withdrawal withdrawal = new Withdrawal();
                    // The discount line is linked to the header both ways, the same way Add Item
                    // links an item line.
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    /* Fetch list representation from summary header object */
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    /* Withdrawal to Item relationship */
                    withdrawal.setItemCode(item);
                    // recomputeDiscount runs only after the item is set, so the new discount item
                    // is part of the recalculation. This handler sets no price, quantity or seq on
                    // the line.
                    withdrawalsummary.recomputeDiscount();

                    /* Add to the detail list */
                    withdrawalList.add(withdrawal);

                    /* Select the new row */
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(2, 2);

                } catch (Exception e) {

                    /* Exception arises in case of concurrent requests to the same record */
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    /* Undo current changes in the entity manager */
                    entityManager.getTransaction().rollback();

                    /* Begin a new entity manager transaction */
                    entityManager.getTransaction().begin();
                    // After a rollback the header and lines are merged back in, as in Add Item.
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()),
                            (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));

                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /* Print current withdrawal search result */
    private void printListButtonActionPerformed(ActionEvent evt) {
        // JasperReports reports failures as JRException, which is shown as a message instead of
        // being propagated.
        try {

            // This local map, separate from the map field, carries the report parameters.
            HashMap map = new HashMap();

            // A site must be chosen in the filter, because its company name, address lines and
            // telephone number fill the report header.
            if (siteCodeFilter.getEntity() != null) {
                Site site = (Site) siteCodeFilter.getEntity();
                // The report template reads these parameter names, so they must match its
                // parameter definitions.
                map.put("Site", site.getCompanyName());
                map.put("Address1", site.getAddress1());
                map.put("Address2", site.getAddress2());
                map.put("TelephoneNo", site.getTelephoneNo());
                /* Load template */
                ReportLoader.loadReport("SalesList", summaryTable.getModel(), map);
            } else {
                // Without a site filter nothing is printed. The report itself is fed the summary
                // table's model, which holds the loaded rows in list order rather than the sorted
                // view.
                JOptionPane.showMessageDialog(this, "Please select site.");
            }

        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /* Change item button */
    private void changeItemButtonActionPerformed(ActionEvent evt) {

        /* Check requirements */
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        // Needs a site and a customer on the header and a selected detail line before the item
        // dialog opens.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {

            // Single-selection use: only getPrimaryKey is read after the dialog closes.
            ItemDialog itemDialog = new ItemDialog(this, withdrawalsummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            /* Retrieve primary key without getPrimaryKeyList method */
            if (itemDialog.getPrimaryKey() != null) {

                // Only the first selected row, as returned by getSelectedRow, gets the new item.
                // Its price, quantity, percentages and site are left as they were.
                try {
                    /* Change item relationship */
                    Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    withdrawal.setItemCode(item);

                } catch (Exception e) {

                    /* Exception arises in case of concurrent requests to the same record */
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    /* Undo current changes in the entity manager */
                    entityManager.getTransaction().rollback();

                    /* Begin a new entity manager transaction */
                    entityManager.getTransaction().begin();
                    // After a rollback the header and lines are merged back in, as in Add Item.
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()),
                            (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));

                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /* Assign Site Button */
    private void assignSiteButtonActionPerformed(ActionEvent evt) {

        // No header checks run here, and the site dialog opens without filters.
        SiteDialog dialog = new SiteDialog(this, null, null, entityManager);
        Point p = assignSiteButton.getLocationOnScreen();
        p.move(p.x - dialog.getWidth() + assignSiteButton.getWidth(), p.y - dialog.getHeight() - 5);
        dialog.setLocation(p);
        dialog.loadData();
        dialog.setVisible(true);

        // A closed dialog with no selection leaves every line unchanged.
        if (dialog.getPrimaryKey() != null) {

            Site site = entityManager.find(Site.class, dialog.getPrimaryKey());

            List<Withdrawal> list = new ArrayList<>();
            // The chosen site is given to every selected line, using model indices because the
            // table may be sorted.
            for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
                list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
            }

            for (Withdrawal withdrawal : list) {
                // customSave fills only lines whose site is still null, so a site assigned here is
                // kept when the record is saved.
                withdrawal.setSiteCodeDetail(site);
            }

        }
    }

    /* Add order button */
    private void addOrderButtonActionPerformed(ActionEvent evt) {

        // Needs a site and a customer on the header, because the sales-order dialog is filtered by
        // both codes.
        final Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        /* Check requirements */
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {

            // Only sales orders for the header's customer and site are offered.
            SalesorderDialog salesorderDialog = new SalesorderDialog(this, withdrawalsummary.getCustomerCode().getCustomerCode(),
                    withdrawalsummary.getSiteCode().getSiteCode(), getBaseEntityManager());

            Point p = addOrderButton.getLocationOnScreen();
            p.move(p.x - salesorderDialog.getWidth() + addOrderButton.getWidth(), p.y - salesorderDialog.getHeight() - 5);
            salesorderDialog.setLocation(p);
            salesorderDialog.loadData();
            salesorderDialog.setVisible(true);

            // Each picked sales order line becomes one withdrawal line.
            for (int k = 0; k < salesorderDialog.getPrimaryKeyList().size(); k++) {

                try {

                    Salesorder salesorder = entityManager.find(Salesorder.class, salesorderDialog.getPrimaryKeyList().get(k));

                    /* Creating the withdrawal record */
                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    /* Fetch list representation from summary header object */
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    /* Establish link to sales order object */
                    withdrawal.setSalesOrderID(salesorder);
                    // The link is set on both sides so the order's withdrawal list includes the
                    // new line, which recomputeReceivedQuantity reads when the line is later
                    // removed.
                    salesorder.getWithdrawalList().add(withdrawal);

                    /* Withdrawal to Item relationship and Price */
                    withdrawal.setItemCode(salesorder.getItemCode());
                    // Item, price and the five percentage discounts are copied from the order
                    // line, so later edits to the order do not change this withdrawal.
                    withdrawal.setPrice(salesorder.getPrice());

                    /* Copy percentage to withdrawal detail object */
                    withdrawal.setPercentage1(salesorder.getPercentage1());
                    withdrawal.setPercentage2(salesorder.getPercentage2());
                    withdrawal.setPercentage3(salesorder.getPercentage3());
                    withdrawal.setPercentage4(salesorder.getPercentage4());
                    withdrawal.setPercentage5(salesorder.getPercentage5());

                    // The line takes the quantity still outstanding on the order. Ordered 10 with
                    // 4 already received gives 6.
                    withdrawal.setReleasedQuantity(salesorder.getOrderQuantity() - salesorder.getReceivedQuantity());
                    withdrawal.setSeq(withdrawalList.size() + 1);

                    /* Add to the detail list */
                    withdrawalList.add(withdrawal);

                    /* Select the new row */
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(2, 2);

                } catch (Exception e) {

                    /* Exception arises in case of concurrent requests to the same record */
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    /* Undo current changes in the entity manager */
                    entityManager.getTransaction().rollback();

                    /* Begin a new entity manager transaction */
                    entityManager.getTransaction().begin();
                    // After a rollback the header and lines are merged back in, as in Add Item.
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()),
                            (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));

                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /* Pre-Approved Button Listener */
    private void preapprovedButtonActionPerformed(ActionEvent evt) {

        // Follows the same commit-or-rollback pattern as approve, after the base performEdit
        // overload accepts the record.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {

            Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
            // Computed the same way as in approve: true for an empty list or when any line lacks a
            // received quantity.
            boolean isEmptyRRQty = true;

            /* Check that every detail has a received quantity */
            if (!withdrawalList.isEmpty()) {
                for (int i = 0; i < withdrawalList.size(); i++) {
                    if (withdrawalList.get(i).getReceivedQuantity() == null) {
                        isEmptyRRQty = true;
                        break;
                    } else {
                        isEmptyRRQty = false;
                    }
                }
            }

            /* Check validation for pre-approval process */
            if (w.getStatus() == 'N' && !isEmptyRRQty && w.getTypeCode() != null && w.getTermCode() != null) {

                // Pre-approval is allowed only from status N. It moves the header to P, which
                // enables Print and keeps Approve available.
                w.setStatus('P');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been pre-approved.");

            } else {

                if (w.getTypeCode() == null) {

                    // The checks run in the same order as in approve.
                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
                    entityManager.getTransaction().rollback();

                } else if (w.getTermCode() == null) {

                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Terms"));
                    entityManager.getTransaction().rollback();

                } else if (isEmptyRRQty) {

                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Received Quantity of every detail"));
                    entityManager.getTransaction().rollback();

                } else {

                    // This message appears for any status other than N once Type, Terms and
                    // received quantities are all present, including Approved headers.
                    JOptionPane.showMessageDialog(this, "This record is already pre-approved.");
                    entityManager.getTransaction().rollback();

                }

            }

            /* Force row changed to update (entity control/button control) */
            rowSelectionChanged();
        }
    }

    /**
     * An empty handler. The same button is also passed to setBaseFilterButton in the constructor.
     */
    private void filterButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Adds no condition of its own; performDelete does the selection, payment and return checks.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Save validation called by the base form, where false stops the save. Every check sits inside
     * the delivery-date branch, so without a date the user is only asked to enter one.
     */
    @Override
    protected boolean canSave() {

        /* Retrieve the withdrawal from the summary list */
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        /* Delivery date date validation */
        if (deliveryDateField.getDate() != null) {
            // The window is seven days either side of now: 1000 * 60 * 60 * 24 * 7 = 604,800,000
            // ms, which still fits in an int. A delivery date 8 days ahead asks for confirmation,
            // while one 6 days ahead does not.
            if ((withdrawalsummary.getDeliveryDate().getTime() > new Date().getTime() + (1000 * 60 * 60 * 24 * 7)
                    || withdrawalsummary.getDeliveryDate().getTime() < new Date().getTime() - (1000 * 60 * 60 * 24 * 7))) {

                int option = JOptionPane.showConfirmDialog(this, "Delivery Date too far from current date. Are you sure you want to save?", null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                // Cancelling or closing the warning stops the save, and only OK continues to the
                // remaining checks.
                if (option != JOptionPane.OK_OPTION) {
                    return false;
                }
            }

            // Terms and a sales agent are required before any stock check runs.
            if (termCodeField.getEntity() == null) {

                JOptionPane.showMessageDialog(this, "Select Terms");
                return false;

            }

            if (salesmanCodeField.getEntity() == null) {

                JOptionPane.showMessageDialog(this, "Select Sales Agent");
                return false;

            }

            /* Stock validation */
            String needComing = "", dliMaSave = "";
            // needComing collects lines covered only with incoming stock, and dliMaSave collects
            // lines that cannot be covered at all. oks becomes true once any line fits the
            // available stock or is a non-inventory item, so an empty detail list returns false
            // without a message.
            boolean oks = false;
            for (Withdrawal withdrawal : withdrawalList) {

                Item item = withdrawal.getItemCode();

                // Only items whose item group is an inventory group are checked against stock.
                if (item.getItemGroupCode().isInventory()) {

                    double quantity = 0;

                    // The quantity this record already held when editing began is subtracted
                    // below. For example, releasing 12 after previously holding 2 tests only 10
                    // against stock.
                    if (map.containsKey(item.getItemCode())) {
                        quantity = (Double) map.get(item.getItemCode());
                    }

                    /* Retrieve default site */
                    String site = withdrawalsummary.getSiteCode().getSiteCode();

                    /* Withdrawal has a detail site code */
                    if (withdrawal.getSiteCodeDetail() != null) {
                        // A line with its own site is checked against that site's stock instead of
                        // the header's site.
                        site = withdrawal.getSiteCodeDetail().getSiteCode();
                    }

                    // Inventory computes the available quantity for this item at this site.
                    double availableQuantity = Inventory.getAvailableQuantity(item.getItemCode(), site, entityManager);
                    double qty = 0;

                    if (withdrawal.getReleasedQuantity() - quantity <= availableQuantity) {
                        oks = true;
                    }

                    // Incoming quantity is looked up by item code only, so it is not limited to a
                    // site.
                    double comingQuantity = Inventory.getComingQuantity(item.getItemCode(), entityManager);

                    // Example: 10 needed, 6 available and 5 incoming. Since 10 is more than 6 but
                    // no more than 11, the line is covered in part by incoming stock and 10 - 6 =
                    // 4 units go to purchasing.
                    if (withdrawal.getReleasedQuantity() - quantity > availableQuantity
                            && withdrawal.getReleasedQuantity() - quantity <= availableQuantity + comingQuantity) {

                        needComing += " Item: " + item.toString() + "\n"
                                + " Balance: " + new DecimalFormat("#,##0.00").format(availableQuantity) + "\n"
                                + " Coming: " + new DecimalFormat("#,##0.00").format(comingQuantity) + " \n\n ";

                        /* Save the quantity to be covered by purchasing */
                        qty = withdrawal.getReleasedQuantity() - quantity - availableQuantity;
                        // held is what this line reserved on an earlier save. Only the difference
                        // is applied: held 1 and new 4 adds 3, held 6 and new 4 releases 2, and an
                        // equal value passes 0, which changes nothing.
                        double held = withdrawal.getPurchasingQuantity();
                        withdrawal.setPurchasingQuantity(qty);

                        /* Updating purchasing table by what the detail did not hold yet (an earlier Save or a lower quantity) */
                        checkPurchasing(item, Math.abs(qty - held), qty < held);
                    }

                    if (withdrawal.getReleasedQuantity() - quantity > availableQuantity + comingQuantity) {

                        // The message shows the balance and incoming figures with the previously
                        // held quantity added back, as this user sees them.
                        dliMaSave += "Not enough quantity for items \n Item: " + item.toString() + "\r\n"
                                + " Balance: " + new DecimalFormat("#,##0.00").format(availableQuantity + quantity) + "\n"
                                + " Coming: " + new DecimalFormat("#,##0.00").format(comingQuantity + quantity) + " \n\n";
                    }

                } else {

                    /* Items in withdrawal detail are not dependent to inventory */
                    oks = true;
                }

            }

            /* Do not execute save method if stock validation is not satisfied */
            if (!dliMaSave.isEmpty()) {

                // A single line that cannot be covered blocks the whole save, even after earlier
                // lines have already had their purchasing reservations adjusted in this pass.
                JOptionPane.showMessageDialog(null, dliMaSave);
                return false;

            }

            /* Withdrawal detail items have coming stocks */
            if (!needComing.isEmpty()) {
                // When incoming stock is needed, the save goes ahead after the notice, whatever
                // the value of oks.
                JOptionPane.showMessageDialog(null, needComing);
                return true;
            }

            return oks;
        } else {
            // Reached when the delivery date field is empty.
            JOptionPane.showMessageDialog(this, "Input Invoice Date");
            return false;
        }
    }

    @Override
    protected void rowSelectionChanged() {

        /* Necessary for proper selection of rows in details section */
        if (withdrawalTable.getRowSorter() != null) {
            // A fresh sorter replaces any sort the user applied to the detail table, so view rows
            // match list order again. selectRow elsewhere picks rows by list position, which
            // relies on this.
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }

        /* Retrieve objects related to the selected row in summary list */
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        /* Update other list */
        withdrawalList.clear();
        // fetchEntityFromList returns null when no header is selected, and the detail table is
        // then left empty.
        if (withdrawalsummary != null) {

            // Lines are copied from the header's own list and then sorted by Withdrawal's natural
            // ordering.
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            Collections.sort(withdrawalList);

        }

        /* Call update button state */
        updateButtonState();

        /* Call parent class methods */
        super.rowSelectionChanged();
    }

    /* Update button state according to form state and/or status */
    private void updateButtonState() {

        // Every status-driven button is disabled first. Outside NORMAL state, or with no header
        // selected, they stay disabled and the price and quantity columns stay editable.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        preapprovedButton.setEnabled(false);

        // These calls make the listed columns editable by name, which is the state used while
        // adding or editing.
        enableColumn(withdrawalTable, "Seq", true);
        enableColumn(withdrawalTable, "Quantity", true);
        enableColumn(withdrawalTable, "Price", true);
        enableColumn(withdrawalTable, "%1", true);
        enableColumn(withdrawalTable, "%2", true);
        enableColumn(withdrawalTable, "%3", true);
        enableColumn(withdrawalTable, "%4", true);
        enableColumn(withdrawalTable, "%5", true);
        enableColumn(withdrawalTable, "Direct", true);

        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
        // Buttons are enabled only for a selected header in NORMAL state, judged by its status and
        // the user's rights.
        if (w != null && formState == BaseForm.FormState.NORMAL) {

            /* Approve is available for New or Pre-approved records */
            if ((w.getStatus() == 'N' || w.getStatus() == 'P') && LoginInfo.hasRights(baseTitle + " - Approve")) {
                // Right names are baseTitle followed by a suffix such as " - Approve". Each button
                // below checks its own suffix.
                approveButton.setEnabled(true);
            }

            /* Pre-Approved is only valid for New records */
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Preapproved")) {
                // Pre-approve requires status N, so it is offered once per header before approval.
                preapprovedButton.setEnabled(true);
            }

            /* Print is only available to Approved or Pre-Approved records */
            if (LoginInfo.hasRights(baseTitle + " - Print") && (w.getStatus() == 'A' || w.getStatus() == 'P')) {
                // Print requires status A or P as well as the Print right.
                printButton.setEnabled(true);
            }

            /* Normal edit button controller */
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                // New headers need the plain Edit right.
                editButton.setEnabled(true);
            }
            
            /* Approved edit button controller */
            if ((w.getStatus() == 'A' || w.getStatus() == 'P') && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                // Pre-approved and approved headers need the separate Edit Approved right.
                // ActionEvent performEdit then restamps the approval when the status is A.
                editButton.setEnabled(true);
            }

            /* Delete button controller */
            if (w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                // Status C is what performDelete sets, so a deleted header can no longer be
                // deleted.
                deleteButton.setEnabled(true);
            }

            /* Columns are not editable in normal state */
            enableColumn(withdrawalTable, "Quantity", false);
            enableColumn(withdrawalTable, "Price", false);
            enableColumn(withdrawalTable, "%1", false);
            enableColumn(withdrawalTable, "%2", false);
            enableColumn(withdrawalTable, "%3", false);
            enableColumn(withdrawalTable, "%4", false);
            enableColumn(withdrawalTable, "%5", false);
            enableColumn(withdrawalTable, "Direct", false);
            enableColumn(withdrawalTable, "Seq", true);
        }
    }

    /* Perform Add action */
    @Override
    protected Object performAdd(ActionEvent evt) {

        /* Default behavior is to call the BaseTransaction/ BaseForm class */
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);

        /* Set the default transaction type */
        if (formFunction == FormFunction.DR) {
            /* Set default type code (DR) */
            withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
        } else {
            /* Set default type code (SO) */
            withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "SO"));
        }

        // An empty map means canSave counts the full quantity of every line against stock, because
        // a new record holds nothing yet.
        map = new HashMap();

        // The base form keeps this header as the record being added.
        return withdrawalsummary;
    }

    /* Perform Edit action */
    @Override
    protected void performEdit(ActionEvent evt) {

        /* Default behavior is to call the BaseTransaction/ BaseForm class */
        int row = withdrawalTable.getSelectedRow();
        // The selected detail row is saved before the base edit runs and reselected after it, so
        // the user's place in the detail table is kept.
        super.performEdit(evt);
        selectRow(withdrawalTable, row);

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        // Editing an approved header makes the current user and time the approval stamp.
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }

        /* Keep the already released quantity per item */
        map = new HashMap();
        // Sums the released quantity per item code across the lines. Two lines of the same item
        // with 3 and 4 store 7, which canSave later subtracts from that item's lines.
        for (int i = 0; i < withdrawalList.size(); i++) {
            String item = withdrawalList.get(i).getItemCode().getItemCode();
            double quantity = withdrawalList.get(i).getReleasedQuantity();

            // When the item is already in the map, its stored total is added to this line's
            // quantity before the entry is replaced.
            if (map.containsKey(item)) {
                quantity += (Double) map.get(item);
                map.remove(item);
            }

            map.put(item, quantity);
        }

    }

    /* Perform custom save */
    @Override
    protected void customSave() {

        // Runs as part of the base save after canSave has accepted the record.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        /* Generate the withdrawal series */
        if (formState == BaseForm.FormState.ADD) {
            // Only new headers get a number, built from the type's series code and the header's
            // site code. Edits keep the existing number.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode()));
        }

        /* Back trace detail site */
        for (Withdrawal withdrawal : withdrawalList) {
            // Lines without a site of their own take the header's site, so every saved line names
            // the site its stock comes from.
            if (withdrawal.getSiteCodeDetail() == null) {
                withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
            }
        }

    }

    /* Perform filter action */
    @Override
    protected void performFilter(ActionEvent evt) {
        /* Clear list of existing records */
        withdrawalsummaryList.clear();

        // Named query parameters are collected here and bound in one pass after the query text is
        // complete.
        HashMap param = new HashMap();

        /* Check login details */
        Query salesmanQuery = entityManager.createQuery("SELECT s FROM Salesman s  WHERE s.userCode = :user ");
        // The salesman records linked to the logged-in user. The same-site branch uses the first
        // one to limit results to the user's own sales.
        salesmanQuery.setParameter("user", LoginInfo.getUser());
        List<Salesman> salesman = salesmanQuery.getResultList();

        Query siteQuery = entityManager.createQuery("SELECT s FROM Site s  WHERE s.areaCode = :area ");
        // All sites in the user's area, used by the same-area branch when no site filter is
        // chosen.
        siteQuery.setParameter("area", LoginInfo.getUser().getAreaCode());
        List<Site> sitegroup = siteQuery.getResultList();

        Query salesmansiteQuery = entityManager.createQuery("SELECT s FROM Salesmansite s WHERE s.siteCode = :site and s.endDate is null ");
        // Salesmen currently assigned to the user's site, meaning assignments with no end date.
        salesmansiteQuery.setParameter("site", LoginInfo.getUser().getSiteCode());
        List<Salesmansite> salesmansite = salesmansiteQuery.getResultList();

        List<Salesman> salesmanlist = new ArrayList<>();
        for (int i = 0; i < salesmansite.size(); i++) {
            salesmanlist.add(salesmansite.get(i).getSalesmanCode());
        }

        StringBuilder query = new StringBuilder();

        /**
         * Default query to get all withdrawals in the list
         */
        query.append(" SELECT DISTINCT withdrawalsummary ");
        // Selecting from Withdrawal and joining to its header lets the item and item-group filters
        // test detail lines, while DISTINCT returns each header once even when several lines
        // match. Headers with no detail lines do not appear in this join.
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        // 1 = 1 lets every condition below start with AND, whichever ones are added.
        query.append("  WHERE 1 = 1 ");

        /* List only DR and SA types (SO in the SO form) */
        query.append("    AND (withdrawalsummary.typeCode = :type1 OR withdrawalsummary.typeCode = :type2 ) ");
        // The DR form accepts types DR or SA. The SO form binds SO to both parameters, which
        // leaves a single accepted type.
        param.put("type1", entityManager.find(Transactiontype.class, formFunction == FormFunction.DR ? "DR" : "SO"));
        param.put("type2", entityManager.find(Transactiontype.class, formFunction == FormFunction.DR ? "SA" : "SO"));

        // The type-code filter is only applied in the DR form.
        if (formFunction == FormFunction.DR && typeCodeFilter.getEntity() != null) {
            query.append("    AND withdrawalsummary.typeCode = :type ");
            param.put("type", typeCodeFilter.getEntity());
        }

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }

        if (itemGroupFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode.itemGroupCode = :itemgroup ");
            param.put("itemgroup", itemGroupFilter.getEntity());
        }

        // Matches anywhere in the withdrawal number or document number. Typing 045 binds %045%.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        if (salesmanFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.salesManCode = :salesmancode ");
            param.put("salesmancode", salesmanFilter.getEntity());
        }
        
        // The first letter of the status choice is bound as a Character, which matches the
        // header's status column.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }

        // Charge and Sales are told apart only by whether the term code is CHARGE.
        if (!typeFilter.getSelectedItem().toString().equals("All")) {
            if (typeFilter.getSelectedItem().toString().equals("Charge")) {
                query.append("AND withdrawalsummary.termCode.termCode = 'CHARGE' ");
            } else {
                query.append("AND withdrawalsummary.termCode.termCode <> 'CHARGE' ");
            }
        }
        /* User account restriction */
        if (LoginInfo.hasRights("Sales - View Same Site") && LoginInfo.hasRights("Sales - View All Salesman")) {

            // Visibility rights are checked in this order, and only the first matching branch
            // applies: same site with all salesmen, same site only, same area, then all sites. A
            // user with none of these rights gets no visibility condition.
            if (salesmanlist.isEmpty()) {
                // When no salesman is currently assigned to the user's site, only headers of the
                // user's own site are shown.
                query.append("AND withdrawalsummary.siteCode = :site ");
                param.put("site", LoginInfo.getUser().getSiteCode());
            } else {

                if (salesmanFilter != null) {
                    // Otherwise the list shows headers of the user's site together with headers of
                    // any salesman currently assigned to that site.
                    query.append("AND (withdrawalsummary.siteCode = :site OR withdrawalsummary.salesManCode in :salesman ) ");
                    param.put("site", LoginInfo.getUser().getSiteCode());
                    param.put("salesman", salesmanlist);
                } else {
                    query.append(" AND :salesmancode in :salesman ");
                    param.put("salesmancode", salesmanFilter.getEntity());
                    param.put("salesman", salesmanlist);
                }

            }

            if (siteCodeFilter.getEntity() != null && salesmanlist.isEmpty()) {
                /* No agent of the user's site: the chosen site narrows the user's site (an empty IN is not SQL) */
                query.append("AND withdrawalsummary.siteCode = :chosenSite ");
                param.put("chosenSite", siteCodeFilter.getEntity());
            } else if (siteCodeFilter.getEntity() != null) {
                // A chosen site rebinds :site to that site, so any earlier condition using :site
                // now compares against it too. Combined with the salesman condition, this leaves
                // the chosen site's headers whose salesman is assigned to the user's site.
                query.append(" AND withdrawalsummary.salesManCode in :salesman and withdrawalsummary.siteCode = :site ");
                param.put("site", siteCodeFilter.getEntity());
                param.put("salesman", salesmanlist);
            }

        } else if (LoginInfo.hasRights("Sales - View Same Site") && !LoginInfo.hasRights("Sales - View All Salesman")) {

            // Users with this right alone see only their own site.
            query.append("AND withdrawalsummary.siteCode = :usersite ");
            param.put("usersite", LoginInfo.getUser().getSiteCode());

            if (siteCodeFilter.getEntity() != null) {
                query.append("AND withdrawalsummary.siteCode = :site "); // two entity parameters cannot be compared
                param.put("usersite", LoginInfo.getUser().getSiteCode());
                // A chosen site adds a second site condition. Headers appear only when the chosen
                // site is the user's own site; any other choice gives an empty list.
                param.put("site", siteCodeFilter.getEntity());
            }

            /* Return no records for non-salesmen */
            if (salesman.size() > 0) {
                // Results are limited to the user's first salesman record. A user with no salesman
                // record gets a condition that is always false, so nothing is listed.
                query.append("AND withdrawalsummary.salesManCode = :salesman ");
                param.put("salesman", salesman.get(0));
            } else {
                query.append("AND 1 <> 1 ");
            }      
            
            // Putting salesman again replaces its earlier value in the HashMap, so :salesman binds
            // the filter's salesman while :usersalesman keeps the user's. Headers appear only when
            // the filter names the user's own salesman record.
            if (salesmanFilter.getEntity() != null && !salesman.isEmpty()) {
                query.append("AND withdrawalsummary.salesManCode = :usersalesman ");
                param.put("salesman", salesmanFilter.getEntity());
                param.put("usersalesman", salesman.get(0));
            }

        } else if (LoginInfo.hasRights("Sales - View Same Area")) {

            // A chosen site must also belong to the user's area, otherwise the list is empty.
            if (siteCodeFilter.getEntity() != null) {
                query.append("AND withdrawalsummary.siteCode = :site  ");
                param.put("site", siteCodeFilter.getEntity());
                query.append("AND withdrawalsummary.siteCode.areaCode = :userarea ");
                param.put("userarea", LoginInfo.getUser().getAreaCode());

            } else {
                // Without a site filter, every site in the user's area is accepted.
                query.append("AND withdrawalsummary.siteCode in :sitegroup  ");
                param.put("sitegroup", sitegroup);
            }

        } else if (LoginInfo.hasRights("Sales - View All Site")) {

            // With this right the site filter is the only site condition, and without one every
            // site is listed.
            if (siteCodeFilter.getEntity() != null) {
                query.append("AND withdrawalsummary.siteCode = :site  ");
                param.put("site", siteCodeFilter.getEntity());
            }

        }

        /* Create query and list on the fly */
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());

        /* Parameters are inserted here */
        Iterator<String> keys = param.keySet().iterator();

        // Every collected parameter is bound by name. A key put twice binds only its last value.
        while (keys.hasNext()) {

            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));

        }

        /* Add all results in the list */
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());

        /* Update button state according to form state / status */
        updateButtonState();
    }

    /* Set current form status */
    @Override
    protected void setFormState(BaseForm.FormState formState) {

        /* Call the default behavior */
        super.setFormState(formState);

        /* Update button state according to new form state */
        updateButtonState();
    }

    /* Perform Delete action */
    @Override
    protected void performDelete(ActionEvent evt) {

        /* Check if there is a selection in the summary table */
        if (summaryTable.getSelectedRow() == -1) {
            // Returns at once when no header is selected, before the base edit or any transaction
            // starts.
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        /* Enter edit mode */
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {

            /* Retrieve the object from the JPA backed list */
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

            /* Retrieve detail items of selected record */
            withdrawalList.clear();
            // The detail list is rebuilt from the header so the return check and the removal loop
            // cover every line, including lines the table's current contents might not show.
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

            /* Make sure record has no dependent payments or returns */
            if (!withdrawalsummary.getPaymentList().isEmpty()) {

                // Only the first dependent payment's number is named in the message.
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payment #: "
                        + withdrawalsummary.getPaymentList().get(0).getPaymentNo().getPaymentNo());

                // Each refusal rolls back the transaction the base edit started, leaving the
                // header unchanged.
                entityManager.getTransaction().rollback();
                return;
            }

            for (int i = 0; i < withdrawalList.size(); i++) {
                // A single line with return details blocks deletion of the whole header.
                if (!withdrawalList.get(i).getWithdrawalreturndetailList().isEmpty()) {

                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }

            /* Confirm delete operation */
            int selectedOption = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            // Choosing No or closing the dialog rolls back the transaction.
            if (selectedOption == JOptionPane.YES_OPTION) {

                /* Each pass removes the first detail from the list */
                for (int i = 0; i < withdrawalList.size(); i--, i++) {

                    // The decrement and increment cancel out, so i stays 0 and the loop keeps
                    // taking the first line until the list is empty.
                    Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));

                    // Each line is unlinked from its sales order, and the order's received
                    // quantity is recomputed without it.
                    if (withdrawal.getSalesOrderID() != null) {
                        withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                    }

                    // Any incoming stock the line had reserved is given back to the purchasing
                    // lines.
                    if (withdrawal.getPurchasingQuantity() > 0) {
                        checkPurchasing(withdrawal.getItemCode(), withdrawal.getPurchasingQuantity(), true);
                    }

                    // The line is removed from the table list, the persistence context and the
                    // header's own list.
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                }

                // The header's derived totals are refreshed after all lines are gone.
                withdrawalsummary.update();
                // The header is kept with status C instead of being removed, so it still appears
                // in the list with its number.
                withdrawalsummary.setStatus('C');

                // One commit covers the detail removals, the purchasing updates and the status
                // change.
                entityManager.getTransaction().commit();

                JOptionPane.showMessageDialog(this, "Record deleted.");

            } else {

                // Choosing No undoes the edit transaction.
                entityManager.getTransaction().rollback();
            }

        }

        /* Update button state according to form state / status */
        updateButtonState();
    }

    /**
     * Shifts qty units of reservation for one item on purchasing lines whose summary has status A.
     * With remove false it spreads qty over lines that still have open quantity, filling each one
     * in query order; with remove true it takes qty back from lines that hold some. Each line is
     * refreshed from the database before its numbers are read, and any part of qty the lines
     * cannot absorb stays unassigned.
     */
    private void checkPurchasing(Item item, double qty, boolean remove) {

        if (!remove) { //insertion in case of make-up of stocks to coming only

            // Open lines are those where the ordered quantity is still more than received plus
            // already reserved.
            List purchasingList = entityManager.createNativeQuery("select purchasingID from purchasing  "
                    + "JOIN purchasingsummary ON purchasingsummary.purchasingNo = purchasing.PurchasingNo "
                    + "where (OrderQuantity - ReceivedQuantity - withdrawalquantity) > 0 "
                    + "AND purchasingsummary.status = 'A' "
                    + "AND purchasing.itemCode = ?1")
                    .setParameter(1, item.getItemCode()).getResultList();

            // withdrawalQty is what still needs placing, and it shrinks as each line takes its
            // share.
            double withdrawalQty = qty;
            double availableQty = 0;

            for (int k = 0; k < purchasingList.size(); k++) {

                // The native query returns purchasing IDs, which are loaded as managed Purchasing
                // entities.
                Purchasing p = entityManager.find(Purchasing.class, purchasingList.get(k));

                /* Purchasing quantity reset */
                entityManager.refresh(p);
                Purchasing updatedP = entityManager.merge(p);
                // Open quantity on this line, read after the refresh so other users' changes are
                // included.
                availableQty = p.getOrderQuantity() - p.getReceivedQuantity() - p.getWithdrawalQuantity();

                // Example: 10 to place on lines with 4 and 8 open. The first line takes 4, leaving
                // 6; the second line has 8, takes 6, and the loop stops.
                if (availableQty >= withdrawalQty) {

                    updatedP.setWithdrawalQuantity(p.getWithdrawalQuantity() + withdrawalQty);
                    break;

                } else if (availableQty < withdrawalQty) {

                    // A line with less open quantity than needed is filled completely and the
                    // remainder carries on to the next line.
                    updatedP.setWithdrawalQuantity(p.getWithdrawalQuantity() + availableQty);
                    withdrawalQty -= availableQty;

                }

            }

        } else { // removal in case of make up of stocks to coming only

            // Lines that hold any reservation at all are candidates for giving quantity back.
            List purchasingList = entityManager.createNativeQuery("select purchasingID from purchasing  "
                    + "JOIN purchasingsummary ON purchasingsummary.purchasingNo = purchasing.PurchasingNo "
                    + "where (withdrawalquantity) > 0 "
                    + "AND purchasingsummary.status = 'A' "
                    + "AND purchasing.itemCode = ?1")
                    .setParameter(1, item.getItemCode()).getResultList();

            // withdrawalQty is what still needs releasing, and it shrinks as each line gives some
            // back.
            double withdrawalQty = qty;
            double purchasingQuantity = 0;

            for (int k = 0; k < purchasingList.size(); k++) {

                Purchasing p = entityManager.find(Purchasing.class, purchasingList.get(k));

                /* Purchasing quantity reset */
                entityManager.refresh(p);
                Purchasing updatedP = entityManager.merge(p);
                // This line's current reservation, read after the refresh.
                purchasingQuantity = p.getWithdrawalQuantity();

                // Example: releasing 5 from lines holding 3 and 4. The first line drops to 0,
                // leaving 2; the second line drops from 4 to 2, and the loop stops.
                if (purchasingQuantity >= withdrawalQty) {

                    updatedP.setWithdrawalQuantity(purchasingQuantity - withdrawalQty);
                    break;

                } else if (purchasingQuantity < withdrawalQty) {

                    // A line holding less than what remains is cleared to zero and the rest is
                    // taken from the next line.
                    updatedP.setWithdrawalQuantity(0d);
                    withdrawalQty -= purchasingQuantity;

                }

            }

        }
    }
}
