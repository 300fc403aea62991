/*
 * Shows a per-site inventory report with cost in a Swing form. A chosen site and an optional as-of
 * date are turned into one SQL query, and its rows fill resultTable through the inherited
 * getResultSet and loadResultSet. The report loads when the form opens and when Load is pressed;
 * both go through loadData, which formats the columns, sets totalColIndex and calls performFilter,
 * whose override sums the Quantity column of the visible rows into totalField. Copy and Print act
 * on the filtered table, while the per-row buttons open dialogs or a report for the selected row
 * using the same entityManager.
 */
package form.report;

import common.LoginInfo;

import entity.Site;

import java.awt.Point;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * Extends BaseReport, which supplies getResultSet, copyToClipboard, performFilter, dateFormat, the
 * quantity and amount renderers, and baseSorter, all used here.
 */
public class InventoryWithCost extends BaseReport {
    
    /**
     * Index of the column that refreshTotal sums. It starts at -1 and loadData sets it to 4
     * (Quantity) just before calling performFilter, so refreshTotal only reads it after a load has
     * filled the table.
     */
    int totalColIndex = -1;
    /**
     * Formats the as-of date as year-month-day with two-digit month and day, the form that the
     * query compares against Date(...) and that StockCardDialog receives.
     */
    SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Creates new form InventoryWithCost
     */
    public InventoryWithCost() {
        // Components must exist before they are registered with BaseReport below.
        initComponents();
        
        // Hands the table, entity manager and filter field to BaseReport so that its inherited
        // filtering, copying and query helpers work on this form's widgets.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterField(filterField);
        // The three per-row buttons start hidden, and each of their handlers still checks for a
        // selected row before doing anything.
        viewTotalStocks.setVisible(false);
        printStockCardButton.setVisible(false);
        viewStockCardButton.setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // At design time the entity manager is null, so the form can open without a database. At
        // run time it comes from the persistence unit named PU and is shared by the query, both
        // dialogs and the stock-card report.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new javax.swing.ButtonGroup();
        meatOrSupplies = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        totalField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        viewStockCardButton = new javax.swing.JButton();
        printStockCardButton = new javax.swing.JButton();
        viewTotalStocks = new javax.swing.JButton();
        // Optional as-of date. When it is empty, the report and the stock-card dialog run without
        // a date cap.
        dateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // Starts with an empty model that loadData replaces with the query result. Auto-created
        // row sorting lets the user sort any column.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        totalField.setEditable(false);
        // Read-only display of the summed Quantity with thousands separators and two decimals; for
        // example, 1234.5 shows as 1,234.50.
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Lookup restricted to sites. getEntity returns the chosen Site or null, and loadData does
        // nothing while it is null.
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        printStockCardButton.setMnemonic('P');
        printStockCardButton.setText("Print");
        printStockCardButton.setName("printStockCardButton"); // NOI18N
        printStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printStockCardButtonActionPerformed(evt);
            }
        });

        viewTotalStocks.setMnemonic('t');
        viewTotalStocks.setText("View Total Stocks (All Warehouses)");
        viewTotalStocks.setName("viewTotalStocks"); // NOI18N
        viewTotalStocks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewTotalStocksActionPerformed(evt);
            }
        });

        // The inherited dateFormat only controls how the date is displayed; the SQL uses
        // sqlDateFormat instead.
        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

        jLabel3.setText("As of :");
        jLabel3.setName("jLabel3"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewTotalStocks)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 204, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 284, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(45, 45, 45)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(copyButton)
                            .addComponent(printButton))
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(dateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(viewStockCardButton)
                    .addComponent(printStockCardButton)
                    .addComponent(viewTotalStocks))
                .addContainerGap())
        );

        // Keeps the site label and the site lookup the same height in the top row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
// Inherited copy of the table contents to the clipboard.
copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
try {
            // Prints only the rows still visible after filtering, through the InventoryWithCost_1
            // Jasper report. A JRException is shown as a message dialog instead of propagating.
            ReportLoader.loadReport("InventoryWithCost_1",resultTable.getFilteredModel()
                    );
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewStockCardButtonActionPerformed
// Without a selected row getSelectedRow returns -1 and the click does nothing.
if(resultTable.getSelectedRow() != -1){
            // Column 1 of the selected view row supplies the value passed as itemCode.
            // getSelectedRow and getValueAt both use view indices, so sorting does not misalign
            // them.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(),1).toString();
            // The site code comes from the lookup at the time of the click, not from the loaded
            // rows.
            String siteCode = ((Site)siteCodeField.getEntity()).getSiteCode();
            StockCardDialog dialog;
            // With an as-of date the dialog receives it as a yyyy-MM-dd string; without one it
            // receives null.
            if(dateField.getDate() != null) {
                dialog = new StockCardDialog(this,siteCode, itemCode, sqlDateFormat.format(dateField.getDate()), entityManager);
            }else {
                dialog = new StockCardDialog(this,siteCode, itemCode, null, entityManager);
            }
            
            // Places the dialog just above the button. With the button at screen y 600 and a
            // dialog 400 high, the top edge goes to 600 - 400 - 5 = 195, and x is unchanged.
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x,p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown, so it opens already filled.
            dialog.loadData();
            dialog.setVisible(true);
        }    }//GEN-LAST:event_viewStockCardButtonActionPerformed

    private void printStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printStockCardButtonActionPerformed
if(resultTable.getSelectedRow() != -1){
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(),1).toString();
            // Column 2 of the selected row is passed to the report as the item description.
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(),2).toString();
            String siteCode = ((Site)siteCodeField.getEntity()).getSiteCode();
            try {
                // Stock card for the selected row at the current site and the logged-in year.
                // Report errors surface as a message dialog.
                ReportLoader.showStockCard(itemCode,itemDesc, siteCode, LoginInfo.getYear(),entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this,ex.getMessage());
            }
        }
    }//GEN-LAST:event_printStockCardButtonActionPerformed

    private void viewTotalStocksActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewTotalStocksActionPerformed
 if(resultTable.getSelectedRow() != -1){
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(),1).toString();
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(),2).toString();
            // Unlike the stock-card dialog, this one gets no site code and null as its fourth
            // argument.
            InventoryDialog dialog = new InventoryDialog(this,itemCode, itemDesc, null,entityManager);
            
            // Positioned relative to viewStockCardButton, not the button that was clicked, using
            // the same 5-pixel offset above it.
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x,p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }    }//GEN-LAST:event_viewTotalStocksActionPerformed

    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterButtonActionPerformed
// The Load button reruns the whole query with the current site and date.
loadData();    }//GEN-LAST:event_filterButtonActionPerformed

    /**
     * Sums column totalColIndex over the rows the table currently shows, so filtered-out rows are
     * excluded; each cell in that column must hold a Double. For example, rows of 10.5, 4.0 and
     * 0.0 give 14.5, shown as 14.50, and an empty table gives 0.00.
     */
    private void refreshTotal(){
        double total = 0;
        if(resultTable.getRowCount() > 0){
            for(int i = 0; i < resultTable.getRowCount();i++){
                total += (Double)resultTable.getValueAt(i,totalColIndex);
            }
        }
        // setValue hands the double to the two-decimal formatter on totalField.
        totalField.setValue(total);
    }
    
    /**
     * Recomputes the total after every inherited filter pass so that totalField always matches the
     * visible rows.
     */
    @Override
    protected void performFilter(java.awt.event.ActionEvent evt){
        super.performFilter(evt);
        refreshTotal();
    }
    
    /**
     * Rebuilds the report for the chosen site with one SELECT. Its columns, by position, are
     * Group, siteName, Code, Description, Quantity, Unit, PO, Rcv, Dmgd, Del, Tran, SO, RV and
     * Cost. The renderer indices and totalColIndex below depend on this order.
     */
    private void loadData(){
        if (siteCodeField.getEntity() != null){
            // The site code is embedded in quoted SQL literals throughout the query, so its quotes
            // and backslashes are doubled first.
            String site = escapeSqlLiteral(((Site)siteCodeField.getEntity()).getSiteCode());
            StringBuilder sb = new StringBuilder();
            sb
                .append("  SELECT ItemGroupDesc 'Group' ")
                .append("    , siteName ")
                .append("        ,TRIM(ItemCode) 'Code' ")
                .append("        ,ItemDesc 'Description' ");

            // With an as-of date, every dated movement in Quantity is also capped at that day;
            // otherwise only the year bound applies.
            if(dateField.getDate() != null) {
                // Quantity = received - returned - released (non-SO) - reserved RV with status N +
                // withdrawal returns - transfers out (status not C) + transfers in (status A); for
                // example, 100 - 5 - 30 - 10 + 2 - 8 + 4 = 53. Each SUM is wrapped in IFNULL
                // because SUM over no rows is NULL and would make the whole sum NULL. Year comes
                // from the joined system table. The reserved term has no date bound in either
                // branch.
                sb
                .append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ")
                .append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ")
                .append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = '").append(site).append("' AND YEAR(DeliveryDate) >= Year AND Date(DeliveryDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ")
                .append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) ")
                .append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ReturnDate) >= Year AND Date(ReturnDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ")
                .append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND SiteCode1 = '").append(site).append("' AND YEAR(TransferDate) >= Year  AND Date(TransferDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ")
                .append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode2 = '").append(site).append("' AND YEAR(TransferDate) >= Year AND Date(TransferDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) 'Quantity' ");

            }else {
                // The same seven terms without the as-of cap. Both branches must change together
                // when a term changes.
                sb
                .append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year), 0) ")
                .append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year), 0) ")
                .append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = '").append(site).append("' AND YEAR(DeliveryDate) >= Year), 0) ")
                .append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) ")
                .append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ReturnDate) >= Year), 0) ")
                .append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND SiteCode1 = '").append(site).append("' AND YEAR(TransferDate) >= Year), 0) ")
                .append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode2 = '").append(site).append("' AND YEAR(TransferDate) >= Year), 0) 'Quantity' ");
            }

                // The columns after Quantity ignore the as-of date. PO is open order quantity on
                // status A purchases; Rcv and Del are status N receipts and releases; Dmgd is all
                // receiving returns; Tran is status N transfers into the site; SO is open
                // sales-order quantity; RV is status N reservations.
                sb
                .append("        ,BuyUnit 'Unit' ")
                .append("        ,IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM purchasing JOIN purchasingsummary ON purchasing.PurchasingNo = purchasingsummary.PurchasingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND purchasingsummary.status = 'A'), 0) 'PO' ")
                .append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND receivingsummary.Status = 'N'), 0) 'Rcv' ")
                .append("        ,IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'Dmgd' ")
                .append("        ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = '").append(site).append("' AND withdrawalsummary.Status = 'N'), 0) 'Del' ")
                .append("        ,IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = '").append(site).append("' AND transfersummary.Status = 'N'), 0) 'Tran' ")
                .append("        ,IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'SO' ")
                .append("        ,IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status = 'N' AND withdrawalsummary.typeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'RV' ")
                
                // Cost: latest approved receiving price, falling back to the selling price
                .append(" ,  CASE WHEN IFNULL((SELECT Price      FROM receiving")
                .append(" JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ")
                .append(" WHERE receivingsummary.Status = 'A' and ItemCode = item.ItemCode AND typeCode like 'RR%' ");
                
                // The as-of cap is added to the first copy of the price subquery, the one the CASE
                // tests against 0.
                if(dateField.getDate() != null) {
                    sb.append(" AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("' ");
                }                
                
                // Cost takes the price of the latest approved RR-type receipt. When that price is
                // missing or 0, the CASE falls back to the item's selling price, or 0 if that is
                // null; for example, a latest price of 0 with a selling price of 12.50 gives
                // 12.50.
                sb.append(" ORDER BY ActualReceivedDate DESC")
                .append("     LIMIT 1 ),0) = ")
                .append(" 0 then IFNULL(item.sellingPrice,0) else ")
                .append(" IFNULL((SELECT Price      FROM receiving")
                .append(" JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ")
                .append(" WHERE receivingsummary.Status = 'A' and ItemCode = item.ItemCode AND typeCode like 'RR%' ");
                
                // The same cap on the second copy, whose price is returned. Both copies must match
                // so that the tested and returned prices come from the same receipt.
                if(dateField.getDate() != null) {
                    sb.append(" AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("' ");
                }                
                // Joining system ON 1 = 1 is a cross join that makes its Year column visible to
                // the subqueries. The inner join to site supplies siteName, so a code that matches
                // no site yields no rows. Only active items in inventory groups other than
                // ADJUSTMENT are listed, ordered by Group and then Code (positions 1 and 3).
                sb.append(" ORDER BY ActualReceivedDate DESC")                
                .append("     LIMIT 1 ),0) END 'Cost' ")
                
                .append("    FROM item ")
                .append("    JOIN itemgroup ")
                .append("      ON itemgroup.ItemGroupCode = item.ItemGroupCode ")
                .append("     AND Inventory = 1 ")
                .append("    JOIN `system` ")
                .append("      ON 1 = 1 ")
                .append("     JOIN site ")
                .append("        ON site.siteCode = '").append(site).append("' ")
                .append("   WHERE item.Status = 'A' ")
                .append("   AND item.ItemGroupCode <> 'ADJUSTMENT' ")
                .append("ORDER BY 1, 3 ");
                System.out.println(sb.toString());
                // Renderers and widths are applied after loading because they address the columns
                // of the model that loadResultSet installs.
                resultTable.loadResultSet(getResultSet(sb.toString()));
            
            // Quantity (4) and PO through RV (6 to 12) use the quantity renderer. Unit (5) is left
            // as plain text, and Cost (13) uses the amount renderer.
            resultTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(11).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(12).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(13).setCellRenderer(amountRenderer);
            // Must be set before performFilter, which calls refreshTotal on this column.
            totalColIndex = 4;
            // Preferred widths for the first three columns: Group, siteName and Code.
            resultTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            resultTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            resultTable.getColumnModel().getColumn(2).setPreferredWidth(500);
            // Resets the inherited sorter, then performFilter reapplies the filter text and
            // refreshes the total for the newly loaded rows.
            baseSorter = null;
            performFilter(null);
        }
    }
    
    /**
     * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal; for
     * example, a\b'c becomes a\\b''c. A null input returns null, which StringBuilder then appends
     * as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Loads the report as the form opens if a site is already chosen; otherwise loadData leaves
     * the table as it is.
     */
    @Override
    protected void formLoad(){
        super.formLoad();
        loadData();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser dateField;
    /**
     * Shared by the query helper, both dialogs and the stock-card report.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField filterField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.ButtonGroup meatOrSupplies;
    private javax.swing.JButton printButton;
    private javax.swing.JButton printStockCardButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.ButtonGroup summaryOrDetail;
    private javax.swing.JFormattedTextField totalField;
    private javax.swing.JButton viewStockCardButton;
    private javax.swing.JButton viewTotalStocks;
    // End of variables declaration//GEN-END:variables
}
