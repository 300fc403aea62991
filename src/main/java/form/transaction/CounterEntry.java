/*
 * Runs a Swing form for counter records, each of which gathers one customer's delivery, return and
 * memo documents under a single counter number. The constructor builds the widgets and hands the
 * buttons, tables, observable list, entity manager and binding group to BaseTransaction. It also
 * overrides that class's hooks for filtering, row selection and saving. performFilter refills the
 * observable counter list through JPQL, and Beans Binding shows that list in the summary table and
 * copies the selected counter into the header fields. rowSelectionChanged reloads the detail table
 * through a native SQL union. Rows added from CounterItemsDialog or removed here are tied to the
 * counter by setting each document's counterNo: customSave sets it and
 * deleteDetailButtonActionPerformed clears it.
 */
package form.transaction;

import common.LoginInfo;

import entity.Counter;
import entity.Memo;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import lookup.CounterItemsDialog;

import report.ReportLoader;

/**
 * Header-and-detail transaction screen whose header is a Counter entity and whose detail rows are
 * delivery, return and memo documents identified by the prefix of their document number.
 */
public class CounterEntry extends BaseTransaction {

    /**
     * initComponents must run first, because every setBase and addBase call below passes a
     * component field that stays null until initComponents assigns it.
     */
    public CounterEntry() {
        initComponents();

        // Registers the shared widgets and the Counter entity type with BaseTransaction; the
        // persistence and binding objects passed here are the same ones the handlers in this class
        // use.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(counterList);
        setBaseClass(Counter.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);

        // siteCodeField goes through addBaseEditableOnAdd while the customer, date and detail
        // buttons go through addBaseEditableAlways, so only the site is set apart for the add
        // case.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(counterDateField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);

        // filter components
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * NetBeans form-builder code: it creates the persistence objects, binds the summary table and
     * header fields to counterList, and lays out the filter panel, the summary table and the
     * editor panel.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time no database is opened; at run time a new factory for the persistence unit
        // named PU supplies the one entity manager that every query, find and merge in this form
        // uses.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the form opens with an empty summary table until
        // performFilter replaces this query.
        counterQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Counter c WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding see later clear and
        // addAll calls on counterList, which is how performFilter refreshes the summary table.
        counterList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(counterQuery.getResultList());
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        customerCodeLabel = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        counterDateField = new com.toedter.calendar.JDateChooser();
        counterNoField = new javax.swing.JTextField();
        preparedByField = new lookup.BaseLookup();
        withdrawalNoLabel = new javax.swing.JLabel();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        addButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        detailTable = new control.ResultSetTable();
        customerCodeField = new lookup.BaseLookup();
        customerCodeLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        withdrawalReceivingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        withdrawalNoFilter = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding of the whole counterList to summaryTable; each Counter becomes one
        // row and the three column bindings below read its properties by EL path.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, counterList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo}"));
        columnBinding.setColumnName("Counter No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Reads through the customerCode association, so the Customer column shows the related
        // customer's name instead of its key.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterDate}"));
        columnBinding.setColumnName("Counter Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound at once, apart from the group bind at the end, so that the table's columns exist
        // before the column-model calls just below ask for columns 1 and 2.
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indices follow the order of the column bindings: 0 Counter No, 1 Customer, 2
        // Counter Date; reordering those bindings would move the width and the renderer onto the
        // wrong column.
        summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Invoice");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteDetailButton.setText("Delete Invoice");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel12.setText("Counter Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        // Starts disabled like the other header editors; whether it is enabled later is left to
        // the editable lists registered in the constructor.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // Each header editor is bound READ_WRITE to a property of the summary table's selected
        // element, so picking a row fills the editor and an edit writes back into that Counter
        // object.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        // When no row is selected, or the path cannot be read, the editor receives null and shows
        // nothing, so it does not keep the previous row's value.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Uses the same date format string as the filter date choosers, so header and filter dates
        // display alike.
        counterDateField.setDateFormatString(dateFormat);
        counterDateField.setEnabled(false);
        counterDateField.setName("counterDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.counterDate}"), counterDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "counterDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        counterNoField.setEnabled(false);
        counterNoField.setName("counterNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.counterNo}"), counterNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "counterNoFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Shows the selected counter's preparedBy user; nothing in this class assigns that
        // property, so the field only displays what the entity already holds.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Counter No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        addButton.setMnemonic('a');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Four empty rows with no columns act only as a design-time placeholder;
        // rowSelectionChanged replaces the model through loadResultSet once a counter is selected.
        detailTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        detailTable.setName("detailTable"); // NOI18N
        detailTable.setRowHeight(20);
        jScrollPane2.setViewportView(detailTable);

        // Customer lookup for the selected counter; addDetailButtonActionPerformed refuses to open
        // the item dialog until this association is set.
        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // Narrows the customer lookup to the area of the selected counter's site, so changing the
        // site of a row changes which customers the lookup offers.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "customerCodeFieldFilter");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerCodeLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel1.setText("Site:");
        customerCodeLabel1.setName("customerCodeLabel1"); // NOI18N

        // Editor panel: the header fields in two label-and-field columns, then the action buttons,
        // a separator, the detail table and the Add Invoice and Delete Invoice buttons below it.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                    .addComponent(counterNoField)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(counterDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE))
                        .addContainerGap())))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(counterDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(counterNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12)))
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(withdrawalNoLabel2)
                        .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(customerCodeLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(printButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton))
                .addContainerGap())
        );

        // Linking vertical sizes gives each label the height of its field, so label text lines up
        // with the input beside it.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {counterDateField, jLabel12});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {counterNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeLabel, customerCodeLabel1, siteCodeField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {preparedByField, withdrawalNoLabel2});

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The customer search filter is fixed to the logged-in user's area when the form is built,
        // so LoginInfo must already hold a user with an area before this form is created.
        customerCodeFilter.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // No filter is set on this lookup, so it is not narrowed the way the customer lookups are.
        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        // Passed to the base class in the constructor as the filter button; the Load search itself
        // is performFilter.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

        // Window layout: the filter panel above the summary table on the left, and the editor
        // panel beside them on the right at full height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE))
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE)
        );

        // Activates every header binding added to the group; until this call the editors ignore
        // table selection.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets the user pick documents of the selected counter's customer and appends them to the
     * detail table; they are only linked to the counter when customSave runs.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // The counter currently selected in the summary table, as held in counterList.
        Counter counter = (Counter) fetchEntityFromList();
    
        // The dialog is keyed by customer code, so without a customer there is nothing to list and
        // the user is asked to choose one.
        if (counter.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select customer first.");
        } else {
            // The dialog receives this form's entity manager, so it reads through the same
            // persistence context as the finds below.
            CounterItemsDialog dialog = new CounterItemsDialog(this, counter.getCustomerCode().getCustomerCode(), entityManager);
            Point p = addDetailButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's right edge and puts its bottom 5
            // pixels above the button; a button at (600, 400) with width 100 and a 300 by 200
            // dialog gives (600 - 300 + 100, 400 - 200 - 5) = (400, 195).
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown, so it opens already filled.
            dialog.loadData();
            dialog.setVisible(true);
            
            // add the selected delivery, return and memo records to the list
            for (int i=0;i<dialog.getPrimaryKeyList().size();i++) {
                // Each selected key is a document number whose prefix tells which entity table it
                // belongs to.
                String pk = dialog.getPrimaryKeyList().get(i).toString();
                // DR keys load a Withdrawalsummary, RE keys a Withdrawalreturn, and CM or DM keys
                // a Memo; any other prefix is skipped without adding a row. Every branch appends
                // number, date, a type label and an amount, the same four columns as the detail
                // query.
                if (pk.startsWith("DR")) {
                    Withdrawalsummary ws = entityManager.find(Withdrawalsummary.class, pk);
                    ((DefaultTableModel)detailTable.getModel()).addRow(new Object[]{ws.getWithdrawalNo(), ws.getDeliveryDate(), "DELIVERY", ws.getOriginalAmount()});
                } else if (pk.startsWith("RE")) {
                    Withdrawalreturn wr = entityManager.find(Withdrawalreturn.class, pk);
                    ((DefaultTableModel)detailTable.getModel()).addRow(new Object[]{wr.getReturnNo(), wr.getReturnDate(), "RETURN", wr.getAmount()});    
                } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                    Memo memo = entityManager.find(Memo.class, pk);
                    ((DefaultTableModel)detailTable.getModel()).addRow(new Object[]{memo.getMemoNo(), memo.getMemoDate(), "MEMO", memo.getTotalAmount()});
                }
            }
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Removes the selected detail rows and clears the counter number on the matching entities; the
     * cleared value is only set on the managed entities here and is not written to the database by
     * this method.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // delete it from the detail table as well as the counter itself
        int[] selectedRows = detailTable.getSelectedRows();
        // walk backwards so removing a row does not shift the remaining selected indices
        for (int i=selectedRows.length - 1;i>=0;i--) {
            // Column 0 holds the document number, whose prefix picks the entity type in the same
            // way as in addDetailButtonActionPerformed and customSave.
            String pk = detailTable.getValueAt(selectedRows[i], 0).toString();
            if (pk.startsWith("DR")) {
                // Setting counterNo to null is what unlinks the document from this counter; the
                // row is then dropped from the table whatever its prefix was.
                Withdrawalsummary ws = entityManager.merge(entityManager.find(Withdrawalsummary.class, pk));
                ws.setCounterNo(null);
            } else if (pk.startsWith("RE")) {
                Withdrawalreturn wr = entityManager.merge(entityManager.find(Withdrawalreturn.class, pk));
                wr.setCounterNo(null);
            } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                memo.setCounterNo(null);
            }
            ((DefaultTableModel)detailTable.getModel()).removeRow(selectedRows[i]);
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Shows the report for the selected counter, identified by its counter number together with
     * its site.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Counter counter = (Counter) fetchEntityFromList();
        ReportLoader.showCounter(counter.getCounterNo(), counter.getSiteCode(), entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Allows deletion of every counter, with no per-record check.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Allows saving in every state, with no validation before customSave.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Reloads the detail table for the newly selected counter, then lets the base class handle the
     * selection; if no counter is selected the detail table keeps its previous contents.
     */
    @Override
    protected void rowSelectionChanged() {
        Counter counter = (Counter) fetchEntityFromList();
        
        if (counter != null) {
            // The counter number is the only key used by all three branches of the detail query.
            String filter = counter.getCounterNo();

            StringBuilder detailQuery = new StringBuilder();
            // Native SQL with three UNION ALL branches, for deliveries, returns and memos; each
            // yields document number, date, type label and amount, and the column names come from
            // the first branch.
            detailQuery.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' "); 
            detailQuery.append("         ,DeliveryDate 'Date' ");
            detailQuery.append("         ,'DELIVERY' AS 'Details' ");
            // Line amount applies five percentage factors in sequence, adds Direct1, then
            // multiplies by the released quantity; a price of 100 with Percentage1 at 0.1, the
            // others at 0, Direct1 at 5 and a quantity of 2 gives (100 × 1.1 + 5) × 2 = 230.
            detailQuery.append("         ,SUM((withdrawal.Price * (1 + Percentage1) * (1 + Percentage2) * (1 + Percentage3) * (1 + Percentage4) * (1 + Percentage5) + Direct1) * ReleasedQuantity) 'Amount' ");
            detailQuery.append("     FROM withdrawalsummary "); 
            detailQuery.append("     JOIN withdrawal ");
            detailQuery.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo "); 
            detailQuery.append("     JOIN item ");
            detailQuery.append("       ON item.ItemCode = withdrawal.ItemCode "); 
            // The counter number is placed inside quotes in the SQL text itself; the same is done
            // in the return and memo branches.
            detailQuery.append("    WHERE withdrawalsummary.CounterNo = '").append(filter).append("' ");
            // Lines carrying this item code are left out of the delivery totals only; the return
            // and memo branches have no such condition.
            detailQuery.append("      AND withdrawal.ItemCode <> 'M-0001' ");
            detailQuery.append(" GROUP BY withdrawalsummary.WithdrawalNo "); 
            detailQuery.append("UNION ALL ");
            // Returns use the same pricing as deliveries, applied to the returned quantity and
            // multiplied by -1, so the example line above would show as -230.
            detailQuery.append("   SELECT withdrawalreturn.ReturnNo ");
            detailQuery.append("         ,ReturnDate ");
            detailQuery.append("         ,'RETURN' ");
            detailQuery.append("         ,SUM((withdrawal.Price * (1 + Percentage1) * (1 + Percentage2) * (1 + Percentage3) * (1 + Percentage4) * (1 + Percentage5) + Direct1) * Quantity * -1) 'Amount' ");
            detailQuery.append("     FROM withdrawalsummary ");
            detailQuery.append("     JOIN withdrawal ");
            detailQuery.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
            detailQuery.append("     JOIN withdrawalreturndetail ");
            detailQuery.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
            detailQuery.append("     JOIN withdrawalreturn ");
            detailQuery.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
            detailQuery.append("     JOIN item ");
            detailQuery.append("       ON item.ItemCode = withdrawal.ItemCode ");
            detailQuery.append("    WHERE withdrawalreturn.CounterNo = '").append(filter).append("' ");
            detailQuery.append(" GROUP BY withdrawalreturn.ReturnNo ");
            detailQuery.append("UNION ALL ");
            // Memo totals add the stored Amount of the withdrawal lines linked to the memo instead
            // of recomputing them from price.
            detailQuery.append("   SELECT memo.MemoNo ");
            detailQuery.append("         ,MemoDate ");
            detailQuery.append("         ,'MEMO' ");
            detailQuery.append("         ,SUM(withdrawal.Amount) ");
            detailQuery.append("     FROM memo ");
            detailQuery.append("     JOIN withdrawal ");
            detailQuery.append("       ON withdrawal.MemoNo = memo.MemoNo ");
            detailQuery.append("     JOIN withdrawalsummary ");
            detailQuery.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
            detailQuery.append("    WHERE memo.CounterNo = '").append(filter).append("' ");
            detailQuery.append(" GROUP BY memo.MemoNo ");
            // Replaces the detail table's contents with the query result, so rows added or removed
            // before switching selection are discarded.
            detailTable.loadResultSet(getResultSet(detailQuery.toString()));  
            // Renderers are set after loading, where column 1 is the date and column 3 the amount
            // of the union's result.
            detailTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            detailTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer); 
        }

        // Called in both cases, whether or not a counter was found.
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
    }

    /**
     * Rebuilds the summary list from the filter panel: each filled-in filter adds one AND clause
     * and one named parameter, and empty filters add nothing.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Emptying the observable list first clears the summary table, so a failed query leaves it
        // empty instead of showing stale rows.
        counterList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT counter ");
        query.append("   FROM Counter counter ");
        // The always-true 1 = 1 lets every optional clause below start with AND, whichever of them
        // are present.
        query.append("  WHERE 1 = 1 ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND counter.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }

        if (withdrawalNoFilter.getEntity() != null) {
            // Keeps only the counter that the chosen withdrawal summary is linked to, through that
            // summary's counterNo.
            query.append("AND counter.counterNo IN (SELECT ws.counterNo FROM Withdrawalsummary ws WHERE ws = :withdrawalNo) ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }

        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (counter.counterNo LIKE :filter) ");
            // Wildcards on both sides make this a substring match; typing 05 searches for %05%.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        if (fromDateFilter.getDate() != null) {
            query.append("AND counter.counterDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND counter.counterDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The query can only be created once its text is complete; the parameters are then bound
        // by name from the map, so every placeholder added above has a matching entry. With a
        // customer and a from date set, the text ends in AND counter.customerCode = :customer AND
        // counter.counterDate >= :fromDate and two parameters are bound.
        counterQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            counterQuery.setParameter(key, param.get(key));
        }
        // Adding to the observable list is what pushes the results into the summary table through
        // its binding.
        counterList.addAll(counterQuery.getResultList());

        updateButtonState();
    }

    /**
     * Prepares the selected counter for the base class's save: it gives a new counter its number
     * and stamps that number onto every document in the detail table.
     */
    @Override
    protected void customSave() {
        Counter counter = (Counter) fetchEntityFromList();
        // Only a new counter gets a number, built from the CR prefix and the counter's site code,
        // so a site must be chosen before saving an added counter. This has to come before the
        // loop below, which copies the number onto each document.
        if (formState == BaseForm.FormState.ADD) {
            counter.setCounterNo(generateTransactionSeries("CR", counter.getSiteCode().getSiteCode()));
        }
        
        // detail
        for (int i=0;i<detailTable.getRowCount();i++) {
            // The same prefix dispatch as the add and delete handlers; rows whose number has
            // another prefix are left unlinked.
            String pk = detailTable.getValueAt(i, 0).toString();
            if (pk.startsWith("DR")) {
                Withdrawalsummary ws = entityManager.merge(entityManager.find(Withdrawalsummary.class, pk));
                ws.setCounterNo(counter.getCounterNo());
            } else if (pk.startsWith("RE")) {
                Withdrawalreturn wr = entityManager.merge(entityManager.find(Withdrawalreturn.class, pk));
                wr.setCounterNo(counter.getCounterNo());
            } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                memo.setCounterNo(counter.getCounterNo());
            } 
        }
    }   

    /**
     * Lets the base class apply the new state first, then calls the local updateButtonState.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {        
        super.setFormState(formState);
        updateButtonState();
    }
    
    // <editor-fold defaultstate="collapsed" desc="Variables">//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton cancelButton;
    private com.toedter.calendar.JDateChooser counterDateField;
    /**
     * Observable list behind the summary table; performFilter clears and refills it, and
     * fetchEntityFromList reads the selected counter from it through the base class.
     */
    private java.util.List<entity.Counter> counterList;
    private javax.swing.JTextField counterNoField;
    /**
     * Starts as the empty 0 = 1 query and is replaced on each performFilter call.
     */
    private javax.persistence.Query counterQuery;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JLabel customerCodeLabel;
    private javax.swing.JLabel customerCodeLabel1;
    private javax.swing.JLabel customerSupplierLabel;
    private javax.swing.JButton deleteDetailButton;
    /**
     * Detail grid filled by loadResultSet in rowSelectionChanged and edited row by row through its
     * DefaultTableModel by the add and delete handlers.
     */
    private control.ResultSetTable detailTable;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * Single persistence context shared by the searches, the entity lookups and merges, the item
     * dialog and the report loader.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JButton saveButton;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private lookup.BaseLookup withdrawalNoFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel2;
    private javax.swing.JLabel withdrawalReceivingLabel;
    /**
     * Holds the header field bindings, which are activated together at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
