/*
 * Lists supplier receiving lines of RR-type documents that are not cancelled, filtered by site,
 * supplier and received date, with a total amount. The site defaults to the user's site and is
 * required. loadData builds and loads the SQL, then sets renderers by column position.
 * performFilter refreshes the total after the base filter runs.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

/** Reports > Purchases > Receiving: the lines received at a site from suppliers (RR types), by received date. */
public class Receiving extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final BaseLookup supplierField = lookup(LookupType.Supplier, "supplierField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField amountField;

    public Receiving() {
        // The site is preset before initReport builds the form.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
        initReport(this::loadData, () -> printTable("Receiving"),
                "Site:", siteField, "Supplier:", supplierField, "From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
    }

    private void loadData() {
        // Without a valid range and a site, nothing is queried.
        if (!check(fromField, toField, "Site", siteField))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT receivingsummary.ReceivingNo 'RR #' ");
        sb.append("      ,ActualReceivedDate 'Date' ");
        sb.append("      ,SupplierName 'Supplier' ");
        sb.append("      ,ReceiptNo 'Invoice #' ");
        sb.append("      ,TRIM(receiving.ItemCode) 'Code' ");
        sb.append("      ,ItemDesc 'Description' ");
        sb.append("      ,ReceivedQuantity 'Quantity' ");
        sb.append("      ,BuyUnit 'Unit' ");
        sb.append("      ,receiving.Price 'Price' ");
        sb.append("      ,receiving.Amount 'Amount' ");
        sb.append("      ,receivingsummary.Status 'Status' ");
        sb.append("  FROM receivingsummary ");
        sb.append("  JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append("  JOIN item ON item.ItemCode = receiving.ItemCode ");
        // A LEFT JOIN keeps receipts whose supplier is missing, with a null Supplier cell.
        sb.append("  LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // LIKE 'RR%' matches every type code that starts with RR, not only RR itself.
        sb.append(" WHERE receivingsummary.TypeCode LIKE 'RR%' ");
        sb.append("   AND receivingsummary.Status <> 'C' ");
        sb.append(and("receivingsummary.SiteCode", siteField));
        sb.append(and("receivingsummary.SupplierCode", supplierField));
        sb.append(period("ActualReceivedDate", fromField, toField));
        // Seq keeps the lines of one receipt in their entered order.
        sb.append(" ORDER BY ActualReceivedDate, receivingsummary.ReceivingNo, Seq ");
        loadTable(sb.toString());
        // Positions follow the SELECT: 1 Date, 6 Quantity, 8 Price, 9 Amount, 10 Status. Column 7,
        // Unit, keeps the default renderer. Keep these in step with sum(9).
        resultTable.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(new TransactionStatusRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 9 is the Amount column.
        amountField.setValue(sum(9));
    }
}
