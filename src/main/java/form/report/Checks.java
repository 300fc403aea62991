/*
 * Lists the check lines of non-cancelled payments as a table, filtered by site and check date,
 * with a running total of their amounts. The constructor registers loadData as the load action and
 * a table printout as the print action, then adds the total box. loadData builds the SQL from the
 * filter fields, loads the table and restyles its columns. performFilter refreshes the total from
 * the Amount column each time the base filter runs.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

/** Reports > Checks: the checks of customers' and suppliers' payments, by site and check date. */
public class Checks extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    /**
     * Assigned in the constructor from addTotal, after initReport has laid out the filter fields.
     */
    private final JFormattedTextField amountField;

    public Checks() {
        initReport(this::loadData, () -> printTable("Checks"), "Site:", siteField, "Check Date From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
    }

    private void loadData() {
        // When the date range fails check, nothing is queried and the table keeps its earlier
        // rows.
        if (!check(fromField, toField))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT paymentsummary.PaymentNo 'Payment #' ");
        sb.append("      ,PaymentDate 'Date' ");
        // Both joins are LEFT, so a payment shows the customer's name when it has a customer and
        // falls back to the supplier's name otherwise. The result is null when neither code
        // matches.
        sb.append("      ,IFNULL(CustomerName, SupplierName) 'Name' ");
        sb.append("      ,paymentdetails.BankCode 'Bank' ");
        sb.append("      ,CheckNo 'Check #' ");
        sb.append("      ,CheckDate 'Check Date' ");
        sb.append("      ,paymentdetails.Amount 'Amount' ");
        sb.append("      ,paymentdetails.Status 'Status' ");
        sb.append("  FROM paymentdetails ");
        sb.append("  JOIN paymentsummary ON paymentsummary.PaymentNo = paymentdetails.PaymentNo ");
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = paymentsummary.CustomerCode ");
        sb.append("  LEFT JOIN supplier ON supplier.SupplierCode = paymentsummary.SupplierCode ");
        sb.append(" WHERE PaymentType = 'C' ");
        sb.append("   AND paymentsummary.Status <> 'C' ");
        // The site and period fragments are appended after the fixed WHERE terms, so they must
        // come back as extra AND conditions.
        sb.append(and("paymentsummary.SiteCode", siteField));
        sb.append(period("CheckDate", fromField, toField));
        sb.append(" ORDER BY CheckDate, CheckNo ");
        loadTable(sb.toString());
        // Column indices are 0-based and follow the SELECT order: 1 Date, 5 Check Date, 6 Amount,
        // 7 Status. Reordering the SELECT means updating these lines and sum(6).
        resultTable.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        resultTable.getColumnModel().getColumn(5).setCellRenderer(new DateRenderer());
        resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(new TransactionStatusRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // The total is set only after the base handling returns, so it reads the table as that
        // step leaves it.
        amountField.setValue(sum(6));
    }
}
