/*
 * Lists everything of one customer that can still go on a counter receipt, built as one native
 * query of three parts joined by UNION ALL. Approved DR deliveries are summed at marked-up price
 * times released quantity. Returns that are not cancelled are summed the same way but negated.
 * Memos are summed from their linked withdrawal amounts. The customer code is bound once per part,
 * in query order, and the rows are sorted by date, then by number.
 */
package lookup;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/** The customer's approved deliveries (DR), returns (RE) and memos (CM/DM) not yet on a counter receipt. */
public class CounterItemsDialog extends LookupDialog {

    public CounterItemsDialog(BaseForm parent, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Counter Items");

        query.append("  SELECT withdrawalsummary.WithdrawalNo 'No' ");
        query.append("        ,DeliveryDate 'Date' ");
        query.append("        ,'DELIVERY' AS 'Type' ");
        // The price is raised by five percentages in compound fashion, Direct1 is added, and the
        // result is multiplied by the released quantity. For example, Price 100, Percentage1 0.1,
        // the other four 0, Direct1 5 and quantity 2 gives (110 + 5) × 2 = 230.
        query.append("        ,ROUND(IFNULL(SUM((Price * (1 + Percentage1) * (1 + Percentage2) * (1 + Percentage3) * (1 + Percentage4) * (1 + Percentage5) + Direct1) * ReleasedQuantity), 0), 2) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    LEFT JOIN withdrawal ");
        // Withdrawal lines that carry a memo number are left out of the join, so their value is
        // not counted here. A delivery with no counted lines still appears, with an amount of 0
        // through IFNULL.
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo AND withdrawal.MemoNo IS NULL ");
        query.append("   WHERE withdrawalsummary.CustomerCode = ").append(param(customerCode)).append(" ");
        query.append("     AND withdrawalsummary.WithdrawalNo LIKE 'DR%' ");
        query.append("     AND withdrawalsummary.Status = 'A' ");
        query.append("     AND withdrawalsummary.CounterNo IS NULL ");
        query.append("GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("   UNION ALL ");
        query.append("  SELECT withdrawalreturn.ReturnNo ");
        query.append("        ,ReturnDate ");
        query.append("        ,'RETURN' ");
        // Returns reduce what the customer owes, so the amount is negated.
        query.append("        ,-ROUND(IFNULL(SUM(Quantity * (Price * (1 + Percentage1) * (1 + Percentage2) * (1 + Percentage3) * (1 + Percentage4) * (1 + Percentage5) + Direct1)), 0), 2) ");
        query.append("    FROM withdrawalreturn ");
        query.append("    LEFT JOIN withdrawalreturndetail ");
        query.append("      ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("    LEFT JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        query.append("   WHERE withdrawalreturn.CustomerCode = ").append(param(customerCode)).append(" ");
        query.append("     AND withdrawalreturn.Status <> 'C' ");
        query.append("     AND withdrawalreturn.CounterNo IS NULL ");
        query.append("GROUP BY withdrawalreturn.ReturnNo ");
        query.append("   UNION ALL ");
        query.append("  SELECT memo.MemoNo ");
        query.append("        ,MemoDate ");
        query.append("        ,'MEMO' ");
        query.append("        ,IFNULL(SUM(Amount), 0) ");
        query.append("    FROM memo ");
        query.append("    LEFT JOIN withdrawal ");
        query.append("      ON withdrawal.MemoNo = memo.MemoNo ");
        query.append("   WHERE memo.CustomerCode = ").append(param(customerCode)).append(" ");
        query.append("     AND memo.CounterNo IS NULL ");
        query.append("GROUP BY memo.MemoNo ");
        query.append("ORDER BY 2, 1 ");

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        // Column 3 is the Amount column shared by all three parts.
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
