/*
 * Builds a stock card for one item at one site. A single UNION ALL query gathers receipts,
 * receiving returns, withdrawals, withdrawal returns and site transfers into one shared column
 * layout, ordered by date. The constructor only assembles the SQL into the inherited query
 * builder. format() works on rows already loaded into the table: it sets renderers by column
 * position and fills the Balance column with a running total. Both halves depend on the column
 * positions fixed by the first SELECT: 0 System #, 1 Date, 4 In, 5 Intransit, 6 Reserved, 7 Out, 8
 * Balance, 10 Status.
 */
package lookup;

import common.LoginInfo;

import form.BaseForm;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

public class StockCardDialog extends LookupDialog {

    /**
     * When datefilter is not null, every branch stops at that calendar day inclusive, because each
     * date is cut with Date(...) and compared with <=. A null datefilter leaves the card
     * open-ended. Each branch also keeps only years at or above the Year column of the system
     * table.
     */
    public StockCardDialog(BaseForm parent, String siteCode, String itemCode, String datefilter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Stock Card");



        // Branch 1 lists every receiving line of the item at the site, with ReceivedQuantity in
        // the In column. The aliases here name the columns for the whole union, and later branches
        // rely on position alone, so each branch must keep the same eleven columns in the same
        // order.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,ReceivedQuantity 'In' ");
        query.append("         ,NULL 'Intransit' ");
        query.append("         ,NULL 'Reserved' ");
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,PreparedBy 'User' ");
        query.append("         ,receivingsummary.Status ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // `system` is joined on a condition that is always true so that its Year column can be
        // used in the WHERE. Every system row pairs with every receiving row, so a second system
        // row would repeat each line.
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        // Item and site go through param() in every branch, and each branch restates the same
        // conditions because UNION ALL branches do not share a WHERE.
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode = ").append(param(siteCode)).append(" ");
        query.append("      AND YEAR(ActualReceivedDate) >= Year ");
        if (datefilter != null) {
            query.append("  AND Date(ActualReceivedDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("  UNION ALL ");
        // Branch 2 lists the same receiving lines again, this time with the returned quantity as
        // Out, so one receipt can appear as two rows.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,null 'In' ");
        query.append("         ,NULL 'Intransit' ");
        query.append("         ,NULL 'Reserved' ");
        query.append("         ,returnQuantity 'Out' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,PreparedBy 'User' ");
        query.append("         ,receivingsummary.Status ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode = ").append(param(siteCode)).append(" ");
        // IFNULL turns a missing returnQuantity into 0, so such lines fail the > 0 test and add no
        // empty Out row.
        query.append("      AND IFNULL(returnQuantity,0) > 0 ");
        query.append("      AND YEAR(ActualReceivedDate) >= Year ");
        if (datefilter != null) {
            query.append("  AND Date(ActualReceivedDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("    UNION ALL ");
        // Branch 3 lists return documents against receivings, with Quantity as Out and the
        // document column left as an empty string. Returns in status 'C' are dropped.
        query.append("   SELECT receivingreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,SupplierName ");
        query.append("         ,'' ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,receivingreturn.Status ");
        query.append("     FROM receivingreturn ");
        query.append("     JOIN receivingreturndetail ");
        query.append("       ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingID = receivingreturndetail.ReceivingID ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingreturn.SupplierCode ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode = ").append(param(siteCode)).append(" ");
        query.append("      AND YEAR(ReturnDate) >= Year ");
        if (datefilter != null) {
            query.append("  AND Date(ReturnDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("      AND receivingreturn.Status <> 'C' ");
        query.append("    UNION ALL ");
        // Branch 4 lists withdrawals in status 'A' other than type 'SO', with ReleasedQuantity as
        // Out. Here the site is matched on SiteCodeDetail, not SiteCode.
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,DeliveryDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL  ");
        query.append("         ,ReleasedQuantity ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalsummary.Status ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCodeDetail = ").append(param(siteCode)).append(" ");
        query.append("      AND YEAR(DeliveryDate) >= Year ");
        if (datefilter != null) {
            query.append("  AND Date(DeliveryDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("      AND TypeCode <> 'SO' ");
        query.append("      AND withdrawalsummary.Status = 'A' ");
        query.append("    UNION ALL ");
        // Branch 5 lists withdrawals still in status 'N' or 'P', with the same type filter, and
        // puts ReleasedQuantity in the Reserved column instead of Out.
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,DeliveryDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,ReleasedQuantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalsummary.Status ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCodeDetail = ").append(param(siteCode)).append(" ");
        query.append("      AND YEAR(DeliveryDate) >= Year ");
        if (datefilter != null) {
            query.append("  AND Date(DeliveryDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("      AND TypeCode <> 'SO' ");
        query.append("      AND withdrawalsummary.Status in ('N','P') ");
        query.append("    UNION ALL ");
        // Branch 6 lists withdrawal returns, with Quantity back as In and Remarks in the document
        // column. No status condition is applied.
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,CustomerName ");
        query.append("         ,Remarks ");
        query.append("         ,withdrawalreturndetail.Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalreturn.Status ");
        query.append("     FROM withdrawalreturn ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode = ").append(param(siteCode)).append(" ");
        query.append("      AND YEAR(ReturnDate) >= Year ");

        if (datefilter != null) {
            query.append("  AND Date(ReturnDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("    UNION ALL ");
        // Branch 7 lists transfers out of this site (SiteCode1) in any status but 'C', with
        // Quantity as Out. The name shown is the destination site, from SiteCode2.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode2 ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode1 = ").append(param(siteCode)).append(" ");
        query.append("      AND transfersummary.Status != 'C' ");
        query.append("      AND YEAR(TransferDate) >= Year ");

        if (datefilter != null) {
            query.append("  AND Date(TransferDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("    UNION ALL ");
        // Branch 8 lists transfers into this site (SiteCode2) in status 'A', with Quantity as In,
        // named by the source site from SiteCode1.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode2 = ").append(param(siteCode)).append(" ");
        query.append("      AND transfersummary.Status = 'A' ");
        query.append("      AND YEAR(TransferDate) >= Year ");

        if (datefilter != null) {
            query.append("  AND Date(TransferDate) <= ").append(param(datefilter)).append(" ");
        }
        query.append("    UNION ALL ");
        // Branch 9 lists transfers into this site still in status 'N', with Quantity as Intransit.
        // format() leaves this column out of the balance.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,NULL ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("    WHERE ItemCode = ").append(param(itemCode)).append(" ");
        query.append("      AND SiteCode2 = ").append(param(siteCode)).append(" ");
        query.append("      AND transfersummary.Status = 'N' ");
        query.append("      AND YEAR(TransferDate) >= Year ");

        if (datefilter != null) {
            query.append("  AND Date(TransferDate) <= ").append(param(datefilter)).append(" ");
        }

        // Sorts by the second column, the date, across all branches. Rows on the same date have no
        // fixed order, and the running balance follows whatever order comes back.
        query.append(" ORDER BY 2 ");

        System.out.println(query);
    }

    /**
     * The column indexes must match the SELECT order in the constructor. One QuantityRenderer
     * instance is shared by the five quantity columns.
     */
    @Override
    protected void format() {
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(10).setCellRenderer(new TransactionStatusRenderer());

        // Running balance, counted only for rows from the login year onward
        double running = 0;
        // Each row's value in column 1 must be a non-null Date, since it is cast and passed to
        // setTime.
        Calendar cal = Calendar.getInstance();
        // The year comes from LoginInfo, separately from the Year column the query filters on.
        // Rows before it keep a null Balance and add nothing to the total.
        int year = LoginInfo.getYear();
        for (int i = 0; i < table.getRowCount(); i++) {
            cal.setTime((Date) table.getValueAt(i, 1));
            if (cal.get(Calendar.YEAR) >= year) {

                // In (4) adds, while Reserved (6) and Out (7) subtract; Intransit (5) is never
                // counted. Each value is parsed through toString, so any numeric cell type works.
                if (table.getValueAt(i, 4) != null) {
                    running += Double.valueOf(table.getValueAt(i, 4).toString());
                }
                if (table.getValueAt(i, 6) != null) {
                    running -= Double.valueOf(table.getValueAt(i, 6).toString());
                }
                if (table.getValueAt(i, 7) != null) {
                    running -= Double.valueOf(table.getValueAt(i, 7).toString());
                }

                // Only the displayed value snaps to 0 when its magnitude is under 1; running keeps
                // the fraction. For example, In 10 then Out 9.6 gives running 0.4, shown as 0, and
                // a later In 5 gives 5.4, not 5.
                table.setValueAt(Math.abs(running) < 1 ? 0 : running, i, 8);
            }
        }
    }
}
