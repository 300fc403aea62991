/*
 * Builds a lookup dialog of receiving reports with status 'A', one row per report, showing the
 * amount still unpaid. Optional supplier, site and raw filter conditions are added to the WHERE
 * clause before grouping, and format applies date and amount renderers to the last two columns.
 */
package lookup;

import entity.Receivingsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog{
    
    public ReceivingsummaryDialog(BaseForm parent, String siteCode, String supplierCode, 
            String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("RR List");
        query.append("  SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        // Summed per report by the GROUP BY; lines of 100 and 50 with 30 and 0 paid give 120.
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("    JOIN receiving ");
        query.append("      ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        if (supplierCode != null)
            query.append("     AND receivingsummary.SupplierCode = ").append(param(supplierCode)).append(" ");
        if (siteCode != null)
            query.append("     AND receivingsummary.SiteCode = ").append(param(siteCode)).append(" ");
        // The filter lands just before GROUP BY, which has no leading space, so it must be
        // WHERE-clause text ending in whitespace.
        if (filter != null) query.append(filter);
        query.append("GROUP BY receivingsummary.ReceivingNo ");

        query.append("ORDER BY ActualReceivedDate ");
        this.entityClass = Receivingsummary.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
