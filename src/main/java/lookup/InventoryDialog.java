/*
 * Shows, for one item, a stock quantity at each active site, computed in SQL from the receiving,
 * withdrawal, return and transfer tables, optionally only up to a given date. The constructor
 * builds the query text, and format installs a QuantityRenderer on the quantity column. Loading
 * and display come from LookupDialog.
 */
package lookup;

import form.BaseForm;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class InventoryDialog extends LookupDialog {

    /**
     * Formats the cutoff date as yyyy-MM-dd so it can be compared with Date() of each transaction
     * date inside the query text.
     */
    SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public InventoryDialog(BaseForm parent,
            String itemCode,
            String itemDesc,
            Date date,
            EntityManager entityManager) {
        super(parent, entityManager);
        setTitle(itemDesc);

        query.append("  SELECT SiteName 'Site' ");
        // Quantity = received - receiving returns - released withdrawals of any type but SO -
        // reserved stock + withdrawal returns - outgoing transfers + incoming transfers. For
        // example, 100 - 10 - 30 - 5 + 2 - 20 + 8 gives 45. With a date, every term except
        // reserved stock also requires the transaction date to be on or before it.
        if (date != null) {
            // IFNULL turns the SUM over no matching rows, which is NULL, into 0; without it, one
            // empty term would make the whole Quantity NULL. Each dated term also counts only rows
            // whose year is at least the Year column value.
            query.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.siteCode AND YEAR(ActualReceivedDate) >= Year AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(date)).append("') , 0) ");//receiving
            query.append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.siteCode AND YEAR(ActualReceivedDate) >= Year AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(date)).append("') , 0) ");//return receiving
            query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE  TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = site.siteCode AND YEAR(DeliveryDate) >= Year AND Date(DeliveryDate) <= '").append(sqlDateFormat.format(date)).append("') , 0) ");//withdrawal
            // Reserved stock counts only summaries with status N and type RV and has no year or
            // date bound, so the same reservations are subtracted whichever branch runs.
            query.append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND withdrawalsummary.SiteCode = site.siteCode), 0) ");//Reserved Stocks
            query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND withdrawalreturn.SiteCode = site.siteCode AND YEAR(ReturnDate) >= Year AND Date(ReturnDate) <= '").append(sqlDateFormat.format(date)).append("') , 0) ");//withdrawal return
            // Outgoing transfers count every status except C, while incoming transfers count only
            // status A. So a transfer with any other status is already taken from the sending site
            // but not yet added to the receiving one.
            query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND transfersummary.Status != 'C' AND SiteCode1 = site.siteCode AND YEAR(TransferDate) >= Year  AND Date(TransferDate) <= '").append(sqlDateFormat.format(date)).append("') , 0) ");//transfer
            query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode2 = site.siteCode AND YEAR(TransferDate) >= Year AND Date(TransferDate) <= '").append(sqlDateFormat.format(date)).append("') , 0) 'Quantity' ");//received transfers
        }else{
            query.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.siteCode AND YEAR(ActualReceivedDate) >= Year), 0) ");//receiving
            query.append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.siteCode AND YEAR(ActualReceivedDate) >= Year), 0) ");//return receiving
            query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE  TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = site.siteCode AND YEAR(DeliveryDate) >= Year), 0) ");//withdrawal
            query.append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND withdrawalsummary.SiteCode = site.siteCode), 0) ");//Reserved Stocks
            query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND withdrawalreturn.SiteCode = site.siteCode AND YEAR(ReturnDate) >= Year), 0) ");//withdrawal return
            query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND transfersummary.Status != 'C' AND SiteCode1 = site.siteCode AND YEAR(TransferDate) >= Year), 0) ");//transfer
            query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode2 = site.siteCode AND YEAR(TransferDate) >= Year), 0) 'Quantity' ");//received transfers
        }
        query.append("    FROM site ");
        query.append("    JOIN item ");
        // Every active site row is paired with the one item code, so sites with no transactions
        // still appear with quantity 0. If no item has that code, the list is empty.
        query.append("      ON item.ItemCode = ").append(param(itemCode)).append(" ");
        // `system` is joined on an always-true condition, so each site row is paired with every
        // `system` row rather than filtered by it.
        query.append("    JOIN `system` ");
        query.append("      ON 1 = 1 ");
        query.append("   WHERE site.Status = 'A' ");
        // Sorts by the first column, the site name.
        query.append("ORDER BY 1 ");

    }

    @Override
    protected void format() {
        // Column 1 is the computed Quantity column.
        table.getColumnModel().getColumn(1).setCellRenderer(new QuantityRenderer());
    }

}
