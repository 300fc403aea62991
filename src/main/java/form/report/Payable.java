package form.report;

import control.ResultSetTable;

import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

public class Payable extends BaseReport {
    
    int totalColIndex = -1;
    
    public Payable() {
        initComponents();
        
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
    }

    private void initComponents() {

        entityManager =
        java.beans.Beans.isDesignTime()?null:javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        printButton = new javax.swing.JButton();
        filterComboBox = new javax.swing.JComboBox<>();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        unpaidField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        unclearedField = new javax.swing.JFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        loadButton = new javax.swing.JButton();
        allRadioButton = new javax.swing.JRadioButton();
        lessRadioButton = new javax.swing.JRadioButton();
        creditField = new javax.swing.JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterComboBox.setName("filterComboBox"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        unpaidField.setEditable(false);
        unpaidField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        unpaidField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        unpaidField.setName("unpaidField"); // NOI18N

        jLabel1.setText("Total Balance:");
        jLabel1.setName("jLabel1"); // NOI18N

        unclearedField.setEditable(false);
        unclearedField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        unclearedField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        unclearedField.setName("unclearedField"); // NOI18N

        jLabel2.setText("Total Uncleared:");
        jLabel2.setName("jLabel2"); // NOI18N

        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(allRadioButton);
        allRadioButton.setSelected(true);
        allRadioButton.setText("All");
        allRadioButton.setName("allRadioButton"); // NOI18N
        allRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(lessRadioButton);
        lessRadioButton.setText("Credit Less Than:");
        lessRadioButton.setName("lessRadioButton"); // NOI18N
        lessRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        creditField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        creditField.setName("creditField"); // NOI18N
        creditField.setValue(0);
        creditField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                creditFieldPropertyChange(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unpaidField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unclearedField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(loadButton)
                                .addGap(18, 18, 18)
                                .addComponent(allRadioButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lessRadioButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(creditField, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                .addGap(228, 228, 228)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(loadButton)
                    .addComponent(allRadioButton)
                    .addComponent(lessRadioButton)
                    .addComponent(creditField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unpaidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(unclearedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap())
        );

        pack();
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ReportLoader.loadReport("Payable",resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private JRadioButton allRadioButton;
    private ButtonGroup buttonGroup;
    private JFormattedTextField creditField;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JRadioButton lessRadioButton;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JFormattedTextField unclearedField;
    private JFormattedTextField unpaidField;

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void creditFieldPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_creditFieldPropertyChange
        if (lessRadioButton.isSelected() && evt.getPropertyName().equals("value")) {
            loadData();
        }
    }//GEN-LAST:event_creditFieldPropertyChange
    
    // Sums the Balance and Uncleared columns of the rows currently shown
    private void refreshTotal() {
        double unpaid = 0;
        double uncleared = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i=0; i < resultTable.getRowCount(); i++) {
                unpaid = unpaid + (double) resultTable.getValueAt(i, 3);
                uncleared = uncleared + (double) resultTable.getValueAt(i, 4);
            }
        }
        unpaidField.setValue(unpaid);
        unclearedField.setValue(uncleared);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        refreshTotal();
    }
    
    private void loadData() {
        
        StringBuilder sb = new StringBuilder();
        sb.append("    SELECT CONCAT(area.AreaCode, ' - ', AreaName) 'Area' ");
        sb.append("          ,CONCAT(site.SiteCode, ' - ', SiteName) 'Site' ");
        sb.append("          ,SupplierName 'Supplier' ");
        sb.append("          ,SUM(Amount - PaidAmount) 'Balance' ");
        sb.append("          ,IFNULL((SELECT SUM(paymentdetails.Amount) ");
        sb.append("                     FROM paymentdetails ");
        sb.append("                     JOIN paymentsummary ");
        sb.append("                       ON paymentsummary.PaymentNo = paymentdetails.PaymentNo ");
        sb.append("                    WHERE SupplierCode = supplier.SupplierCode ");
        sb.append("                      AND paymentsummary.SiteCode = site.SiteCode ");
        sb.append("                      AND paymentdetails.Status = 'N'), 0) 'Uncleared' ");
        sb.append("      FROM supplier ");
        sb.append("      JOIN receivingsummary ");
        sb.append("        ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        sb.append("      JOIN receiving ");
        sb.append("        ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append("      JOIN site ");
        sb.append("        ON site.SiteCode = receivingsummary.SiteCode ");
        sb.append("      JOIN area ");
        sb.append("        ON site.AreaCode = area.AreaCode ");
        sb.append("     WHERE LENGTH(supplier.SupplierCode) > 2  AND supplier.SupplierCode not in ('S-02-00008','S-09-00006','S-24-00008','200512-2-28-000005') ");
        sb.append("  AND supplier.status = 'A' ");
        sb.append("  AND receivingsummary.status <> 'C' ");
        sb.append("  GROUP BY site.SiteCode ");
        sb.append("          ,SupplierName ");
        if (allRadioButton.isSelected()) {
           sb.append("   HAVING ROUND(SUM(Amount - PaidAmount), 2) > 0 ");
        } else if (lessRadioButton.isSelected() && creditField.getValue() != null) {
            sb.append("HAVING ROUND(SUM(Amount - PaidAmount), 2) < ").append(creditField.getValue().toString()).append(" ");
        }
        sb.append("  ORDER BY site.SiteCode ");
        
        resultTable.loadResultSet(getResultSet(sb.toString()));
        
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }
        baseSorter = null;
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        loadData();
    }
    
}
