/*
 * Runs a Swing form for stock reservations: each reservation is a Withdrawalsummary header with
 * type code RV, and its item lines are Withdrawal details. The Load button runs performFilter,
 * which fills the header table. Selecting a header triggers rowSelectionChanged, which copies that
 * header's details into the detail table. The inherited Add, Edit, Save, Delete and Print flow
 * calls back into performAdd, customSave, customDelete and setFormState, and the Close and Cancel
 * Reservation buttons change a header's status inside a transaction. One entity manager is shared
 * by every query and change, and both tables are bound to observable lists, so changing a list
 * updates its table.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Item;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import report.ReportLoader;

/**
 * Subclass of BaseTransaction that supplies the reservation-specific hooks. The base class holds
 * the add/edit/save/delete state machine and calls back into the protected methods below.
 */
public class ReservationEntry extends BaseTransaction {
    private JButton addButton;
    private JButton addDetailButton;
    private JButton cancelButton;
    private JButton cancelReserveButton;
    private JButton closeButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JLabel customerText;
    private JLabel customerText1;
    private JLabel customerText2;
    private JLabel customerText3;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Single entity manager created in initComponents and also handed to the base class, so loads,
     * edits, commits and rollbacks all run against the same persistence context.
     */
    private javax.persistence.EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel itemText;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel22;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JButton printButton;
    private JTextField requestNoField;
    private javax.swing.JTable reservationTable;
    private BaseLookup salesmanCodeField;
    private BaseLookup salesmanCodeFilter;
    private JLabel salesmanText;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private JLabel siteCodeText;
    private JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Backing list of the detail table. It holds only the details of the currently selected
     * header, and rowSelectionChanged rebuilds it on every selection change.
     */
    private java.util.List<Withdrawal> withdrawalList;
    /**
     * Starts out as a query that can never match, so the detail table opens empty.
     */
    private javax.persistence.Query withdrawalQuery;
    /**
     * Backing list of the header table, also registered as the base list. It is observable, so the
     * clear and addAll calls in performFilter show up in the table directly.
     */
    private java.util.List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Replaced on every Load by the query that performFilter builds.
     */
    private javax.persistence.Query withdrawalsummaryQuery;
    /**
     * Group holding the table and field bindings, handed to the base class in the constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * Wires the generated components into the base class so its inherited handlers drive the
     * header table, the list, the entity class and the toolbar buttons. The lookups and detail
     * buttons passed to addBaseEditableAlways are the controls the base class treats as editable
     * in every form state.
     */
    public ReservationEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        // Both date filters go through setFieldProperties so they get the same field setup as the
        // base form's other inputs.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds the entity manager, the empty initial queries and lists, the table and field
     * bindings, and the GroupLayout of both panels, then binds the group and packs the window. The
     * lists have to exist before the bindings that read them are created, which is why they come
     * first.
     */
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
        // At design time no persistence unit is opened, so a GUI builder can render the form
        // without a database; at run time the persistence unit named "PU" supplies the entity
        // manager.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0 = 1 never matches, so the header list starts empty and fills only when Load runs
        // performFilter.
        withdrawalsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE 0 = 1");
        withdrawalsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        requestNoField = new JTextField();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        reservationTable = new javax.swing.JTable();
        addDetailButton = new JButton();
        deleteDetailButton = new JButton();
        printButton = new JButton();
        customerText1 = new JLabel();
        customerCodeField = new BaseLookup();
        customerText2 = new JLabel();
        salesmanCodeField = new BaseLookup();
        customerText3 = new JLabel();
        siteCodeField = new BaseLookup();
        closeButton = new JButton();
        cancelReserveButton = new JButton();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        siteCodeText = new JLabel();
        jLabel15 = new JLabel();
        siteCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        statusFilter = new javax.swing.JComboBox();
        jLabel22 = new JLabel();
        salesmanText = new JLabel();
        salesmanCodeFilter = new BaseLookup();
        customerText = new JLabel();
        customerCodeFilter = new BaseLookup();
        itemCodeFilter = new BaseLookup();
        itemText = new JLabel();

        jScrollPane1.setName("jScrollPane1");

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        // Read-write binding of the header list to the summary table. Every column is set
        // non-editable, so the table only displays headers and the detail fields edit them.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("Withdrawal No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(entity.Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesManCode}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(entity.Salesman.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Renderers are only attached when the binding has created columns. Index 4 is the Date
        // column and index 5 is the Status column, following the order in which the column
        // bindings were added above.
        if(summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(new renderer.DateRenderer());
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(new renderer.ReservationStatusRenderer());
        }

        jPanel1.setName("jPanel1");
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField");

        // Shows the selected header's number. When nothing is selected, or the number is still
        // null on a new record, the field shows an empty string instead of failing.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.withdrawalNo}"), requestNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Reservation No:");
        jLabel1.setName("jLabel1");

        jSeparator1.setName("jSeparator1");

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        jScrollPane3.setName("jScrollPane3");

        reservationTable.setAutoCreateRowSorter(true);
        reservationTable.setName("reservationTable");
        reservationTable.setRowHeight(20);

        // Binds the detail list to the reservation table with Item Code and Reserved Quantity
        // columns. Null or unreadable source values are shown as null cells.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, reservationTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${reservedQuantity}"));
        columnBinding.setColumnName("Reserved Quantity");
        columnBinding.setColumnClass(Double.class);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(reservationTable);

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton");
        addDetailButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { addDetailButtonActionPerformed(evt); } });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { deleteDetailButtonActionPerformed(evt); } });

        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { printButtonActionPerformed(evt); } });

        customerText1.setText("Customer:");
        customerText1.setName("customerText1");

        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField");
        // Each header lookup tracks the selected header's property through selectedElement, so
        // picking a customer, salesman or site in edit mode writes straight into that
        // Withdrawalsummary.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        customerText2.setText("Sales Agent:");
        customerText2.setName("customerText2");

        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesManCode}"), salesmanCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        customerText3.setText("Site:");
        customerText3.setName("customerText3");

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        closeButton.setMnemonic('o');
        closeButton.setText("Close");
        closeButton.setHorizontalTextPosition(SwingConstants.LEFT);
        closeButton.setName("closeButton");
        closeButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { closeButtonActionPerformed(evt); } });

        cancelReserveButton.setMnemonic('v');
        cancelReserveButton.setText("Cancel Reservation");
        cancelReserveButton.setHorizontalTextPosition(SwingConstants.LEFT);
        cancelReserveButton.setName("cancelReserveButton");
        cancelReserveButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { cancelReserveButtonActionPerformed(evt); } });

        // The right-hand panel stacks the number field and the three lookups, then the row of
        // action buttons, the separator, the detail table, and the detail buttons at the bottom.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(35, 35, 35)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(customerText1)
                                    .addComponent(customerText2)
                                    .addComponent(customerText3)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)))
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(requestNoField)
                            .addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 15, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(addDetailButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(cancelReserveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(closeButton)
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
                                .addComponent(printButton)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerText1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerText2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerText3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(closeButton)
                    .addComponent(cancelReserveButton))
                .addGap(7, 7, 7)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.setName("jPanel2");

        // dateFormat is not declared in this class and comes from a superclass; both date choosers
        // use it.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16");

        siteCodeText.setText("Site:");
        siteCodeText.setName("siteCodeText");

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15");

        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter");

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17");

        searchFilter.setName("searchFilter");

        // These four strings are compared literally in performFilter, so renaming an entry here
        // without changing the matching check there would silently stop that status filter from
        // applying.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "New", "Cancelled", "Close" }));
        statusFilter.setName("statusFilter");

        jLabel22.setText("Status:");
        jLabel22.setName("jLabel22");

        salesmanText.setText("Salesman:");
        salesmanText.setName("salesmanText");

        salesmanCodeFilter.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeFilter.setName("salesmanCodeFilter");

        customerText.setText("Customer:");
        customerText.setName("customerText");

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter");

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter");

        itemText.setText("Item:");
        itemText.setName("itemText");

        // The filter panel puts the site, salesman, customer, item and search rows on the left,
        // with status and the date range in a second column, and the Load button sits beside the
        // search box.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(siteCodeText)
                    .addComponent(salesmanText)
                    .addComponent(customerText)
                    .addComponent(itemText))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel22))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(salesmanCodeFilter, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel15, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))))
                        .addGap(5, 5, 5)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(statusFilter, 0, 146, Short.MAX_VALUE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(searchFilter)
                            .addComponent(itemCodeFilter, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE))
                        .addGap(38, 38, 38)
                        .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeText)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(statusFilter, GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel22, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(salesmanText, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(salesmanCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerText, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemText, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel16)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(filterButton))
                .addContainerGap())
        );

        // Linking sizes forces the site lookup and its label, and the date choosers and their
        // labels, to share one height so the rows line up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {siteCodeFilter, siteCodeText});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // The content pane places the filter panel above the header table on the left and the
        // detail panel on the right at full height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 732, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 636, Short.MAX_VALUE)
        );

        // Activates the bindings collected in the group, including the number field and lookup
        // bindings; this has to come after every binding has been added.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds a detail line to the selected header from an item chosen in ItemDialog. Nothing changes
     * if the dialog returns no primary key.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        ItemDialog itemDialog = new ItemDialog(this, "NORMAL", getBaseEntityManager());

        // Places the dialog just above the button with their right edges aligned. For example, a
        // button at (800, 600) that is 100 wide, with a 400 by 300 dialog, gives x = 800 - 400 +
        // 100 = 500 and y = 600 - 300 - 5 = 295, leaving a 5 pixel gap.
        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);

        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);

        if (itemDialog.getPrimaryKey() != null) {
            // The item is found and then refreshed so the selling price copied below reflects the
            // database rather than a stale cached instance.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            entityManager.refresh(item);
            
            // The link is set on both sides: the detail points at its header and the header's own
            // list gains the detail. rowSelectionChanged later rebuilds the table from that header
            // list, so skipping the add would make the line vanish on reselection.
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setItemCode(item);
            withdrawal.setReleasedQuantity(0d); // a reservation holds stock through ReservedQuantity only
            
            // The price is copied only when the item has a selling price, so a null price on the
            // item leaves the detail's price untouched.
            if (item.getSellingPrice() != null) {
                withdrawal.setPrice(item.getSellingPrice());
            }
            
            // Adding to the observable list puts the row in the table. Selecting the last row and
            // moving to column 1, Reserved Quantity, lets the user type the quantity straight
            // away.
            withdrawalList.add(withdrawal);
            selectRow(reservationTable, withdrawalList.size() - 1);
            
            reservationTable.requestFocusInWindow();
            reservationTable.setColumnSelectionInterval(1, 1);
        }
    }

    /**
     * Deletes the selected detail lines while keeping at least one line on the header.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Withdrawal> list = new java.util.ArrayList<Withdrawal>();

        // Selected view rows are converted to model indexes and collected before anything is
        // removed. Removing while reading the selection would shift the indexes and sorting would
        // point at the wrong rows.
        for (int i = 0; i < reservationTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(reservationTable.convertRowIndexToModel(reservationTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // The row count is checked again for each line. For example, with three rows all
            // selected, the first two are removed and the third gets the message, because only one
            // row remains by then.
            if (reservationTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal withdrawal = list.get(i);
                // Each line is removed from the table list, marked for removal in the entity
                // manager, and removed from the header's own collection, so all three views stay
                // consistent until the base form commits or rolls back.
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);

                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                selectRow(reservationTable, withdrawalList.size() - 1);
                reservationTable.requestFocusInWindow();
                reservationTable.setColumnSelectionInterval(1, 1);
            }
        }
    }

    /**
     * Shows the delivery receipt report for the selected header's number, using the shared entity
     * manager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        ReportLoader.showDeliveryReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
    }

    /**
     * Marks a new reservation as closed with status F and records the logged-in user and the
     * current time as its approval.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {

        // The commit and rollback below depend on performEdit having started a transaction when it
        // returns true. When it returns false, nothing is changed.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            
            // Only status N can be closed. Any other status, including C for cancelled, gets the
            // "already closed" message and the transaction is rolled back.
            if (withdrawalsummary.getStatus() == 'N') {
                withdrawalsummary.setStatus('F');
                // The user from LoginInfo is merged so that the approver stored on the header is
                // an instance managed by this entity manager.
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new java.util.Date());

                entityManager.getTransaction().commit();
                
                JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been closed.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already closed.");
                entityManager.getTransaction().rollback();
            }
            
            // Refreshes the detail table and button state so they show the header after the commit
            // or rollback.
            rowSelectionChanged();
        }
    }

    /**
     * Cancels a new reservation by setting status C and clearing any approver and approval date.
     * It follows the same transaction contract with performEdit as the Close action.
     */
    private void cancelReserveButtonActionPerformed(ActionEvent evt) {

        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            
            // Any status other than N, including F for closed, is rejected with the "already
            // cancelled" message and a rollback.
            if (withdrawalsummary.getStatus() == 'N') {
                withdrawalsummary.setStatus('C');
                withdrawalsummary.setApprovedBy(null);
                withdrawalsummary.setApprovedDate(null);

                entityManager.getTransaction().commit();
                
                JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been cancelled.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already cancelled.");
                entityManager.getTransaction().rollback();
            }
            
            rowSelectionChanged();
        }
    }

    /**
     * Lets the base form delete any reservation header, whatever its status.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * Removes every detail of the selected header before the base class deletes the header itself.
     */
    protected void customDelete() {
        List<Withdrawal> list = new java.util.ArrayList<Withdrawal>();
        // The details are copied into a separate list first, because the loop removes them from
        // the header's own collection and iterating that collection directly would change it
        // mid-loop.
        list.addAll(((Withdrawalsummary) fetchEntityFromList()).getWithdrawalList());

        for (int i = 0; i < list.size(); i++) {
            Withdrawal withdrawal = list.get(i);
            withdrawalList.remove(withdrawal);
            entityManager.remove(withdrawal);
            
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            withdrawalsummary.getWithdrawalList().remove(withdrawal);
        }
    }

    /**
     * Rebuilds the detail list from the newly selected header. When nothing is selected the detail
     * table is left empty.
     */
    protected void rowSelectionChanged() {
        withdrawalList.clear();
        
        // A fresh row sorter drops any sort order left from the previous header, and repainting
        // the header clears the old sort indicator.
        reservationTable.setRowSorter(new TableRowSorter(reservationTable.getModel()));
        reservationTable.getTableHeader().resizeAndRepaint();
        
        if (summaryTable.getSelectedRow() != -1) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

            // The first detail is preselected only for a header that already has a number, which
            // means it has been saved, and only when there is at least one row.
            if (withdrawalsummary.getWithdrawalNo() != null && reservationTable.getRowCount() > 0)
                reservationTable.setRowSelectionInterval(0, 0);

            updateButtonState();
        }

        super.rowSelectionChanged();
    }

    /**
     * Sets which detail columns can be edited. Every named column is enabled first, then disabled
     * again while a header is selected and the form is in NORMAL state, so lines are read-only
     * while just browsing and editable in the add and edit states.
     */
    private void updateButtonState() {
        enableColumn(reservationTable, "Reserved Quantity", true);
        enableColumn(reservationTable, "Price", true);
        enableColumn(reservationTable, "Remarks", true);

        if (summaryTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            enableColumn(reservationTable, "Reserved Quantity", false);
            enableColumn(reservationTable, "Price", false);
            enableColumn(reservationTable, "Remarks", false);
        }
    }

    /**
     * Remembers the selected detail row before the base edit runs and selects it again afterwards,
     * so starting an edit keeps the user on the same line.
     */
    protected void performEdit(ActionEvent evt) {
        int row = reservationTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(reservationTable, row);
    }

    /**
     * New reservations get their number only at save time, from the RV series for the header's
     * site. A site must therefore be set before saving a new record, because getSiteCode() would
     * otherwise be null and the call would fail.
     */
    protected void customSave() {
        if (formState == FormState.ADD) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries("RV", withdrawalsummary.getSiteCode().getSiteCode()));
        }
    }

    /**
     * Column editability depends on formState, so it is recomputed after every state change the
     * base class makes.
     */
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Reloads the header table from the filter panel, replacing whatever it showed before.
     */
    protected void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();

        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        
        // The query selects from Withdrawal joined to its header so the item filter can test
        // detail lines. DISTINCT keeps a header with several matching lines to one row, and
        // because of the inner join a header with no details is never returned.
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        // WHERE 1 = 1 lets every optional condition below start with AND, whichever ones apply.
        query.append("  WHERE 1 = 1 ");
        // The RV type condition is always applied, so only reservations appear, never other
        // withdrawal types.
        query.append("  AND withdrawalsummary.typeCode.typeCode = 'RV' ");

        // Each lookup filter adds its condition and a named parameter only when an entity is
        // chosen. An empty lookup adds no restriction.
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }

        if (salesmanCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.salesManCode = :salesman ");
            param.put("salesman", salesmanCodeFilter.getEntity());
        }

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        
        // Status labels map to stored codes: New gives N, Cancelled gives C and Close gives F.
        // "All" matches none of these checks and so adds no status condition.
        if (statusFilter.getSelectedItem().equals("New")) {
            query.append(" AND withdrawalsummary.status = 'N' ");
        } else if (statusFilter.getSelectedItem().equals("Cancelled")) {
            query.append(" AND withdrawalsummary.status = 'C' ");
        } else if (statusFilter.getSelectedItem().equals("Close")) {
            query.append(" AND withdrawalsummary.status = 'F' ");
        }
        where(query, param, "withdrawalsummary.withdrawalNo LIKE :search", "search", "%" + searchFilter.getText() + "%");
        where(query, param, "withdrawalsummary.documentDate >= :fromDate", "fromDate", fromDateFilter.getDate());
        where(query, param, "withdrawalsummary.documentDate <= :toDate", "toDate", toDateFilter.getDate());
        
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());

        // Every collected parameter is bound by name. Each key was put into the map alongside the
        // condition that uses the same placeholder, so the names line up.
        Iterator<String> keys = param.keySet().iterator();
        
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
    }

    /**
     * Lets the base class create the new header, then stamps it with the RV transaction type so it
     * matches the type condition in performFilter.
     */
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "RV"));

        return withdrawalsummary;
    }
}
