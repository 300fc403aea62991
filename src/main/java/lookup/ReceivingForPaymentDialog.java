/*
 * Builds a lookup of receiving reports whose status is not 'C' and that still have an unpaid
 * balance. The lookup can be narrowed to one site and one supplier, and rows are listed oldest
 * received first. The query text is assembled in the constructor into the inherited buffer, and
 * format() then sets renderers on the resulting table columns by their position in the SELECT
 * list.
 */
package lookup;

import entity.Receivingsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingForPaymentDialog extends LookupDialog {

    public ReceivingForPaymentDialog(BaseForm parent, String siteCode, String supplierCode,
            EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Unpaid RR List");
        query.append("  SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        // Each report's balance is summed over all its joined receiving lines; a report with lines
        // of 100 and 50, paid 100 and 20, shows 30.
        query.append("        ,SUM(Amount - PaidAmount) 'Balance' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN receiving ");
        query.append("      ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("   WHERE receivingsummary.Status <> 'C' ");
        // A null site or supplier leaves that condition out, so reports of every site or supplier
        // are listed.
        if (siteCode != null)
            query.append("     AND receivingsummary.SiteCode = ").append(param(siteCode)).append(" ");
        if (supplierCode != null)
            query.append("     AND receivingsummary.SupplierCode = ").append(param(supplierCode)).append(" ");
        query.append("GROUP BY receivingsummary.ReceivingNo ");
        // HAVING drops reports whose summed balance is zero or less, so a fully paid report never
        // appears even though its status is not 'C'.
        query.append("  HAVING SUM(Amount - PaidAmount) > 0 ");
        query.append("ORDER BY ActualReceivedDate ");
        this.entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        // Column indexes follow the SELECT order: 0 System #, 1 Invoice #, 2 Date, 3 Balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
