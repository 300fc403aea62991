/*
 * Lists one supplier's receivings between two dates, one row per receiving, with amount, paid and
 * balance, and totals of amount and balance. loadData requires the supplier, sums the receiving
 * lines per receiving, drops cancelled receivings, and then sets renderers by column position;
 * performFilter runs the base filter and totals the Amount and Balance columns.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

/** Reports > Purchases > Supplier Transactions: a supplier's receivings with their amounts, payments and balances. */
public class SupplierTransaction extends BaseReport {

    private final BaseLookup supplierField = lookup(LookupType.Supplier, "supplierField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField amountField;
    private final JFormattedTextField balanceField;

    public SupplierTransaction() {
        initReport(this::loadData, () -> printTable("SupplierTransaction"),
                "Supplier:", supplierField, "From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
        balanceField = addTotal("Total Balance:");
    }

    private void loadData() {
        // The supplier is required, besides the dates; when check fails, nothing is loaded.
        if (!check(fromField, toField, "Supplier", supplierField))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT receivingsummary.ReceivingNo 'RR #' ");
        sb.append("      ,TypeCode 'Type' ");
        sb.append("      ,ReceiptNo 'Invoice #' ");
        sb.append("      ,ActualReceivedDate 'Date' ");
        sb.append("      ,SiteName 'Site' ");
        sb.append("      ,SUM(Amount) 'Amount' ");
        sb.append("      ,SUM(PaidAmount) 'Paid' ");
        // Balance is amount minus paid, summed over lines, e.g. 1,000 ordered and 400 paid gives
        // 600.
        sb.append("      ,SUM(Amount - PaidAmount) 'Balance' ");
        sb.append("      ,receivingsummary.Status 'Status' ");
        sb.append("  FROM receivingsummary ");
        sb.append("  JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append("  JOIN site ON site.SiteCode = receivingsummary.SiteCode ");
        // Cancelled receivings (status C) are left out.
        sb.append(" WHERE receivingsummary.Status <> 'C' ");
        sb.append(and("receivingsummary.SupplierCode", supplierField));
        sb.append(period("ActualReceivedDate", fromField, toField));
        // One row per receiving; the other columns come from its header, site and lines.
        sb.append(" GROUP BY receivingsummary.ReceivingNo ");
        sb.append(" ORDER BY ActualReceivedDate, receivingsummary.ReceivingNo ");
        loadTable(sb.toString());
        // Renderers are set by position: 3 Date, 5 to 7 Amount, Paid and Balance, 8 Status;
        // reordering the SELECT must move these.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        for (int column = 5; column <= 7; column++)
            resultTable.getColumnModel().getColumn(column).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(new TransactionStatusRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Column 5 is Amount and column 7 is Balance.
        amountField.setValue(sum(5));
        balanceField.setValue(sum(7));
    }
}
