/*
 * Lets a user find, enter, approve and cancel stock transfers between two sites, each made of one
 * Transfersummary header and its Transfer lines. The filter panel runs a JPQL query in
 * performFilter that fills transfersummaryList, which is bound to summaryTable. Selecting a row
 * fills the header fields through bindings on the table's selected element, and
 * rowSelectionChanged copies that header's lines into transferList for the detail table. Lines are
 * added from the item or request lookup dialogs, and approve or delete then change the header
 * status inside a transaction on the shared entityManager. The constructor hands the widgets,
 * lists and entity manager to BaseTransaction, which drives the add/save/edit cycle through the
 * hooks overridden here.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Request;
import entity.Transfer;
import entity.Transfersummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.RequestDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

import report.ReportLoader;

/**
 * Widgets, lists and the entity manager are handed to the BaseTransaction base class in the
 * constructor; this class adds the detail-line handling, approval, status-based cancellation,
 * filtering and the hooks that react to selection and form-state changes.
 */
public class TransferEntry2 extends BaseTransaction {

    private JButton addButton;
    private JButton addItemButton;
    private JButton addRequestButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * One entity manager serves every query, find, refresh, merge and transaction on this form,
     * and it is also passed to the lookup dialogs and the report loader, so all entities shown
     * here belong to the same persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JTextField shippingInfoField;
    private BaseLookup site1Filter;
    private BaseLookup site2Filter;
    private BaseLookup siteCode1Field;
    private BaseLookup siteCodeField2;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Observable list behind transferTable that holds the lines of the selected header;
     * rowSelectionChanged rebuilds it, and every line added here is also added to the header's own
     * getTransferList so both views stay in step.
     */
    private List<Transfer> transferList;
    private JTextField transferNoField;
    /**
     * Only used to seed transferList with an empty result when the form is built.
     */
    private Query transferQuery;
    private JTable transferTable;
    /**
     * Observable list behind summaryTable; performFilter clears it and refills it with query
     * results, and the binding redraws the table on each change.
     */
    private List<Transfersummary> transfersummaryList;
    /**
     * Replaced by a freshly built query each time performFilter runs; the query created in
     * initComponents only seeds an empty list.
     */
    private Query transfersummaryQuery;
    /**
     * Holds every table and field binding created in initComponents; it is bound once at the end
     * of that method and handed to the base class.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form TransferEntry2
     */
    public TransferEntry2() {
        // initComponents must run first because every setBase and addBase call below passes fields
        // that it creates; before it runs they are all null.
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);

        // The origin site field is registered through addBaseEditableOnAdd, while the others use
        // addBaseEditableAlways; customSave reads this field's site code to build the transfer
        // number for a new header.
        addBaseEditableOnAdd(siteCode1Field);
        addBaseEditableAlways(siteCodeField2);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addRequestButton);
        addBaseEditableAlways(shippingInfoField);
        addBaseEditableAlways(requestDateField);
        // Both date filters get the base class's field properties; the header date field is
        // instead set up in initComponents with dateFormat.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);


        // Without the "Transfer - No Site Restriction" right, an extra JPQL condition is added to
        // the destination lookup so it leaves out the user's own site; for a user whose site code
        // is X, the text added is " AND site.siteCode <> 'X'".
        if (!LoginInfo.hasRights("Transfer - No Site Restriction")) {
            siteCodeField2.setSite(" AND site.siteCode <> '" + LoginInfo.getUser().getSiteCode().getSiteCode() + "'");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI builder at design time no database exists, so the manager, queries and lists
        // become null or empty; at run time a factory for the persistence unit "PU" is created and
        // one entity manager is opened for this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so both lists start empty and are filled later by
        // performFilter and rowSelectionChanged.
        transfersummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfersummary t WHERE 0 = 1");
        // The result list is wrapped as an observable list so that the table binding sees each
        // later add, remove and clear and updates the rows without rebinding.
        transfersummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transfersummaryQuery.getResultList());
        transferQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfer t WHERE 0 = 1");
        transferList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transferQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        transferNoField = new JTextField();
        requestDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        transferTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();
        siteCode1Field = new BaseLookup();
        siteCodeField2 = new BaseLookup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        printButton = new JButton();
        addRequestButton = new JButton();
        shippingInfoField = new JTextField();
        jLabel7 = new JLabel();
        approveButton = new JButton();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel4 = new JLabel();
        site1Filter = new BaseLookup();
        site2Filter = new BaseLookup();
        jLabel8 = new JLabel();
        statusFilter = new JComboBox();
        jLabel5 = new JLabel();
        filterButton = new JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Header columns in binding order: 0 transfer number, 1 origin site code, 2 destination
        // site code, 3 transfer date, 4 status; none of them can be edited in the table.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transferNo}"));
        columnBinding.setColumnName("Transfer No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode1.siteCode}"));
        columnBinding.setColumnName("From");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode2.siteCode}"));
        columnBinding.setColumnName("To");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transferDate}"));
        columnBinding.setColumnName("Transfer Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The column indices here follow the binding order above, so reordering the column
        // bindings means updating these indices too; column 3 gets the inherited dateRenderer and
        // column 4 shows the status character through TransactionStatusRenderer.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(new TransactionStatusRenderer());
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // The header fields below are each bound to a property of summaryTable's selected element,
        // so choosing a row fills them; with no row selected, lookups receive null and text fields
        // receive an empty string.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The transfer number is never typed; the field stays disabled, and customSave fills the
        // number when a new header is saved.
        transferNoField.setEnabled(false);
        transferNoField.setName("transferNoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transferNo}"), transferNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "transferNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transferDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Transfer No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Transfer Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        transferTable.setAutoCreateRowSorter(true);
        transferTable.setName("transferTable"); // NOI18N
        transferTable.setRowHeight(20);

        // Detail columns in binding order: 0 item code, 1 the Item itself, 2 item specs, 3 the
        // requested quantity read through requestID, 4 transfer quantity, 5 remarks. Column 3 is
        // blank for lines added with Add Item, because those lines have no request.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transferList, transferTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestID.quantity}"));
        columnBinding.setColumnName("Requested");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Transfer");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(transferTable);
        // Column 4 is formatted with the "#,##0.00" pattern for editing and drawn like column 3
        // with QuantityRenderer; updateButtonState turns columns on and off by their header text
        // ("Transfer", "Remarks"), so renaming these headers also changes what it controls.
        if (transferTable.getColumnModel().getColumnCount() > 0) {
            transferTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            transferTable.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
            transferTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            transferTable.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
            transferTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        // Only the detail buttons, print and approve get listeners here; add, edit, save, cancel
        // and delete are only handed to the base class in the constructor.
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // Unlike the destination binding, this binding sets no null or unreadable source value.
        siteCode1Field.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCode1Field.setName("siteCode1Field"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode1}"), siteCode1Field, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding);

        siteCodeField2.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField2.setName("siteCodeField2"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode2}"), siteCodeField2, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeField2Entity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("From:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        addRequestButton.setText("Add Request");
        addRequestButton.setName("addRequestButton"); // NOI18N
        addRequestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addRequestButtonActionPerformed(evt);
            }
        });

        shippingInfoField.setEnabled(false);
        shippingInfoField.setName("shippingInfoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.shippingInfo}"), shippingInfoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "shippingInfoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Shipping Info:");
        jLabel7.setName("jLabel7"); // NOI18N

        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        // The right-hand panel holds the header fields, the main action buttons in one row, a
        // separator, the detail table and the detail buttons under it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane3, Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addRequestButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addComponent(jSeparator1, Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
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
                    .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(siteCode1Field, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(transferNoField))
                                .addGap(34, 34, 34)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel3))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(siteCodeField2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(requestDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)))
                            .addComponent(remarksField)
                            .addComponent(shippingInfoField))))
                .addGap(6, 6, 6))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(transferNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(requestDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(siteCodeField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(siteCode1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(shippingInfoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(approveButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addItemButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addRequestButton))
                .addContainerGap())
        );

        // Each linked pair keeps a label and its field at the same height, so they line up in the
        // vertical layout.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, remarksField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {requestDateField, transferNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, siteCode1Field});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, siteCodeField2});

        // The left-hand panel holds the filter fields and the Load button registered as the base
        // filter button.
        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel4.setText("Sender:");
        jLabel4.setName("jLabel4"); // NOI18N

        site1Filter.setLookupType(lookup.BaseLookup.LookupType.Site);
        site1Filter.setName("site1Filter"); // NOI18N

        site2Filter.setLookupType(lookup.BaseLookup.LookupType.Site);
        site2Filter.setName("site2Filter"); // NOI18N

        jLabel8.setText("Receiver:");
        jLabel8.setName("jLabel8"); // NOI18N

        // performFilter compares these item strings by text, so "All", "New" and "Approved" must
        // keep exactly this spelling; any other item is treated as cancelled.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "New", "Approved", "Cancelled" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel17)
                    .addComponent(jLabel10)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(itemCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(site1Filter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addComponent(searchFilter, Alignment.LEADING))
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(19, 19, 19)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                                    .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(7, 7, 7)
                                .addComponent(jLabel8)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(site2Filter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))))
                .addContainerGap())
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(site1Filter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(site2Filter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel15)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addGap(0, 0, 0))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, site1Filter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel8, site2Filter});

        // The content pane stacks the filter panel above the header table on the left and puts the
        // editor panel on the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 628, Short.MAX_VALUE)
        );

        // The whole group is bound only after every binding has been added, so all fields start in
        // step with the table selection.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A header must be selected, because the header returned by fetchEntityFromList is used
     * without a null check. When an origin site is set, its code is passed to the item dialog
     * together with "NORMAL"; otherwise only "NORMAL" is passed.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        ItemDialog itemDialog;
        if (transfersummary.getSiteCode1() != null) {
            itemDialog = new ItemDialog(this, transfersummary.getSiteCode1().getSiteCode(), "NORMAL", getBaseEntityManager());
        } else {
            itemDialog = new ItemDialog(this, "NORMAL", getBaseEntityManager());
        }
        // Places the dialog above the button with its right edge lined up with the button's; for a
        // button at (500, 600) that is 100 wide and a 400×300 dialog, the point becomes (500 − 400
        // + 100, 600 − 300 − 5) = (200, 295).
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // setVisible is called after loadData, so the dialog already has its rows when it opens;
        // the code after it reads the chosen key only once setVisible returns.
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // A null primary key means the dialog closed without a choice, and nothing is added.
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            // The refresh reloads the item from the database into this context, so the selling
            // price copied below is the stored value.
            entityManager.refresh(item);
            Transfer transfer = new Transfer();
            // The line is linked both ways, with its header set and also added to the header's
            // list, before it goes into transferList for display.
            transfer.setTransferNo(transfersummary);
            transfersummary.getTransferList().add(transfer);
            transfer.setItemCode(item);
            // A missing selling price becomes 0, so every line added here has a price; Add Request
            // leaves the price unset in the same case.
            if (item.getSellingPrice() != null) {
                transfer.setPrice(item.getSellingPrice() );
            }
            else {
                transfer.setPrice(0d );
            }
            transferList.add(transfer);
            // Selects the new last row and moves focus to column 2, which is the specs column in
            // binding order.
            selectRow(transferTable, transferList.size() - 1);
            transferTable.requestFocusInWindow();
            transferTable.setColumnSelectionInterval(2, 2);
        }

    }//GEN-LAST:event_addItemButtonActionPerformed

    /**
     * The selected entities are collected first, using convertRowIndexToModel to turn sorted view
     * rows into list positions, because each removal shifts the view indices that later selected
     * rows would need.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        List<Transfer> list = new ArrayList();
        for (int i = 0; i < transferTable.getSelectedRows().length; i++) {
            list.add(transferList.get(transferTable.convertRowIndexToModel(transferTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The row count is checked again before each removal, so at least one line always
            // remains. With three lines all selected, the first two are removed and the third only
            // shows the message.
            if (transferTable.getRowCount() <=1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Transfer transfer = list.get(i);
                // Each line is taken out of the displayed list, removed through the entity manager
                // and dropped from the header's own list, so the three places stay consistent.
                transferList.remove(transfer);
                entityManager.remove(transfer);
                Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
                transfersummary.getTransferList().remove(transfer);
                selectRow(transferTable, transferList.size() - 1);
                transferTable.requestFocusInWindow();
                transferTable.setColumnSelectionInterval(2, 2);
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints the selected header by transfer number; a JRException from the report is shown as a
     * message instead of being thrown.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        try {
            ReportLoader.showTransfers(transfersummary.getTransferNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());

        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * The request dialog gets the origin and destination site codes, or null for either site that
     * is not set yet, and it is placed above the button in the same way as the item dialog.
     */
    private void addRequestButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addRequestButtonActionPerformed
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        RequestDialog requestDialog = new RequestDialog(this, transfersummary.getSiteCode1() != null ? transfersummary.getSiteCode1().getSiteCode() : null,
                transfersummary.getSiteCode2() != null ? transfersummary.getSiteCode2().getSiteCode() : null, getBaseEntityManager());
        Point p = addRequestButton.getLocationOnScreen();
        p.move(p.x - requestDialog.getWidth() + addRequestButton.getWidth(), p.y - requestDialog.getHeight() - 5);
        requestDialog.setLocation(p);
        requestDialog.loadData();
        requestDialog.setVisible(true);

        // Adds one line for each request key the dialog returns; an empty list adds nothing. Each
        // request is refreshed, then supplies the line's request link, item and quantity, and the
        // line is linked to the header both ways.
        for (Object pk : requestDialog.getPrimaryKeyList() ) {

            Request request = entityManager.find(Request.class, pk );
            entityManager.refresh(request);
            Transfer transfer = new Transfer();
            transfer.setTransferNo(transfersummary);
            transfersummary.getTransferList().add(transfer);
            transfer.setRequestID(request );
            transfer.setItemCode(request.getItemCode());
            transfer.setQuantity(request.getQuantity() );
            // The price is copied only when the item has a selling price; otherwise it is left as
            // the new Transfer has it.
            if (request.getItemCode().getSellingPrice() != null) {
                transfer.setPrice(request.getItemCode().getSellingPrice() );
            }
            transferList.add(transfer);
            selectRow(transferTable, transferList.size() - 1);
            transferTable.requestFocusInWindow();
            transferTable.setColumnSelectionInterval(2, 2);

        }

    }//GEN-LAST:event_addRequestButtonActionPerformed

    /**
     * Both branches below end the entity manager's transaction with a commit or a rollback, so
     * they run only when the base performEdit returns true.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, transfersummaryList)) {
            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
            // Only a header with status 'N' moves to 'A'. A header with status 'C' gets the
            // cancelled message, any other status gets the approved message, and the transaction
            // is rolled back without a change.
            if (transfersummary.getStatus() == 'N') {
                transfersummary.setStatus('A');
                // merge returns this entity manager's managed copy of the logged-in user, which
                // can then be set as the approver on a managed header.
                transfersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                transfersummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, transfersummary.getTransferNo() + " has been approved.");
            }
            else {
                JOptionPane.showMessageDialog(this, transfersummary.getStatus() == 'C' ? "This record is already cancelled." : "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Runs for both outcomes to rebuild the detail list and the button state from the
            // header's new status.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Always allows deletion here; the checks happen in performDelete instead.
     */
    @Override
   protected boolean canDelete() {
       return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // The list is cleared and a fresh row sorter is installed, so sorting left over from the
        // previous header does not carry over to the new lines.
        transferList.clear();
        transferTable.setRowSorter(new TableRowSorter(transferTable.getModel()));
        transferTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
            transferList.addAll(transfersummary.getTransferList());
            // The first line is selected only when the header already has a transfer number and
            // some lines exist.
            if (transfersummary.getTransferNo() != null && transferTable.getRowCount() > 0) {
                transferTable.setRowSelectionInterval(0, 0);
            }
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * The defaults are chosen first: Edit turned off and the "Transfer", "Price" and "Remarks"
     * columns turned on. The block below reverses them only when a header is selected and the form
     * is in NORMAL state, so in any other state the columns stay enabled.
     */
    private void updateButtonState() {
        editButton.setEnabled(false);
        enableColumn(transferTable, "Transfer", true);
        enableColumn(transferTable, "Price", true);
        enableColumn(transferTable, "Remarks", true);
        Transfersummary t = (Transfersummary) fetchEntityFromList();




        if (t != null && summaryTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            // Edit is turned on only when the header is not cancelled, the user holds the right
            // named baseTitle followed by " - Edit", and the user's code equals the header's
            // creator ID; an approved header passes this check.
            if (t.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Edit") && LoginInfo.getUser().getUserCode().equals(t.getCreatedID())) {
                editButton.setEnabled(true);
            }
            enableColumn(transferTable, "Transfer", false);
            enableColumn(transferTable, "Price", false);
            enableColumn(transferTable, "Remarks", false);
        }
    }

    /**
     * The detail row selected before the base edit runs is saved and selected again afterwards, so
     * the cursor stays on the same line.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = transferTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(transferTable, row);
    }




    /**
     * Only a new header gets a number, built by generateTransactionSeries from "ST" and the origin
     * site code; the origin site must therefore be set before saving, since its code is read
     * without a null check.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
            transfersummary.setTransferNo(generateTransactionSeries("ST", transfersummary.getSiteCode1().getSiteCode())) ;
        }
    }

    /**
     * Every state change reapplies the Edit button and detail-column rules, which depend on the
     * state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Clearing the list first means the table shows only the new results, and the observable
     * binding redraws it as the list refills.
     */
    @Override
    protected void performFilter(ActionEvent evt) {

        transfersummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // The query starts from Transfer lines and joins to their header, so the item filter can
        // test individual lines. DISTINCT keeps a header that has several matching lines to a
        // single row, and the inner join returns only headers that have at least one line.
        query.append(" SELECT DISTINCT transfersummary ");
        query.append("   FROM Transfer transfer ");
        query.append("   JOIN transfer.transferNo transfersummary ");
        // 1 = 1 lets every optional condition below begin with AND, whichever filters are set.
        query.append("  WHERE 1 = 1 ");

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND transfer.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }

        // The search text matches anywhere in the transfer number; "12" becomes the pattern
        // "%12%".
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (transfersummary.transferNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        // Both date bounds are inclusive, and each one is applied only when its chooser has a
        // date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND transfersummary.transferDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        
        if (toDateFilter.getDate() != null) {
            query.append("AND transfersummary.transferDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

         if (site1Filter.getEntity() != null) {
            query.append("AND transfersummary.siteCode1 = :fromSite ");
            param.put("fromSite", site1Filter.getEntity());
        }

        if (site2Filter.getEntity() != null) {
            query.append("AND transfersummary.siteCode2 = :toSite ");
            param.put("toSite", site2Filter.getEntity());
        }

        // The status text is mapped to the stored character: "New" becomes 'N', "Approved" becomes
        // 'A', and anything else becomes 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND transfersummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("New")) {
                param.put("status", 'N');
            }
            else if (statusFilter.getSelectedItem().toString().equals("Approved")) {
                param.put("status", 'A');
            }
            else {
                 param.put("status", 'C');
            }

        }
        // Only parameter names are appended to the query text; each value is bound afterwards from
        // the map, one setParameter call per filter that was set.
        transfersummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            transfersummaryQuery.setParameter(key, param.get(key));
        }
        transfersummaryList.addAll(transfersummaryQuery.getResultList());
        

    }

    @Override
    protected void performDelete(ActionEvent evt) {
         // Returns with a message before any transaction step when no header is selected.
         if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, transfersummaryList)) {
          Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();

              if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) 
              {
                       // Confirming does not remove the header; after update() it only sets status
                       // 'C' and commits, so the record stays and shows as cancelled. Declining
                       // rolls back the transaction that performEdit left open.
                       transfersummary.update();
                       transfersummary.setStatus('C');
                      entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                }
                else {
                   entityManager.getTransaction().rollback();
                }
        }
            // Runs whatever the outcome, so Edit is turned off at once for a header that has just
            // been cancelled.
            updateButtonState();
    }

}
