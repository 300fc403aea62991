/*
 * Lists delivery receipts in status 'A' or 'P', one row per withdrawal number with its unpaid
 * amount. The list can be limited to a customer and a site, and is ordered by delivery date.
 * format() then renders the date and amount columns by position.
 */
package lookup;

import entity.Withdrawalsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {

    public WithdrawalsummaryDialog(BaseForm parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("DR List");

        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,DeliveryDate 'Date' ");
        // Adds up Amount minus PaidAmount over every line of the withdrawal. For example, a line
        // of 100 with 40 paid and a line of 50 with nothing paid give 110.
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // The inner join to item drops lines whose ItemCode has no item row, and their amounts
        // leave the sum.
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = withdrawal.ItemCode ");
        query.append("   WHERE withdrawalsummary.Status in ('A','P') ");
        if (customerCode != null)
            query.append("     AND withdrawalsummary.CustomerCode = ").append(param(customerCode)).append(" ");
        if (siteCode != null)
            query.append("     AND withdrawalsummary.SiteCode = ").append(param(siteCode)).append(" ");
        // filter lands inside the WHERE, before GROUP BY, so it can only hold row conditions that
        // start with AND.
        if (filter != null) {
            query.append(filter);
        }
        query.append("GROUP BY withdrawal.WithdrawalNo ");
        query.append("ORDER BY DeliveryDate ");
        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
