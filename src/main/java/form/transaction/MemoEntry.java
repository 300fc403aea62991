/*
 * Keeps credit and debit memos: a list of Memo records picked by filters, the header fields of the
 * selected memo, and a table of its Withdrawal lines, each tied to a Withdrawalsummary. The filter
 * builds a JPQL query into memoList. Selecting a memo copies its lines into withdrawalList. The
 * detail buttons add, copy, re-point or remove lines through the one shared EntityManager. The
 * type field must be set before saving: by the Add CM and Add DM buttons, or on edit from the
 * first two characters of the memo number. Saving uses it to number new memos and to set the sign
 * of each line price.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Memo;
import entity.Site;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalsummaryDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

import renderer.PositiveAmountRenderer;

import report.ReportLoader;

/**
 * Wires the generated Swing components into BaseTransaction, which drives the filter, add, edit,
 * save, cancel, print and delete cycle through the hooks overridden further down.
 */
public class MemoEntry extends BaseTransaction {

    /**
     * Holds "CM" or "DM" for the memo being added or edited. customSave reads it both to generate
     * the memo number and to choose the sign of each line price. While it is null, prices are left
     * as they are.
     */
    String type;

    /**
     * Order matters: initComponents must run first, because every setter below takes a component
     * that it creates. Memo date, remarks and the four detail buttons go through
     * addBaseEditableAlways. Site and customer go through addBaseEditableOnAdd, so those two
     * follow a different editing rule from the rest.
     */
    public MemoEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableAlways(memoDateField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(copyButton);
        addBaseEditableAlways(changeDRButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        // The two filter date choosers are handed to setFieldProperties; the header date field is
        // not.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds the EntityManager, the two bound lists, the tables, the header and filter panels, and
     * the GroupLayout of the window. It then calls bindingGroup.bind so that every registered
     * binding goes live at once.
     */
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Outside design time, each form opens its own EntityManager from the "PU" persistence
        // unit. Every find, persist and query in this class goes through this one instance.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 can never match, so memoList starts as an empty observable list.
        // Nothing shows until performFilter runs a real query.
        memoQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        // The result is wrapped as an observable list so that the JTableBinding sees each later
        // clear or addAll and refreshes summaryTable.
        memoList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(memoQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        // Also empty at start. rowSelectionChanged refills this list from the selected memo, and
        // the detail buttons add rows to it directly.
        withdrawalList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        addDetailButton = new JButton();
        editButton = new JButton();
        addButton2 = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        jLabel12 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel9 = new JLabel();
        amountField = new JFormattedTextField();
        memoDateField = new JDateChooser();
        paymentNoField = new JTextField();
        preparedByField = new BaseLookup();
        withdrawalNoLabel = new JLabel();
        withdrawalNoLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        customerCodeLabel1 = new JLabel();
        addButton1 = new JButton();
        printButton = new JButton();
        remarksField = new JTextField();
        customerCodeLabel2 = new JLabel();
        changeDRButton = new JButton();
        copyButton = new JButton();
        deleteButton = new JButton();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        withdrawalReceivingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        withdrawalNoFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        siteCodeFilter = new BaseLookup();
        jLabel1 = new JLabel();
        printListButton = new JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds memoList to summaryTable in four columns: Memo #, Customer, Date and Amount. The
        // fixed order matters, because the code below reaches columns 1 and 2 by index.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memoNo}"));
        columnBinding.setColumnName("Memo #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Index 1 is Customer, which gets extra width, and index 2 is Date, which gets the
        // inherited dateRenderer. The check on column count keeps the getColumn calls from failing
        // when no columns were created.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Invoice");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton2.setText("Add DM");
        addButton2.setName("addButton2"); // NOI18N
        addButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButton2ActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Binds withdrawalList to withdrawalTable. The column names "#", "Remarks" and "Amount"
        // must stay as they are, because updateButtonState finds the columns by those exact names.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memo}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Index 3 is Remarks and index 4 is Amount. Amount gets a DoubleEditor with the pattern
        // "#,##0.00" and a PositiveAmountRenderer. Every column is bound as not editable here;
        // updateButtonState later calls enableColumn on "#", "Remarks" and "Amount".
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(200);
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(new PositiveAmountRenderer());
        }

        deleteDetailButton.setText("Delete Invoice");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Memo Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setHasTransaction(true);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // Shows the customer of the selected memo. When nothing is selected or the path cannot be
        // read, the lookup's entity becomes null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // Sets the customer lookup's filter to the area code of the selected memo's site. When
        // that path is null or unreadable, the filter gets the literal text "null", not a Java
        // null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "customerCodeFieldFilter");
        binding.setSourceNullValue("null");
        binding.setSourceUnreadableValue("null");
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        // Displays the memo total with grouping and two decimals, so 1234.5 appears as 1,234.50.
        // The field is disabled, and the constructor does not register it as editable.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // Bound read-write to the totalAmount of the selected memo, with no null handling set,
        // unlike most of the other header bindings.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);

        memoDateField.setDateFormatString(dateFormat);
        memoDateField.setEnabled(false);
        memoDateField.setName("memoDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.memoDate}"), memoDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "memoDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N

        // Despite its field name, paymentNoField shows the memo number of the selected memo. A
        // null or unreadable value is shown as an empty field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.memoNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "memoNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Memo No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        siteCodeField.setEnabled(false);
        // Limits site lookups to the logged-in user's area, read once at construction, so
        // LoginInfo must already hold a user with an area code when this form is built.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerCodeLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel1.setText("Site:");
        customerCodeLabel1.setName("customerCodeLabel1"); // NOI18N

        addButton1.setText("Add CM");
        addButton1.setName("addButton1"); // NOI18N
        addButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButton1ActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel2.setText("Remarks:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        changeDRButton.setText("Change DR");
        changeDRButton.setName("changeDRButton"); // NOI18N
        changeDRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeDRButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        // jPanel1 holds the header fields in two label-and-field columns, then the main action
        // buttons aligned right. Below them come the detail table, which takes the spare height,
        // and the detail buttons aligned right.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(copyButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(changeDRButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addDetailButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteDetailButton))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                            .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(customerCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(customerCodeLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addComponent(customerCodeLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                    .addComponent(paymentNoField)
                                    .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(remarksField))
                                .addGap(23, 23, 23)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel9)
                                    .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(amountField)
                                    .addComponent(memoDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(printButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addButton1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addButton2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(memoDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(paymentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12)))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(customerCodeLabel1))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2)
                            .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(customerCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerCodeLabel, javax.swing.GroupLayout.Alignment.TRAILING))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel2))
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton2)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton1)
                    .addComponent(printButton)
                    .addComponent(deleteButton))
                .addGap(11, 11, 11)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(changeDRButton)
                    .addComponent(copyButton))
                .addContainerGap())
        );

        // Each linkSize call gives a label and its field the same height, so that the rows of the
        // header grid line up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {jLabel12, memoDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {amountField, jLabel9});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeField, customerCodeLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeLabel1, siteCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {preparedByField, withdrawalNoLabel2});

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // Limits the customer filter to the user's area, as with siteCodeField. The withdrawal and
        // site filters below are given a null filter instead.
        customerCodeFilter.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        siteCodeFilter.setFilter(null);
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        // jPanel2 is the search area: customer, invoice # and site lookups, a free-text field, a
        // from/to date range, and the Print and Load buttons.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(siteCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addComponent(printListButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton)
                                .addContainerGap()))))
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16)
                        .addComponent(siteCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(printListButton))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {jLabel1, siteCodeFilter});

        // The window puts the filter panel above the memo table in a resizable left column. The
        // detail panel sits to the right at a fixed width of 694.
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
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 694, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1))
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE)
        );

        // Binds every binding added to the group. The two table bindings were already bound on
        // their own when they were created.
        bindingGroup.bind();
        pack();
    }

    /**
     * Opens a Withdrawalsummary picker for the memo's site and customer and turns each chosen
     * summary into a new line. The customer check comes first. The memo's site must also be
     * non-null, or the getSiteCode call fails. Unlike changeDRButtonActionPerformed, this call
     * does not exclude summaries already on the memo.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(this, memo.getSiteCode().getSiteCode(), memo.getCustomerCode().getCustomerCode(), "", getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            // Puts the dialog just above the button, with their right edges lined up. For a button
            // at (600, 400) that is 100 wide and a dialog of 300 by 200, the dialog goes to (400,
            // 195).
            p.move(((int) p.getX()) - dialog.getWidth() + addDetailButton.getWidth(), ((int) p.getY()) - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
            // When the dialog returns a null key list, nothing is added.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Loads each chosen summary with a PESSIMISTIC_READ lock through the same
                    // EntityManager that later persists the line.
                    Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    Withdrawal withdrawal = new Withdrawal();
                    // Both sides of the link are set: the line points to the memo, and the memo's
                    // own line list receives it. Deletion and seq numbering both read that memo
                    // list.
                    withdrawal.setMemoNo(memo);
                    memo.getWithdrawalList().add(withdrawal);

                    withdrawal.setItemCode(entityManager.find(Item.class, "M-0001"));// Set manual add to "M-0001"
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    withdrawal.setReleasedQuantity(1.0000);
                    // The new line is already in the memo list with a null seq, so the filter
                    // skips it. If the other seqs are 1 and 3, the new one gets 4. On a memo with
                    // no numbered lines, orElse(0) gives 1.
                    withdrawal.setSeq(memo.getWithdrawalList().stream().filter(listed -> listed.getSeq() != null).mapToInt(Withdrawal::getSeq).max().orElse(0) + 1);
                    // Also added to the bound list so that the row appears at once, and the last
                    // row, the new one, is selected.
                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);

                    withdrawalTable.requestFocusInWindow();
                    // Puts the cursor on view column 3, Remarks, so the user can type the line
                    // text next.
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                    // Persisted only after the line is fully set up and linked to the memo and the
                    // summary.
                    entityManager.persist(withdrawal);
                }
            }
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // A memo is never left with zero lines. With one row or none, a message is shown and
        // nothing is removed.
        if (withdrawalTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else {
            // The selected view row is mapped back to the model index, because the detail table
            // has a row sorter and the view order can differ from withdrawalList.
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            // by identity: new memo lines (no ID yet, item M-0001) all equal each other
            withdrawal.getWithdrawalNo().getWithdrawalList().removeIf(listed -> listed == withdrawal);
            // The same line is also taken out of the memo's own list and out of the bound list,
            // each by identity, before the EntityManager removes it.
            Memo memo = (Memo) fetchEntityFromList();
            memo.getWithdrawalList().removeIf(listed -> listed == withdrawal);
            withdrawalList.removeIf(listed -> listed == withdrawal);
            entityManager.remove(withdrawal);
            // Runs on the summary after the line is gone from its list, so that the recalculation
            // no longer counts it.
            withdrawal.getWithdrawalNo().reassignPayments();
        }
        // Runs after either branch and selects the last row, moving focus back to the Remarks
        // column.
        selectRow(withdrawalTable, withdrawalList.size() - 1);
        withdrawalTable.requestFocusInWindow();
        withdrawalTable.setColumnSelectionInterval(3, 3);
    }

    /**
     * performAdd runs first, and only then is the type set to "CM". customSave reads the type
     * later to build the number and to make every priced line negative.
     */
    private void addButton1ActionPerformed(ActionEvent evt) {
        performAdd(evt);
        type = "CM";
    }

    /**
     * Same as Add CM, but sets "DM", so saving makes every priced line positive.
     */
    private void addButton2ActionPerformed(ActionEvent evt) {
        performAdd(evt);
        type = "DM";
    }

    /**
     * Prints the memo selected in the summary table, found by its memo number, through
     * ReportLoader with this form's EntityManager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        ReportLoader.showMemo(memo.getMemoNo(), entityManager);
    }

    /**
     * Re-points the selected line to another Withdrawalsummary of the same site and customer. The
     * line keeps its price, remarks and seq.
     */
    private void changeDRButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            StringBuilder filter = new StringBuilder();
            // Adds one "AND ... <>" clause for each line already shown, so that the dialog leaves
            // out every summary already on the memo. With lines on summaries A and B, the clause
            // excludes both A and B.
            for (int i = 0; i < withdrawalList.size(); i++) {
                filter.append("AND withdrawalsummary.WithdrawalNo <> '").append(withdrawalList.get(i).getWithdrawalNo().getWithdrawalNo().toString()).append("' ");
            }
            WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(this, memo.getSiteCode().getSiteCode(), memo.getCustomerCode().getCustomerCode(), filter.toString(), getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            p.move(((int) p.getX()) - dialog.getWidth() + addDetailButton.getWidth(), ((int) p.getY()) - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
            // Uses the dialog's single primary key, unlike the multi-select key list used by
            // addDetailButtonActionPerformed. A null key leaves the line unchanged.
            if (dialog.getPrimaryKey() != null) {
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                withdrawal.setWithdrawalNo(withdrawalsummary);
            }
        }
    }

    /**
     * Adds a new line on the same summary as the selected line. Only the summary is carried over:
     * price and remarks start empty, the item and a quantity of 1 are set as for a manual add, and
     * seq becomes the next number after the highest.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        // Needs a selected detail row, because the selected view row is converted to a model index
        // before the line is read.
        Withdrawal original = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setMemoNo(memo);
        memo.getWithdrawalList().add(withdrawal);

        withdrawal.setItemCode(entityManager.find(Item.class, "M-0001"));// Set manual add to "M-0001"
        withdrawal.setWithdrawalNo(original.getWithdrawalNo());
        withdrawal.setReleasedQuantity(1.0000);
        withdrawal.setSeq(memo.getWithdrawalList().stream().filter(listed -> listed.getSeq() != null).mapToInt(Withdrawal::getSeq).max().orElse(0) + 1);
        withdrawalList.add(withdrawal);
        selectRow(withdrawalTable, withdrawalList.size() - 1);

        withdrawalTable.requestFocusInWindow();
        withdrawalTable.setColumnSelectionInterval(3, 3);
        entityManager.persist(withdrawal);

    }

    /**
     * Prints whatever rows the memo table currently holds, through the "MemoList" report. When a
     * site filter is set, its name, address lines and phone go in as report parameters; otherwise
     * the map stays empty.
     */
    private void printListButtonActionPerformed(ActionEvent evt) {
        try {
            HashMap map = new HashMap();
            if (siteCodeFilter.getEntity() != null) {
                Site site = (Site) siteCodeFilter.getEntity();
                map.put("Site", site.getCompanyName());
                map.put("Address1", site.getAddress1());
                map.put("Address2", site.getAddress2());
                map.put("TelephoneNo", site.getTelephoneNo());
            }
            report.ReportLoader.loadReport("MemoList", summaryTable.getModel(), map);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * No extra rule: deleting is always allowed as far as this form is concerned.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * No extra validation is done before saving; customSave only numbers the memo and sets the
     * line prices.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Rebuilds the detail table for the memo now selected, then hands over to the base class.
     */
    @Override
    protected void rowSelectionChanged() {
        // A new row sorter drops any sort the user set on the previous memo's lines. Clearing the
        // bound list empties the table before the new lines are loaded.
        withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {

            // Copies the memo's own lines into the bound list. From then on, the detail buttons
            // have to keep both lists in step.
            withdrawalList.addAll(((Memo) fetchEntityFromList()).getWithdrawalList());

            // On a memo with lines, the first row is selected and scrolled into view. Copy and
            // Change DR act on the selected row, so they then have a row to use.
            if (!withdrawalList.isEmpty()) {
                withdrawalTable.setRowSelectionInterval(0, 0);
                withdrawalTable.scrollRectToVisible(withdrawalTable.getCellRect(0, 0, true));
            }

            // Called only when a memo is selected. With no selection, the button and column state
            // stays as it was until setFormState or performFilter runs.
            updateButtonState();

        }
        super.rowSelectionChanged();
    }

    /**
     * First enables the "#", "Remarks" and "Amount" columns. If a detail row is selected and the
     * form is NORMAL, it disables them again, so they are open only outside NORMAL or when no
     * detail row is selected.
     */
    private void updateButtonState() {
        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Remarks", true);
        enableColumn(withdrawalTable, "Amount", true);
        // Both add buttons are enabled only when the user holds the right named by the form title
        // plus " - Add" and the form is NORMAL.
        if (LoginInfo.hasRights(baseTitle + " - Add") && formState == FormState.NORMAL) {
            addButton1.setEnabled(true);
            addButton2.setEnabled(true);
        } else {
            addButton1.setEnabled(false);
            addButton2.setEnabled(false);
        }
        if (withdrawalTable.getSelectedRow() != -1 && formState == FormState.NORMAL) {
            enableColumn(withdrawalTable, "#", false);
            enableColumn(withdrawalTable, "Remarks", false);
            enableColumn(withdrawalTable, "Amount", false);
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        memoList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT DISTINCT memo ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.memoNo memo ");
        // The constant WHERE 1 = 1 lets each optional filter below begin with AND, whichever of
        // them are set.
        query.append("  WHERE 1 = 1 ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND memo.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (withdrawalNoFilter.getEntity() != null) {
            query.append("AND withdrawal.withdrawalNo = :withdrawalNo ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }
        // The free text matches anywhere in the memo number, the summary number or the document
        // number. "123" becomes "%123%".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (memo.memoNo LIKE :filter OR withdrawal.withdrawalNo.withdrawalNo LIKE :filter OR withdrawal.withdrawalNo.documentNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and each one applies only when its chooser holds a date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND memo.memoDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND memo.memoDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND memo.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        // memoQuery is replaced on each load. Each name put in the map above is then bound, so
        // only the parameters of filters that were set get values.
        memoQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            memoQuery.setParameter(key, param.get(key));
        }
        // The bound list was cleared at the start, so the table shows only this result.
        memoList.addAll(memoQuery.getResultList());

        updateButtonState();

    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The detail row is read before super.performEdit and selected again afterwards, so the
        // user stays on the line they had chosen.
        int row = withdrawalTable.getSelectedRow();
        Memo memo = (Memo) fetchEntityFromList();
        type = memo.getMemoNo().substring(0, 2);
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
    }

    @Override
    protected void customSave() {
        // A number is generated only for a new memo, from the type and the memo's site code. An
        // edited memo keeps its number.
        if (formState == FormState.ADD) {
            Memo memo = (Memo) fetchEntityFromList();
            memo.setMemoNo(generateTransactionSeries(type, memo.getSiteCode().getSiteCode()));
        }
        for (int i = 0; i < withdrawalList.size(); i++) {
            // Lines with no price are skipped. So is every line while type is null, and then no
            // summary is recalculated either.
            if (withdrawalList.get(i).getPrice() != null && type != null) {
                // Because && binds tighter than ||, this reads as (positive and CM) or (negative
                // and DM). A CM line of 250.00 becomes -250.00, a DM line of -80.00 becomes 80.00,
                // and zero is left as it is.
                if (withdrawalList.get(i).getPrice() > 0 && type.equals("CM") || withdrawalList.get(i).getPrice() < 0 && type.equals("DM")) {
                    withdrawalList.get(i).setPrice(withdrawalList.get(i).getPrice() * -1);
                }
                // Runs for every priced line, whether or not its sign changed. A summary that
                // carries several lines of this memo is recalculated once for each of them.
                withdrawalList.get(i).getWithdrawalNo().reassignPayments();
            }
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton1;
    private JButton addButton2;
    private JButton addDetailButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private JButton changeDRButton;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel1;
    private JLabel customerCodeLabel2;
    private JLabel customerSupplierLabel;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * The one persistence context for this form. Every lookup, lock, persist, remove and filter
     * query here goes through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JDateChooser memoDateField;
    /**
     * The list bound to summaryTable. performFilter clears and refills it, and fetchEntityFromList
     * reads the selected Memo from it.
     */
    private List<entity.Memo> memoList;
    /**
     * Starts as the never-matching query, then is rebuilt from the filters on each load.
     */
    private Query memoQuery;
    private JTextField paymentNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton printListButton;
    private JTextField remarksField;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;

    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * The list bound to withdrawalTable. It holds the selected memo's lines, and the detail
     * buttons change it together with the memo's own line list.
     */
    private List<entity.Withdrawal> withdrawalList;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel2;
    /**
     * Used only to give withdrawalList its first, empty value in initComponents.
     */
    private Query withdrawalQuery;
    private JLabel withdrawalReceivingLabel;
    private JTable withdrawalTable;
    /**
     * Collects every binding made in initComponents so that they can be bound together, and it is
     * handed to the base class in the constructor.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
