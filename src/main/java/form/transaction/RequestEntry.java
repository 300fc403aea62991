/*
 * Runs a Swing form for stock requests, each made of a Requestsummary header with Request detail
 * rows. The left side holds filter fields and a summary table; the right side holds the header
 * fields and a detail table. Load builds a JPQL query that fills requestsummaryList. Selecting a
 * header refills requestList from that header's own detail list, and the header fields are bound
 * to whichever summary row is selected. The inherited add, edit, save and delete flow calls back
 * into the overridden hooks here. Both lists and every entity change go through one shared
 * EntityManager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import editor.DoubleEditor;

import entity.Item;
import entity.Request;
import entity.Requestsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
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

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import renderer.QuantityRenderer;

import report.ReportLoader;

/**
 * Form subclass that supplies the request-specific parts of the shared transaction screen: the
 * detail grid, the item picker, dependency checks before delete, number generation on save and the
 * filter query.
 */
public class RequestEntry extends BaseTransaction {
    private JButton addButton;
    private JButton addDetailButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Single persistence context shared by queries, lookups, finds and removes; the item dialog
     * receives the same one through getBaseEntityManager.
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
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    /**
     * Detail rows of the header selected in summaryTable. It is an observable list, so adding or
     * removing entries adds or removes rows in requestTable without further table calls.
     */
    private List<Request> requestList;
    private JTextField requestNoField;
    private Query requestQuery;
    private JTable requestTable;
    /**
     * Headers returned by the last Load. It is observable and bound to summaryTable; performFilter
     * clears it and refills it in place instead of replacing it, so the binding keeps pointing at
     * the same list.
     */
    private List<Requestsummary> requestsummaryList;
    /**
     * Replaced by a new query on every Load; the initial one only exists to produce an empty
     * starting list.
     */
    private Query requestsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCode1Field;
    private BaseLookup siteCodeField2;
    private BaseLookup site1Filter;
    private BaseLookup site2Filter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Collects every binding between the tables, the observable lists and the header fields;
     * initComponents binds it once after all bindings are added.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form RequestEntry
     */
    public RequestEntry() {
        // Must run first, because every component, list and entity manager handed to the base
        // class below is created inside initComponents.
        initComponents();
        
        // Passes the shared widgets, list, entity class, entity manager and bindings to the
        // inherited setters, so the base form can drive filtering, selection and the
        // add/save/edit/delete/print buttons through the hooks overridden further down.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestsummaryList);
        setBaseClass(Requestsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        
        // The sender site goes through addBaseEditableOnAdd, while the destination, remarks and
        // detail buttons go through addBaseEditableAlways. The sender's site code is also what
        // customSave uses to number a new request.
        addBaseEditableOnAdd(siteCode1Field);
        addBaseEditableAlways(siteCodeField2);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        
        // The same inherited setup is applied to both date filters.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time nothing touches the database: the entity manager and queries stay null
        // and the lists are empty. At run time the EntityManager comes from the persistence unit
        // named "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // "WHERE 0 = 1" matches no rows, so the form opens with empty tables and loads headers
        // only when the user presses Load.
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Requestsummary r WHERE 0 = 1");
        // Wrapping the result in an observable list is what lets the table bindings react to later
        // add, remove and clear calls on these lists.
        requestsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(requestsummaryQuery.getResultList());
        requestQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Request r WHERE 0 = 1");
        requestList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(requestQuery.getResultList());
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        preparedByField = new BaseLookup();
        requestNoField = new javax.swing.JTextField();
        requestDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        requestTable = new javax.swing.JTable();
        addDetailButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        siteCode1Field = new BaseLookup();
        siteCodeField2 = new BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        searchFilter = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        site1Filter = new BaseLookup();
        site2Filter = new BaseLookup();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Auto row sorting means view row indexes can differ from list indexes; code that maps a
        // selected row back to a list entry has to convert it first.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds summaryTable read-write to requestsummaryList with four read-only columns (number,
        // sender, destination, date). Column positions 0 to 3 follow the order in which the
        // bindings are added.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("Request No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode1}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode2}"));
        columnBinding.setColumnName("Dest");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestDate}"));
        columnBinding.setColumnName("Request Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column tweaks are applied only when the binding has produced columns. Index 3 is the
        // Request Date column, which gets the inherited date renderer.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field is bound to a property of summaryTable's selected element, read-write.
        // Changing the selection shows the new header, and typing into an enabled field writes
        // straight into that Requestsummary entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestNo}"), requestNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "requestNoFieldText");
        // With no selection, or a null property, text fields show an empty string instead of
        // failing to convert.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Transfer No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Request Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        // The remarks field uses the same selected-element binding; it starts disabled and is
        // enabled through the addBaseEditableAlways registration in the constructor.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        requestTable.setAutoCreateRowSorter(true);
        requestTable.setName("requestTable"); // NOI18N
        requestTable.setRowHeight(20);

        // Binds the detail grid to requestList. Columns in order are 0 transfer number, 1 item
        // code, 2 item, 3 specs, 4 quantity and 5 remarks; the item-derived columns are read
        // through the itemCode relation and are not editable.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transferNo}"));
        columnBinding.setColumnName("Transfer No.");
        columnBinding.setColumnClass(String.class);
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
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(requestTable);
        // Column 4 is Quantity. It is edited with a DoubleEditor using the "#,##0.00" pattern and
        // drawn with QuantityRenderer, so a typed value such as 1,250.5 is shown as 1,250.50.
        if (requestTable.getColumnModel().getColumnCount() > 0) {
            requestTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            requestTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
            requestTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        }

        // Detail buttons get explicit listeners here; the header buttons registered with the base
        // class get none, so their actions come from the inherited code.
        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        siteCode1Field.setLookupType(BaseLookup.LookupType.Site);
        siteCode1Field.setName("siteCode1Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode1}"), siteCode1Field, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding);

        siteCodeField2.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField2.setName("siteCodeField2"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode2}"), siteCodeField2, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeField2Entity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("From:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // Right-hand panel: header fields in two label/field columns, the action button row, a
        // separator, the detail grid (which takes the extra height) and the detail buttons at the
        // bottom right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 646, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addComponent(jSeparator1, Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(siteCode1Field, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(requestNoField))
                                .addGap(34, 34, 34)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel3))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(siteCodeField2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(requestDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)))
                            .addComponent(remarksField))))
                .addGap(6, 6, 6))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Each label is linked vertically to its field so that both share one height and stay on
        // one row.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, remarksField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {requestDateField, requestNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, siteCode1Field});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, siteCodeField2});

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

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

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel4.setText("Sender:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setText("Receiver:");
        jLabel5.setName("jLabel5"); // NOI18N

        site1Filter.setLookupType(BaseLookup.LookupType.Site);
        site1Filter.setName("site1Filter"); // NOI18N

        site2Filter.setLookupType(BaseLookup.LookupType.Site);
        site2Filter.setName("site2Filter"); // NOI18N

        // Filter panel: item lookup on top, then sender and receiver sites, then the from/to date
        // range, the search box and the Load button.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel17)
                    .addComponent(jLabel10)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(itemCodeFilter, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                            .addComponent(searchFilter, Alignment.TRAILING)
                            .addComponent(site1Filter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                            .addComponent(site2Filter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(site1Filter, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(site2Filter, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)))
                .addPreferredGap(ComponentPlacement.RELATED)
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
                        .addComponent(filterButton)))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // The window puts the filter panel above the summary table on the left and the editing
        // panel on the right; the summary list is given the remaining vertical space.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
            .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE)
        );

        // Activates every auto-binding added above at once; the two table bindings were already
        // bound individually when they were created.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the item picker and, if an item is chosen, appends a new detail for it to the selected
     * header. The dialog is narrowed to the header's sender site when one is set, otherwise it is
     * opened without a site.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        ItemDialog itemDialog;
        
        if(requestsummary.getSiteCode1() != null) {
            itemDialog = new ItemDialog(this, 
                    requestsummary.getSiteCode1().getSiteCode(), 
                    "NORMAL", getBaseEntityManager());
        } else{
            itemDialog = new ItemDialog(this, 
                    "NORMAL", getBaseEntityManager());
        }
        // Places the dialog so that its right edge lines up with the button's right edge and its
        // bottom sits 5 pixels above the button. Example: a 100-wide button at (800, 600) with a
        // 400x300 dialog gives (800 - 300, 600 - 300 - 5) = (500, 295).
        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - (itemDialog.getWidth() - addDetailButton.getWidth()), p.y -itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        // The chosen key is read only after setVisible(true) returns; a null key means nothing was
        // picked and no detail is added.
        if (itemDialog.getPrimaryKey() != null) {
            // refresh reloads the item from the database, so the selling price copied below
            // reflects the stored value and not an older cached copy.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            entityManager.refresh(item);

            Request request = new Request();
            // Both sides of the header/detail relation are set: the back reference on the detail
            // and the entry in the header's list. The header's list is what rowSelectionChanged
            // reloads from and what customDelete and canDelete walk.
            request.setRequestNo(requestsummary);
            requestsummary.getRequestList().add(request);
            request.setItemCode(item);
            // The price is copied only when the item has a selling price; otherwise the new detail
            // keeps whatever price it defaults to.
            if (item.getSellingPrice() != null) {
                request.setPrice(item.getSellingPrice());
            }

            // Adding to the observable list adds the grid row; the new row is last in the list, so
            // it is selected and column 1 is given focus for immediate entry.
            requestList.add(request);

            selectRow(requestTable, requestList.size() - 1);
            requestTable.requestFocusInWindow();
            requestTable.setColumnSelectionInterval(1,1);
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Removes the selected details. Entities are gathered first, with each view row converted to a
     * model index, because removing from requestList while reading the selection would shift the
     * remaining indexes.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        List<Request> list = new ArrayList();

        for (int i = 0; i < requestTable.getSelectedRows().length; i++) {
            list.add(requestList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // The row-count check is repeated for every entity, so one detail always survives.
            // Example: with all 3 rows selected, the first two are removed, and the third attempt
            // shows the message and is skipped.
            if (requestTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Request request = list.get(i);

                // Each removal happens in three places that must agree: the grid's list, the
                // persistence context, and the header's own detail list, which is the source used
                // when the header is next selected.
                requestList.remove(request);

                entityManager.remove(request);
                
                Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
                requestsummary.getRequestList().remove(request);
                
                // After each removal the last remaining row is selected and column 2 is focused,
                // so the grid always keeps a selection after a delete.
                selectRow(requestTable, requestList.size() - 1);
                requestTable.requestFocusInWindow();
                requestTable.setColumnSelectionInterval(2, 2);
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints the selected header by its request number through ReportLoader, using the shared
     * entity manager; a report failure is shown to the user as a message instead of being thrown.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        
        try {
            ReportLoader.showRequest(requestsummary.getRequestNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Delete hook. It refuses when any detail of the selected header has entries in its purchasing
     * or transfer lists and tells the user why. A header with no details passes.
     */
    @Override
    protected boolean canDelete() {
        for (Request request : ((Requestsummary)fetchEntityFromList()).getRequestList()) {
            if (!request.getPurchasingList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete due to dependencies in detail.");
                return false;
            }
            if (!request.getTransferList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete due to dependencies in detail.");
                return false;
            }
        }

        return true;
    }

    /**
     * Removes every detail of the selected header before the header itself goes. It works on a
     * copy because each pass removes the detail from the header's list; iterating that list
     * directly would skip entries or fail.
     */
    @Override
    protected void customDelete() {
        List<Request> list = new ArrayList();

        list.addAll(((Requestsummary)fetchEntityFromList()).getRequestList());

        for (int i = 0; i < list.size(); i++) {
            Request request = list.get(i);

            requestList.remove(request);

            entityManager.remove(request);
            
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            requestsummary.getRequestList().remove(request);
        }
    }

    /**
     * Refreshes the detail grid for the new header selection: it clears the grid, resets sorting,
     * fills in the header's details, then lets the base class finish.
     */
    @Override
    protected void rowSelectionChanged() {
        requestList.clear();
        // A fresh TableRowSorter drops any sort order left over from the previous header, and the
        // header repaint updates the sort indicators.
        requestTable.setRowSorter(new TableRowSorter(requestTable.getModel()));
        requestTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();

            requestList.addAll(requestsummary.getRequestList());

            // The first detail is preselected only for a header that already has a request number
            // (one that has been saved) and has at least one row.
            if (requestsummary.getRequestNo() != null && requestTable.getRowCount() > 0) {
                requestTable.setRowSelectionInterval(0, 0);
            }
            updateButtonState();
        }
        
        super.rowSelectionChanged();
    }
    
    /**
     * Quantity and Remarks start editable and are locked only while a header is selected in NORMAL
     * state. That leaves them editable in every other form state and when no header is selected.
     */
    private void updateButtonState() {
        enableColumn(requestTable, "Quantity", true);
        enableColumn(requestTable, "Remarks", true);

        if (summaryTable.getSelectedRow() != -1) {
            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(requestTable, "Quantity", false);
                enableColumn(requestTable, "Remarks", false);                
            }
        }
    }

    /**
     * Keeps the detail row that was selected before the inherited edit step and selects that same
     * row index again afterwards.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = requestTable.getSelectedRow();
        
        super.performEdit(evt);
        
        selectRow(requestTable, row);
    }

    /**
     * Runs as part of the inherited save. Only a new header gets a number, built from the "RF"
     * prefix and the sender site code. The sender site must be set at this point, or
     * getSiteCode1() returns null and the call throws.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();

            requestsummary.setRequestNo(generateTransactionSeries("RF", requestsummary.getSiteCode1().getSiteCode()));
        }
    }
   
    /**
     * Column editability depends on formState, so it is recomputed after every state change made
     * by the base class.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);

        updateButtonState();
    }

    /**
     * Builds a JPQL query from the filled-in filters only. It starts from Request joined to its
     * header, so a header with no details is never returned, and DISTINCT keeps a header with
     * several matching details to a single row.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        requestsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT requestsummary ");
        query.append("   FROM Request request ");
        query.append("   JOIN request.requestNo requestsummary ");
        // "1 = 1" is always true, so every optional condition below can simply begin with AND
        // whether or not earlier ones were added.
        query.append("  WHERE 1 = 1 ");

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND request.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        // Substring match on the request number. Typing 05 binds "%05%", which matches any number
        // containing 05.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (requestsummary.requestNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either one can be left empty to leave that side of
        // the range open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if(site1Filter.getEntity() != null) {
            query.append("AND requestsummary.siteCode1 = :fromSite ");
            param.put("fromSite", site1Filter.getEntity());
        }
        if(site2Filter.getEntity() != null) {
            query.append("AND requestsummary.siteCode2 = :toSite ");
            param.put("toSite", site2Filter.getEntity());
        }

        requestsummaryQuery = entityManager.createQuery(query.toString());

        // Parameters are bound only after the full query text is known, and the map holds exactly
        // the names appended above, so every placeholder gets a value.
        Iterator keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            requestsummaryQuery.setParameter(key, param.get(key));
        }

        // Refilling the existing observable list, instead of assigning a new one, is what makes
        // the bound summary table show the new results.
        requestsummaryList.addAll(requestsummaryQuery.getResultList());
    }

}
