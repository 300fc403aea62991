/*
 * Swing form for entering sales orders. A filter panel and summary table on the left list order
 * headers, and the right panel shows the selected header's fields above a table of its detail
 * lines. The header fields are bound through beansbinding to the summary table's selected element.
 * The detail table is bound to salesorderList, which rowSelectionChanged refills from the selected
 * header's own detail list. The header buttons, lists and entity manager are registered with
 * BaseTransaction, and this class overrides its hooks for filtering, saving, approval and
 * deletion. All handlers share one EntityManager, whose transaction is committed or rolled back by
 * approval and deletion, and is rolled back and restarted when a detail change fails.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;
import editor.FloatEditor;

import entity.Customer;
import entity.Item;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Site;
import entity.Terms;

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
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.DiscountDialog;
import lookup.ItemDialog;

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

/**
 * Sales Order form class.
 */
@SuppressWarnings("serial")
public class SalesOrderEntry extends BaseTransaction {
    /**
     * Per-item totals of received quantity, keyed by item code string with Double values.
     * performEdit rebuilds it from the loaded details and performAdd replaces it with an empty
     * map.
     */
    HashMap map;
    
    /**
     * Creates a new Sales Order form.
     */
    public SalesOrderEntry() {
        // Builds every component and binding first, because the registration calls below pass
        // those component references to the base class and would otherwise hand it nulls.
        initComponents();
        
        // Registers the filter button, summary table, its observable list, entity class, entity
        // manager, binding group and the five header buttons with BaseTransaction, which calls
        // back into the overridden hooks further down.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(salesordersummaryList);
        setBaseClass(Salesordersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        
        // The site lookup is registered as editable on add only, while the remaining header fields
        // and the four detail buttons are registered as always editable; customSave reads the site
        // code when it generates the order number for a new order.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(orderDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDiscountButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(changeItemButton);
        
        // Applies the base class's date-field settings to both date filters, which performFilter
        // later reads as inclusive bounds.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }
    // <editor-fold defaultstate="collapsed" desc="Data Elements for RAD">
    private JButton addButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * The single entity manager created in initComponents; the queries, the base class and every
     * handler in this form work through it and its one transaction.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel22;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JFormattedTextField numberOfItemsField;
    private JDateChooser orderDateField;
    private BaseLookup preparedByField;
    private JTextField remarksField;
    private JPanel rightPanel;
    private JTextField salesOrderNoField;
    private JTable salesOrderTable;
    private BaseLookup salesmanFilterField;
    /**
     * Detail lines of the currently selected summary only, shown in salesOrderTable;
     * rowSelectionChanged and performDelete clear and refill it.
     */
    private List<Salesorder> salesorderList;
    private Query salesorderQuery;
    /**
     * Summaries loaded by the last filter, shown in summaryTable; performFilter clears and refills
     * it and the catch blocks replace entries with merged instances.
     */
    private List<Salesordersummary> salesordersummaryList;
    private Query salesordersummaryQuery;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    /**
     * Holds every binding built in initComponents, so the base class can reach them through
     * setBaseBindingGroup.
     */
    private BindingGroup bindingGroup;
    private JTable summaryTable;
    private JTextField documentNoFilter;
    private JComboBox statusFilter;
    private JLabel jLabel20;
    private JButton approveButton;
    private JButton printButton;
    private JButton addDetailButton;
    private JButton addDiscountButton;
    private JButton deleteDetailButton;
    private JButton changeItemButton;
    private JButton saveButton;
    private JButton cancelButton;
    private JFormattedTextField amountField;
    private JLabel jLabel21;
    private JButton printListButton;
    private JLabel withdrawalNoLabel;
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Collects the bindings created below; the header field bindings only start following the
        // table selection once bindingGroup.bind() runs at the end of this method.
        bindingGroup = new BindingGroup();
        
        // Outside the GUI builder's design mode, a new EntityManagerFactory for persistence unit
        // "PU" is created and its EntityManager shared by the whole form; at design time the
        // manager and queries are null and both lists are empty.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The "0 = 1" condition makes both start-up queries return no rows, so the tables open
        // empty until performFilter or a selection change fills the lists; the JOIN FETCH loads
        // each summary's customer together with it.
        salesordersummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesordersummary s JOIN FETCH s.customerCode WHERE 0 = 1");
        // Wrapping the result in an observable list lets the JTableBinding below notice later
        // clear, add and set calls on salesordersummaryList and refresh the summary table without
        // rebinding.
        salesordersummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        salesorderQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesorder s Where 0 = 1");
        // The detail list is observable for the same reason; it is cleared and refilled every time
        // the summary selection changes.
        salesorderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addDetailButton = new JButton();
        salesOrderNoField = new JTextField();
        orderDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        withdrawalNoLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        salesOrderTable = new JTable();
        deleteDetailButton = new JButton();
        jLabel4 = new JLabel();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jSeparator1 = new JSeparator();
        customerCodeField = new BaseLookup();
        jLabel12 = new JLabel();
        printButton = new JButton();
        jLabel13 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        termCodeField = new BaseLookup();
        deleteButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel19 = new JLabel();
        jLabel22 = new JLabel();
        addDiscountButton = new JButton();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        changeItemButton = new JButton();
        amountField = new JFormattedTextField();
        jLabel21 = new JLabel();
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
        statusFilter = new JComboBox<String>();
        printListButton = new JButton();
        salesmanFilterField = new BaseLookup();
        jLabel9 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        
        // The split pane starts with 600 pixels for the filter and summary side on the left.
        jSplitPane1.setDividerLocation(600);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        
        rightPanel.setName("rightPanel"); // NOI18N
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
        // Each header field binds a property of the summary table's selected element with
        // READ_WRITE, so choosing a row shows that summary's values and edits in the field are
        // written back to the entity; with no row selected the source is unreadable and the field
        // receives null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        
        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        
        salesOrderNoField.setEnabled(false);
        salesOrderNoField.setName("salesOrderNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesOrderNo}"), salesOrderNoField, BeanProperty.create("text"), "salesOrderNoFieldText");
        // Text fields receive an empty string rather than null when the order number is null or no
        // row is selected, so the field shows empty text.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        
        // The date choosers use the base class's dateFormat string, so header and filter dates
        // display in one format.
        orderDateField.setDateFormatString(dateFormat);
        orderDateField.setEnabled(false);
        orderDateField.setName("orderDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.orderDate}"), orderDateField, BeanProperty.create("date"), "orderDateFieldDate");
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
        
        // The auto-created sorter lets the user sort details by column; rowSelectionChanged
        // replaces it with a fresh sorter on each selection change.
        salesOrderTable.setAutoCreateRowSorter(true);
        salesOrderTable.setName("salesOrderTable"); // NOI18N
        salesOrderTable.setRowHeight(20);
        // Columns bind properties of each Salesorder in salesorderList; model columns are 0 Item,
        // 1 Order Qty, 2 Released Qty, 3 Price, 4 to 8 the five percentages and 9 Amount, and the
        // index-based setup below relies on this order. All are marked not editable here, and
        // updateButtonState later calls enableColumn on several of them by column name.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, salesOrderTable, "salesOrderTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Order Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Released Qty");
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
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound here on its own so its columns exist before the column model
        // is configured a few lines below.
        jTableBinding.bind();
        jScrollPane2.setViewportView(salesOrderTable);
        // The guard skips column setup when the binding produced no columns; otherwise indices 1
        // to 9 get widths, number editors built with pattern "#,##0.00" and the base class's
        // quantity, amount or percentage renderers, with Double columns for quantities and money
        // and Float columns for percentages.
        if (salesOrderTable.getColumnModel().getColumnCount() > 0) {
            salesOrderTable.getColumnModel().getColumn(1).setPreferredWidth(50);
            salesOrderTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(1).setCellRenderer(quantityRenderer);
            salesOrderTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            salesOrderTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
            salesOrderTable.getColumnModel().getColumn(3).setPreferredWidth(50);
            salesOrderTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            salesOrderTable.getColumnModel().getColumn(4).setPreferredWidth(20);
            salesOrderTable.getColumnModel().getColumn(4).setCellEditor(new FloatEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(4).setCellRenderer(percentageRenderer);
            salesOrderTable.getColumnModel().getColumn(5).setPreferredWidth(20);
            salesOrderTable.getColumnModel().getColumn(5).setCellEditor(new FloatEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(5).setCellRenderer(percentageRenderer);
            salesOrderTable.getColumnModel().getColumn(6).setPreferredWidth(20);
            salesOrderTable.getColumnModel().getColumn(6).setCellEditor(new FloatEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(6).setCellRenderer(percentageRenderer);
            salesOrderTable.getColumnModel().getColumn(7).setPreferredWidth(20);
            salesOrderTable.getColumnModel().getColumn(7).setCellEditor(new FloatEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(7).setCellRenderer(percentageRenderer);
            salesOrderTable.getColumnModel().getColumn(8).setPreferredWidth(20);
            salesOrderTable.getColumnModel().getColumn(8).setCellEditor(new FloatEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(8).setCellRenderer(percentageRenderer);
            salesOrderTable.getColumnModel().getColumn(9).setPreferredWidth(50);
            salesOrderTable.getColumnModel().getColumn(9).setCellEditor(new DoubleEditor("#,##0.00"));
            salesOrderTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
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
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        
        jSeparator1.setName("jSeparator1"); // NOI18N
        
        // Sets the customer lookup's filter to the logged-in user's area code at construction; a
        // later setFilter call in this method replaces it with an empty string.
        customerCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // A second binding on the same lookup drives its filter property from the area code of the
        // selected summary's site, so after bindingGroup.bind() the filter value follows the site
        // of the selected order instead of the fixed values set directly.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), customerCodeField, BeanProperty.create("filter"), "customerCodeFieldFilter");
        bindingGroup.addBinding(binding);
        
        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Site:");
        jLabel12.setName("jLabel12"); // NOI18N
        
        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N
        
        // The item count displays with grouping and no decimals, so 1234 shows as 1,234; the field
        // is disabled and only displays.
        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N
        // Bound READ only, so the field never writes back; the detail handlers fire a
        // numberOfItems property change after changing the summary's detail list, and that event
        // is what makes this display update.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"), "numberOfItemsFieldValue"); // NOI18N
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
        
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        
        // Replaces the area-code filter set on this lookup earlier with an empty string; the
        // filter binding above supplies the selected order's value once the group is bound.
        customerCodeField.setFilter("");
        
        siteCodeField.setEnabled(false);
        // The header site lookup keeps the user's area code as its filter, whereas the site lookup
        // in the filter panel is given null.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        
        jLabel19.setText("Order Date:");
        jLabel19.setName("jLabel19"); // NOI18N
        
        jLabel22.setText("No of Items:");
        jLabel22.setName("jLabel22"); // NOI18N
        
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
        
        // The amount displays with grouping and two decimals, so 12345.5 shows as 12,345.50;
        // deleteDetailButtonActionPerformed fires a totalAmount change so this field updates after
        // a removal.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        
        jLabel21.setText("Amount:");
        jLabel21.setName("jLabel21"); // NOI18N
        
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jSeparator1))
            .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(changeItemButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDiscountButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                )
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalNoLabel)
                    .addComponent(jLabel20)
                    .addComponent(jLabel7)
                    .addComponent(jLabel2)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                    .addComponent(salesOrderNoField, GroupLayout.PREFERRED_SIZE, 271, GroupLayout.PREFERRED_SIZE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 271, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE))
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(59, 59, 59)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel21, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)))
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel19, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel22, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(numberOfItemsField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                    .addComponent(orderDateField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                    .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                    .addComponent(amountField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        
        // Linking sizes gives the six wide header fields one shared width and the five
        // right-column fields another, so both columns line up whatever each component's own
        // preferred size is.
        rightPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {approvedByField, customerCodeField, preparedByField, remarksField, salesOrderNoField, termCodeField});
        
        rightPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {amountField, approvedDateField, numberOfItemsField, orderDateField, siteCodeField});
        
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(salesOrderNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel2)
                        .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(orderDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel19)))
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22))))
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel21)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton))
                .addGap(7, 7, 7)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(addDiscountButton)
                    .addComponent(changeItemButton))
                .addContainerGap())
        );
        
        // Each vertical link forces the listed labels and fields to share one height, keeping
        // label text level with its field.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, numberOfItemsField});
        
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {orderDateField, salesOrderNoField, withdrawalNoLabel});
        
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel4});
        
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, preparedByField});
        
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel12});
        
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel7, termCodeField});
        
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, siteCodeField});
        
        jSplitPane1.setRightComponent(rightPanel);
        
        leftPanel.setName("leftPanel"); // NOI18N
        
        jPanel2.setName("jPanel2"); // NOI18N
        
        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N
        
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N
        
        // The customer filter lookup is restricted to the user's area code like the header lookup,
        // while the site filter below is passed null.
        customerCodeFilter.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N
        
        siteCodeFilter.setFilter(null);
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N
        
        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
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
        
        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N
        
        documentNoFilter.setName("documentNoFilter"); // NOI18N
        
        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N
        
        // performFilter uses the first letter of the chosen entry as the status code, so "New"
        // filters on 'N' and "Approved" on 'A'; "All" adds no status condition at all.
        statusFilter.setModel(new DefaultComboBoxModel<String>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N
        
        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });
        
        salesmanFilterField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanFilterField.setName("salesmanFilterField"); // NOI18N
        
        jLabel9.setText("Salesman:");
        jLabel9.setName("jLabel9"); // NOI18N
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, GroupLayout.Alignment.LEADING)
                    .addComponent(salesmanFilterField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(printListButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton))
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel15)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel18)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    )
                .addContainerGap())
        );
        
        // Links the two date choosers and the status combo to one width so the right-hand filter
        // column is even.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fromDateFilter, statusFilter, toDateFilter});
        
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel18)
                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel14)
                            .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel10)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel9))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(salesmanFilterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printListButton))
                .addGap(2, 2, 2))
        );
        
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, jLabel6});
        
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});
        
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel14, siteCodeFilter});
        
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel9, salesmanFilterField});
        
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        
        // The summary table is bound to salesordersummaryList with five read-only columns: order
        // number, customer, order date, status and terms; header values are changed through the
        // bound fields on the right, not in this table.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("Order No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderDate}"));
        columnBinding.setColumnName("Order Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${termCode}"));
        columnBinding.setColumnName("Terms");
        columnBinding.setColumnClass(Terms.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 2 shows dates through dateRenderer and column 3 the status character through
        // statusRenderer, both supplied by the base class; the guard again skips setup when no
        // columns exist.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(15);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
        }
        
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jSplitPane1.setLeftComponent(leftPanel);
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1270, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );
        
        // Activates the header field bindings collected above; before this call the fields do not
        // follow the summary table's selection.
        bindingGroup.bind();
        
        // Sizes the window to the preferred sizes computed by the three GroupLayouts.
        pack();
    }
    // </editor-fold>

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // Works on the summary selected in the left table, as returned by fetchEntityFromList;
        // site is checked before customer, so an order missing both reports only the missing site.
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        if(salesordersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if(salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            // The item dialog is scoped to the order's site code and the "NORMAL" type and shares
            // the form's entity manager; the loop below reads the chosen keys from
            // getPrimaryKeyList after setVisible returns.
            ItemDialog itemDialog = new ItemDialog(this, salesordersummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            
            // Places the dialog so its right edge lines up with the Add Item button's right edge
            // and its bottom sits 5 pixels above the button; a button at x 900 and width 100 with
            // a dialog 400 wide gives x 600, and button y 700 with dialog height 300 gives y 395.
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            
            itemDialog.loadData();
            itemDialog.setVisible(true);
            
            // One new detail is created per chosen key, each inside its own try, so a failure on
            // one item runs the recovery below and the loop still continues with the remaining
            // keys.
            for(int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

                    Salesorder salesorder = new Salesorder();
                    // The new detail points at the summary and is added to the summary's own list;
                    // reading numberOfItems before and after and firing the change refreshes the
                    // bound count field, for example from 3 to 4.
                    salesorder.setSalesOrderNo(salesordersummary);

                    int oldNumberOfItems = salesordersummary.getNumberOfItems();
                    salesordersummary.getSalesorderList().add(salesorder);
                    salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());

                    salesorder.setItemCode(item);
                    // Price is copied from the item's selling price only when one exists and the
                    // item's group is not an inventory group; otherwise the detail keeps whatever
                    // price a new Salesorder starts with.
                    if(item.getSellingPrice() != null && !item.getItemGroupCode().isInventory()) {
                        salesorder.setPrice(item.getSellingPrice());
                    }

                    // Order quantity starts at zero, to be entered in the detail table afterwards.
                    salesorder.setOrderQuantity(0d);

                    // Adding to the observable detail list shows the row; the new last row is then
                    // selected, the table focused and view column 2 made the selected column.
                    salesorderList.add(salesorder);
                    selectRow(salesOrderTable, salesorderList.size() - 1);
                    salesOrderTable.requestFocusInWindow();
                    salesOrderTable.setColumnSelectionInterval(2, 2);
                } catch(Exception e) {
                    // On any exception the transaction is rolled back and a new one begun so
                    // editing can continue; the selected summary and every detail in
                    // salesorderList are then merged into the entity manager and the merged
                    // instances replace the old ones in both lists.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()), (Salesordersummary)entityManager.merge(fetchEntityFromList()));

                    for(int i = 0; i < salesorderList.size(); i++) {
                        salesorderList.set(i, entityManager.merge(salesorderList.get(i)));
                    }
                }
            }
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // performEdit with the entity manager, table and list comes from the base class; when it
        // returns true, each branch below ends the entity manager's transaction with either a
        // commit or a rollback.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary summary = (Salesordersummary) fetchEntityFromList();
            // isEmptyReceivedQty ends false only when the detail list is non-empty and every
            // detail has a non-null received quantity; any null, or no details at all, leaves it
            // true. Quantities 5 and 2 give false; 5 and null give true.
            boolean isEmptyReceivedQty = true;
            
            if (!salesorderList.isEmpty()) {
                for(int i=0; i<salesorderList.size(); i++) {
                    if(salesorderList.get(i).getReceivedQuantity() == null) {
                        isEmptyReceivedQty = true;
                        break;
                    } else {
                        isEmptyReceivedQty = false;
                    }
                }
            }

            // Approval needs status 'N', the received-quantity check above and a term; it then
            // sets status 'A', the current user merged into this entity manager as approver, and
            // the current date before committing.
            if (summary.getStatus() == 'N' && !isEmptyReceivedQty && summary.getTermCode() != null) {
                summary.setStatus('A');
                summary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                summary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, summary.getSalesOrderNo() + " has been approved.");
            } else if(summary.getTermCode() == null) {
                JOptionPane.showMessageDialog(this, summary.msgValueRequired("Terms"));
                entityManager.getTransaction().rollback();
            } else {
                JOptionPane.showMessageDialog(this, summary.getStatus() == 'N' ? "Record must have at least one detail." : "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Reloads the detail list and button state after the commit or rollback, so a newly
            // approved order loses its Approve and plain Edit buttons.
            rowSelectionChanged();
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Selected view rows are converted to model indices and resolved to Salesorder objects
        // before any removal, since each removal shifts the indices of the rows that follow.
        List<Salesorder> list = new ArrayList<Salesorder>();
        for(int i = 0; i < salesOrderTable.getSelectedRows().length; i++) {
            list.add(salesorderList.get(salesOrderTable.convertRowIndexToModel(salesOrderTable.getSelectedRows()[i])));
        }
        
        for(int i = 0; i < list.size(); i++) {
            // The row-count check runs once per selected detail, so selecting every row removes
            // all but the last; with 3 rows all selected, two are removed and the third is refused
            // with this message.
            if(salesOrderTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Salesorder salesorder = list.get(i);
                // A detail with withdrawal records is kept and reported; the remaining selected
                // details are still processed.
                if(!salesorder.getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the sales order due to dependency of sales.");
                } else {
                    // The detail is dropped from the displayed list and removed through the entity
                    // manager, then taken off the summary's own list, with count and total-amount
                    // changes fired so both header fields refresh.
                    salesorderList.remove(salesorder);
                    entityManager.remove(salesorder);

                    Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
                    int oldNumberOfItems = salesordersummary.getNumberOfItems();
                    double oldTotalAmount = salesordersummary.getTotalAmount();

                    salesordersummary.getSalesorderList().remove(salesorder);
                    salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                    salesordersummary.firePropertyChange("totalAmount", oldTotalAmount, salesordersummary.getTotalAmount());

                    // Selects the last remaining row and returns focus to the detail table.
                    selectRow(salesOrderTable, salesorderList.size() - 1);
                    salesOrderTable.requestFocusInWindow();
                    salesOrderTable.setColumnSelectionInterval(2, 2);
                }
            }
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        // Opens the report for the selected summary's order number through ReportLoader, passing
        // the form's entity manager.
        ReportLoader.showSalesOrder(salesordersummary.getSalesOrderNo(), entityManager);
    }

    private void addDiscountButtonActionPerformed(ActionEvent evt) {
        // Same checks as Add Item: a selected summary with both a site and a customer is required
        // before the dialog opens.
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        if(salesordersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if(salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            // The DiscountDialog is constructed with null where the item dialog takes a site code,
            // is positioned against the Add Item button, and the details created from it get an
            // item but neither a price nor an order quantity here.
            DiscountDialog discountDialog = new DiscountDialog(this, null, getBaseEntityManager());
            
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - discountDialog.getWidth() + addDetailButton.getWidth(), p.y - discountDialog.getHeight() - 5);
            discountDialog.setLocation(p);
            
            discountDialog.loadData();
            discountDialog.setVisible(true);
            
            for(int k = 0; k < discountDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, discountDialog.getPrimaryKeyList().get(k));

                    Salesorder salesorder = new Salesorder();
                    salesorder.setSalesOrderNo(salesordersummary);

                    int oldNumberOfItems = salesordersummary.getNumberOfItems();
                    salesordersummary.getSalesorderList().add(salesorder);
                    salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());

                    salesorder.setItemCode(item);

                    salesorderList.add(salesorder);
                    selectRow(salesOrderTable, salesorderList.size() - 1);
                    salesOrderTable.requestFocusInWindow();
                    salesOrderTable.setColumnSelectionInterval(2, 2);
                } catch(Exception e) {
                    // Same recovery as in Add Item: roll back, begin again and replace the summary
                    // and every detail with merged instances.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()), (Salesordersummary)entityManager.merge(fetchEntityFromList()));

                    for(int i = 0; i < salesorderList.size(); i++) {
                        salesorderList.set(i, entityManager.merge(salesorderList.get(i)));
                    }
                }
            }
        }
    }

    private void printListButtonActionPerformed(ActionEvent evt) {
        try {
            // Builds report parameters from the site chosen in the filter panel; without a site
            // only a message is shown and no report is loaded.
            HashMap map = new HashMap();

            if (siteCodeFilter.getEntity() != null) {
                Site site = (Site) siteCodeFilter.getEntity();
                map.put("Site", site.getCompanyName());
                map.put("Address1", site.getAddress1());
                map.put("Address2", site.getAddress2());
                map.put("TelephoneNo", site.getTelephoneNo());
                // The site's name, address lines and telephone number go in as report parameters,
                // and the summary table's model, not its sorted view, is passed as the data.
                ReportLoader.loadReport("SalesList", summaryTable.getModel(), map);
            } else {
                JOptionPane.showMessageDialog(this, "Please select site.");
            }
        } catch (JRException ex) {
            // Report failures of type JRException are shown to the user as a message dialog.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void changeItemButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        if(salesordersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if(salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if(salesOrderTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            ItemDialog itemDialog = new ItemDialog(this, salesordersummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            
            itemDialog.loadData();
            itemDialog.setVisible(true);
            
            if(itemDialog.getPrimaryKey() != null) {
                try {
                    // The selected view row is converted to a model index, and only the item
                    // reference of that detail is replaced; its price, quantities and percentages
                    // stay as they were.
                    Salesorder salesorder = salesorderList.get(salesOrderTable.convertRowIndexToModel(salesOrderTable.getSelectedRow()));
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    salesorder.setItemCode(item);
                } catch(Exception e) {
                    // Same recovery as in Add Item: roll back, begin again and replace the summary
                    // and every detail with merged instances.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");

                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()), (Salesordersummary)entityManager.merge(fetchEntityFromList()));

                    for(int i = 0; i < salesorderList.size(); i++) {
                        salesorderList.set(i, entityManager.merge(salesorderList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Returns true unconditionally; performDelete does its own checks for a selection and for
     * withdrawal dependencies.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Returns false only when the order date lies more than seven days before or after the current
     * time and the user does not confirm; a selected summary with a non-null order date is needed
     * here.
     */
    @Override
    protected boolean canSave() {
        Salesordersummary summary = (Salesordersummary) fetchEntityFromList();
        // Ask for confirmation when the order date is more than a week away from today
        if(summary.getOrderDate().getTime() > (new Date().getTime() + (7 * 24 * 60 * 60 * 1000))
                || summary.getOrderDate().getTime() < (new Date().getTime() - (7 * 24 * 60 * 60 * 1000))) {
            // The window is 7 * 24 * 60 * 60 * 1000 = 604,800,000 milliseconds, which fits in an
            // int; an order date eight days before now prompts, six days before does not, and
            // anything but OK blocks the save.
            int option = JOptionPane.showConfirmDialog(this, "Order Date too far from current date. Are you sure you want to save?", null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            if (option != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on each summary selection change: resets the detail sorter, reloads the detail list,
     * recomputes the buttons, then lets the base class do its own handling.
     */
    @Override
    protected void rowSelectionChanged() {
        // When the detail table has a sorter, it is replaced with a fresh TableRowSorter on the
        // same model, dropping any previous sort order before the rows are swapped below.
        if(salesOrderTable.getRowSorter() != null) {
            salesOrderTable.setRowSorter(new TableRowSorter(salesOrderTable.getModel()));
        }
        
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        // The detail list is cleared and refilled from the selected summary's own detail list;
        // with no selection it stays empty.
        salesorderList.clear();
        if(salesordersummary != null) {
            salesorderList.addAll(salesordersummary.getSalesorderList());
        }
        
        // Button state is recomputed before the base class handles the selection change.
        updateButtonState();
        
        super.rowSelectionChanged();
    }

    /**
     * Enables header buttons and detail columns from the selected summary's status, the form state
     * and the user's rights.
     */
    private void updateButtonState() {
        // All four header action buttons start disabled and are re-enabled below only when a
        // summary is selected and the form is in NORMAL state.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        
        // enableColumn is called with true for these detail columns before the early return, so
        // that setting stays in place while adding or editing and when no summary is selected.
        enableColumn(salesOrderTable, "Seq", true);
        enableColumn(salesOrderTable, "Order Qty", true);
        enableColumn(salesOrderTable, "Price", true);
        enableColumn(salesOrderTable, "%1", true);
        enableColumn(salesOrderTable, "%2", true);
        enableColumn(salesOrderTable, "%3", true);
        enableColumn(salesOrderTable, "%4", true);
        enableColumn(salesOrderTable, "%5", true);
        
        Salesordersummary summary = (Salesordersummary) fetchEntityFromList();
        
        if(summary == null || formState != FormState.NORMAL) {
            return;
        }
        // Rights are checked by names built from baseTitle plus a suffix; Approve and plain Edit
        // need status 'N', Edit on an approved order needs status 'A' and the "Edit Approved"
        // right, Print needs only its right, and Delete is allowed for any status other than 'C'.
        if(summary.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
            approveButton.setEnabled(true);
        }
        if(LoginInfo.hasRights(baseTitle + " - Print")) {
            printButton.setEnabled(true);
        }
        if(summary.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
            editButton.setEnabled(true);
        }
        if(summary.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
            editButton.setEnabled(true);
        }
        if(summary.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
            deleteButton.setEnabled(true);
        }
            
        // In NORMAL state with a selected summary the same columns receive enableColumn with
        // false.
        enableColumn(salesOrderTable, "Seq", false);
        enableColumn(salesOrderTable, "Order Qty", false);
        enableColumn(salesOrderTable, "Price", false);
        enableColumn(salesOrderTable, "%1", false);
        enableColumn(salesOrderTable, "%2", false);
        enableColumn(salesOrderTable, "%3", false);
        enableColumn(salesOrderTable, "%4", false);
        enableColumn(salesOrderTable, "%5", false);
    }

    /**
     * Creates the new summary through the base class and returns it unchanged, after emptying the
     * received-quantity map.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) super.performAdd(evt);
        map = new HashMap(); // Clear map
        
        return salesordersummary;
    }

    /**
     * Runs the base edit while keeping the detail selection, restamps approved orders and rebuilds
     * the per-item received-quantity map.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected detail row index is saved before the base edit and restored right after it.
        int row = salesOrderTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(salesOrderTable, row);
        
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Editing an approved order stamps it again with the current date and the current user,
        // merged into this entity manager, as approver.
        if(salesordersummary.getStatus() == 'A') {
            salesordersummary.setApprovedDate(new Date());
            salesordersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }

        map = new HashMap(); // Clear map
        // For each detail the received quantity is added to any total already stored for the same
        // item code; two details of one item with 3 and 2 leave 5.0 under that code.
        for(int i = 0; i < salesorderList.size(); i++) {
            String item = salesorderList.get(i).getItemCode().getItemCode();
            double quantity = salesorderList.get(i).getReceivedQuantity();
            
            if(map.containsKey(item)) {
                quantity += (Double)map.get(item);
                map.remove(item);
            }
            
            map.put(item, quantity);
        }
    }

    /**
     * Fills in the order number before the base save, only when adding.
     */
    @Override
    protected void customSave() {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // The number is generated from the "SO" prefix and the summary's site code, so a new
            // order must have its site set before it can be saved.
            salesordersummary.setSalesOrderNo(generateTransactionSeries("SO", salesordersummary.getSiteCode().getSiteCode()));
        }
    }

    /**
     * Rebuilds the summary list from a JPQL query assembled from whichever filter fields are
     * filled in.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The displayed list is emptied first and replaced in full by the results of this load.
        salesordersummaryList.clear();
        
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        
        // The query starts from details joined to their summary, so only summaries with at least
        // one detail are returned, and DISTINCT collapses a summary matched by several details
        // into one row.
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesorder salesorder ");
        query.append("   JOIN salesorder.salesOrderNo salesordersummary ");
        // The always-true "1 = 1" lets every optional condition below be appended with a leading
        // AND.
        query.append("  WHERE 1 = 1 ");
        if(customerCodeFilter.getEntity() != null) {
            query.append("AND salesordersummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        // The item filter keeps summaries having at least one detail for the chosen item.
        if(itemCodeFilter.getEntity() != null) {
            query.append("AND salesOrder.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if(siteCodeFilter.getEntity() != null) {
            query.append("AND salesordersummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        // The search text is matched anywhere in the order number or the remarks; typing 123 binds
        // "%123%" to the one shared parameter.
        if(!documentNoFilter.getText().isEmpty()) {
            query.append("AND (salesordersummary.salesOrderNo LIKE :filter OR salesOrderSummary.remarks LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Each date bound is applied only when set, and both are inclusive.
        if(fromDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if(toDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if(!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            // The status parameter is the first character of the chosen entry, 'N' for "New" or
            // 'A' for "Approved".
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }

        // Every collected parameter is bound by name, so only placeholders actually appended get a
        // value; customer and from-date filters produce two conditions and two parameters.
        salesordersummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while(keys.hasNext()) {
            String key = keys.next();
            salesordersummaryQuery.setParameter(key, param.get(key));
        }
        // Adding the results to the observable list refreshes the summary table through its
        // binding.
        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());

        updateButtonState();
    }

    /**
     * After the base class changes the form state, buttons and detail columns are recomputed for
     * the new state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        
        updateButtonState();
    }

    /**
     * Deletes the selected order's details and marks the header with status 'C' inside one
     * transaction, after a dependency check and a confirmation.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if(summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        // performEdit from the base class; on success the transaction is ended below by a rollback
        // on a dependency or refusal, or by a commit after removal.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            salesorderList.clear();
            // Details are reloaded from the summary itself so the dependency check and the removal
            // cover all of them.
            salesorderList.addAll(salesordersummary.getSalesorderList());
            
            for (int i = 0; i < salesorderList.size(); i++) {
                // Any detail with withdrawal records cancels the whole deletion, rolls back and
                // returns before button state is recomputed.
                if (!salesorderList.get(i).getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the sales order due to dependency of sales.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Index stays at 0 while each detail is removed from the list
                for (int i = 0; i < salesorderList.size(); i--, i++) {
                    // Each detail is merged first so the entity manager removes a managed
                    // instance, and that instance is taken out of both the displayed list and the
                    // summary's list.
                    Salesorder salesorder = entityManager.merge(salesorderList.get(i));

                    salesorderList.remove(salesorder);
                    entityManager.remove(salesorder);
                    salesordersummary.getSalesorderList().remove(salesorder);
                }
                // The header itself is not removed: once its details are gone, update() is called
                // on it, its status becomes 'C' and the transaction commits, after which Delete
                // stays disabled for it.
                salesordersummary.update();
                salesordersummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        
        // Reached after a completed or cancelled deletion, or when the base edit check returns
        // false; the early returns above skip it.
        updateButtonState();
    }
}
