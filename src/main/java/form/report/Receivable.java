/*
 * Lists each customer with an unpaid balance on non-cancelled DR and SA withdrawals, beside the
 * credit limit and the credit still available. There are no filter fields, so data loads as soon
 * as the form loads. The total box sums the Balance column.
 */
package form.report;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

/** Reports > Customer Related Transactions > Receivable: each customer's unpaid deliveries against the credit limit. */
public class Receivable extends BaseReport {

    private final JFormattedTextField balanceField;

    public Receivable() {
        initReport(this::loadData, () -> printTable("Receivable"));
        balanceField = addTotal("Total Balance:");
    }

    private void loadData() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT customer.CustomerCode 'Code' ");
        sb.append("      ,CustomerName 'Customer' ");
        sb.append("      ,IFNULL(CreditLimit, 0) 'Credit Limit' ");
        // Balance sums Amount minus PaidAmount over all of the customer's lines.
        sb.append("      ,SUM(Amount - PaidAmount) 'Balance' ");
        // A missing limit counts as 0, so such a customer's Available is the negative of the
        // balance. Example: a limit of 5000 and a balance of 3200 leave 1800.
        sb.append("      ,IFNULL(CreditLimit, 0) - SUM(Amount - PaidAmount) 'Available' ");
        sb.append("  FROM customer ");
        sb.append("  JOIN withdrawalsummary ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append(" WHERE withdrawalsummary.TypeCode IN ('DR', 'SA') ");
        sb.append("   AND withdrawalsummary.Status <> 'C' ");
        sb.append(" GROUP BY customer.CustomerCode ");
        // Rounding before the comparison hides customers whose remaining balance is only fractions
        // below a cent.
        sb.append("HAVING ROUND(SUM(Amount - PaidAmount), 2) > 0 ");
        sb.append(" ORDER BY CustomerName ");
        loadTable(sb.toString());
        // Columns 2 to 4 are Credit Limit, Balance and Available.
        for (int column = 2; column <= 4; column++)
            resultTable.getColumnModel().getColumn(column).setCellRenderer(amountRenderer);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 3 is Balance.
        balanceField.setValue(sum(3));
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        // Called after the base load, so the list appears without pressing a load button.
        loadData();
    }
}
