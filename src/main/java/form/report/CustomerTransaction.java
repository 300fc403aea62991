/*
 * Lists each DR or SA delivery of the chosen customer that is not cancelled in the period, one row
 * per delivery number with its lines' amounts, payments and balances summed, plus totals of the
 * Amount and Balance columns. Load runs loadData, which builds native SQL and fills the table
 * through loadTable. loadTable ends by calling performFilter, which this class overrides to
 * refresh both totals. Print passes the customer's key and the dates to the report loader.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

import report.ReportLoader;

/** Reports > Customer Related Transactions > Customer Transactions: a customer's deliveries with their amounts, payments and balances. */
public class CustomerTransaction extends BaseReport {

    private final BaseLookup customerField = lookup(LookupType.Customer, "customerField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField amountField;
    private final JFormattedTextField balanceField;

    public CustomerTransaction() {
        // The totals are added after initReport because it creates the bottom row they go into.
        initReport(this::loadData, this::print, "Customer:", customerField, "From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
        balanceField = addTotal("Total Balance:");
    }

    private void loadData() {
        // Only the customer is required; an empty date leaves its side of the period open.
        if (!check(fromField, toField, "Customer", customerField))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT withdrawalsummary.WithdrawalNo 'DR #' ");
        sb.append("      ,TypeCode 'Type' ");
        sb.append("      ,DocumentNo 'Invoice #' ");
        sb.append("      ,DeliveryDate 'Date' ");
        sb.append("      ,SiteName 'Site' ");
        sb.append("      ,TermCode 'Terms' ");
        sb.append("      ,SUM(Amount) 'Amount' ");
        sb.append("      ,SUM(PaidAmount) 'Paid' ");
        sb.append("      ,SUM(Amount - PaidAmount) 'Balance' ");
        sb.append("      ,withdrawalsummary.Status 'Status' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("  JOIN site ON site.SiteCode = withdrawalsummary.SiteCode ");
        sb.append(" WHERE withdrawalsummary.TypeCode IN ('DR', 'SA') ");
        sb.append("   AND withdrawalsummary.Status <> 'C' ");
        sb.append(and("withdrawalsummary.CustomerCode", customerField));
        sb.append(period("DeliveryDate", fromField, toField));
        // Grouping by delivery number sums its lines: lines of 100 and 50 with 100 paid give
        // Amount 150, Paid 100, Balance 50.
        sb.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        sb.append(" ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo ");
        loadTable(sb.toString());
        // The indexes follow the SELECT order: 3 is Date, 6 to 8 are Amount, Paid and Balance, and
        // 9 is Status.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        for (int column = 6; column <= 8; column++)
            resultTable.getColumnModel().getColumn(column).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(new TransactionStatusRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The filter runs first so the sums cover only the rows left shown.
        super.performFilter(evt);
        amountField.setValue(sum(6));
        balanceField.setValue(sum(8));
    }

    private void print() {
        if (check(fromField, toField, "Customer", customerField))
            ReportLoader.showCustomerTransactions(key(customerField), fromField.getDate(), toField.getDate(), entityManager);
    }
}
