/*
 * Builds a one-month profit summary as a single SQL UNION of sections, each row carrying a sort
 * number, a header, a description and an amount. Sales are 1, the cost-of-sales rows are 2.1 to
 * 2.4, and the expense rows are 3, so the final ORDER BY arranges them as a statement. All dates
 * are fixed literals, the filter argument is not read, and format is left empty.
 */
package lookup;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SalesDialog extends LookupDialog {
    
    public SalesDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Sales Transaction");
        query.append(" SELECT  1 as Sequence ");
        query.append(",       'Sales' as Header ");
        query.append(",       'Sales' as Description ");
        // Price is marked up by five compounding percentages plus Direct1, then multiplied by
        // ReleasedQuantity; price 100, Percentage1 0.10, others 0, Direct1 5 and quantity 2 give
        // (110 + 5) * 2 = 230.
        query.append(",       ROUND(SUM((withdrawal.Price * (1 + Percentage1) * (1 + Percentage2) * (1 + Percentage3) * (1 + Percentage4) * (1 + Percentage5) + Direct1) * ReleasedQuantity),2) as Amount ");
        query.append(" FROM withdrawalsummary ");
        query.append("  JOIN withdrawal ");
        query.append("    ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        query.append(" JOIN itemgroup ");
        query.append("   ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append(" JOIN salesman ");
        query.append("    ON salesman.SalesManCode = withdrawalsummary.SalesManCode ");
        query.append("  JOIN site ");
        query.append("    ON site.SiteCode = withdrawalsummary.SiteCode ");
        query.append("  JOIN terms ");
        query.append("   ON terms.TermCode = withdrawalsummary.TermCode");
        query.append(" WHERE MONTH(DeliveryDate) = MONTH('2017-01-01') ");
        query.append("  AND YEAR(DeliveryDate) = YEAR('2017-01-01') ");
        // Withdrawals carrying a MemoNo are left out of sales.
        query.append("  AND MemoNo IS NULL ");
        // Query Expenses
        query.append("  UNION ALL ");
        query.append("  SELECT  3 as Indicator");
        query.append(",       'Less: Expenses' as Header ");
        query.append(",item.ItemDesc as Description ");
        // Negated so expenses reduce the total when the amounts are added up.
        query.append(",ROUND(SUM(receiving.Amount),2) * -1 as Expenses ");
        query.append(" FROM item ");
        query.append(" LEFT JOIN receiving on receiving.ItemCode = item.ItemCode ");
        query.append("  LEFT JOIN receivingsummary ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("  LEFT JOIN site on site.SiteCode = receivingsummary.SiteCode ");
        // Testing receivingsummary columns here drops items that have no matching receipt, so only
        // items with EXPENSES receipts in the month appear.
        query.append("  WHERE receivingsummary.TypeCode = 'EXPENSES' ");
        query.append("  AND MONTH(ActualReceivedDate) = MONTH('2017-01-01') ");
        query.append("  AND YEAR(ActualReceivedDate) = YEAR('2017-01-31') ");
        query.append("  AND itemgroupcode <> 'MEMO' ");
        // Grouping by item yields one expense row per item, unlike the other sections, which each
        // return exactly one aggregate row.
        query.append("  GROUP BY item.itemcode ");
        
        query.append("  UNION ALL ");
        query.append("  SELECT 2.2 as Indicator ");
        query.append("  ,      'Less: Cost of Sales' as Header ");
        // In a UNION the column names come from the first SELECT, so this alias does not change
        // the result's headings.
        query.append("  ,       'Add: Purchases (Imported)' as Descr ");
        query.append("  ,        ROUND(SUM(Amount),2) as Amount ");
        query.append("  FROM receiving ");
        query.append("  JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("  JOIN item ON item.ItemCode = receiving.ItemCode ");
        query.append("  JOIN itemgroup ");
        query.append("  ON item.itemgroupcode = itemgroup.itemgroupcode ");
        query.append("  JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("  JOIN site ON site.SiteCode = receivingsummary.SiteCode ");
        query.append("  WHERE receivingsummary.TypeCode like 'RR%' ");
        query.append("  AND ActualReceivedDate >= '2017-01-01' ");
        query.append("  AND ActualReceivedDate <= '2017-01-31' ");
        query.append("  and itemgroup.category = 'Imported' ");
        
        query.append("  UNION all ");
        query.append("  SELECT 2.3 as Indicator ");
        query.append("  ,      'Less: Cost of Sales' as Header ");
        query.append(",       'Add: Purchases (Others)' as Description");
        query.append(",        ROUND(SUM(Amount),2) as Amount");
        query.append("  FROM receiving ");
        query.append("  JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("  JOIN item ON item.ItemCode = receiving.ItemCode ");
        query.append("  JOIN itemgroup ");
        query.append("  ON item.itemgroupcode = itemgroup.itemgroupcode ");
        query.append("  JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("  JOIN site ON site.SiteCode = receivingsummary.SiteCode ");
        query.append("  WHERE receivingsummary.TypeCode like 'RR%' ");
        query.append("  AND ActualReceivedDate >= '2017-01-01' ");
        query.append("  AND ActualReceivedDate <= '2017-01-31' ");
        // IFNULL counts items whose group has no category as Others; without it NULL <> 'Imported'
        // would not be true and those rows would fall out of both purchase sections.
        query.append("  and IFNULL(itemgroup.category,'') <> 'Imported' ");
        
        query.append("  UNION ALL ");
        query.append("  SELECT 2.1 as Indicator ");
        query.append("  ,      'Less: Cost of Sales' as Header ");
        query.append("  ,       'Inventory Beginning' as Description ");
        // Constant zero rows keep the inventory lines in the statement.
        query.append("  ,        0.0 as Amount ");
        
        query.append("  UNION ALL ");
        query.append("  SELECT 2.4 as Indicator ");
        query.append("  ,      'Less: Cost of Sales' as Header ");
        query.append("  ,       'Less: Inventory End' as Description ");
        query.append("  ,        0.0 as Amount ");
        // Applies to the whole UNION using the first SELECT's column name, giving the order 1,
        // 2.1, 2.2, 2.3, 2.4, 3.
        query.append("  ORDER BY Sequence  ");
    }
    
    @Override
    protected void format() {
        
    }
    
}
