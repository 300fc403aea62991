/*
 * Computes the current stock of every active inventory item at every active site, as one SQL
 * expression per row, and totals the quantities. No date filter is used: movements count from the
 * year stored in the system table onward. The site lookup defaults to the user's site and the item
 * lookup is limited to inventory items. After loading, the Quantity column gets its own renderer.
 */
package form.report;

import common.LoginInfo;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import renderer.InventoryQuantityRenderer;

/** Reports > Inventory: the stock of each inventory item at each site, by the formula of common.Inventory. */
public class Inventory extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final BaseLookup itemField = lookup(LookupType.Item, "itemField");
    private final JFormattedTextField quantityField;

    public Inventory() {
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
        // The filter text is appended to the lookup's own query, so it starts with AND.
        itemField.setFilter(" AND Inventory = 1 ");
        initReport(this::loadData, () -> printTable("Inventory"), "Site:", siteField, "Item:", itemField);
        quantityField = addTotal("Total Quantity:");
    }

    /**
     * There is no check call because there are no required fields, and loading works with both
     * lookups empty.
     */
    private void loadData() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT SiteName 'Site' ");
        sb.append("      ,ItemGroupDesc 'Group' ");
        sb.append("      ,TRIM(item.ItemCode) 'Code' ");
        sb.append("      ,ItemDesc 'Description' ");
        sb.append("      ,BuyUnit 'Unit' ");
        // Stock equals received minus returned to supplier, minus released on non-SO withdrawals
        // at the detail site, minus reserved on open RV withdrawals, plus customer returns, minus
        // transfers out, plus transfers in. Each term is IFNULL'd so a missing movement counts as
        // 0. Example: 100 received, 5 returned, 40 released, 10 reserved, 2 customer returns, 20
        // sent and 8 received by transfer gives 35.
        sb.append("      ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("                WHERE ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.SiteCode AND YEAR(ActualReceivedDate) >= Year), 0) ");
        sb.append("      -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("                WHERE ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.SiteCode AND YEAR(ActualReceivedDate) >= Year), 0) ");
        sb.append("      -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("                WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = site.SiteCode AND YEAR(DeliveryDate) >= Year), 0) ");
        // Unlike the other terms, reservations have no year limit and count only withdrawals with
        // status 'N'.
        sb.append("      -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("                WHERE withdrawalsummary.Status = 'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode), 0) ");
        sb.append("      +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        sb.append("                 JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
        sb.append("                WHERE ItemCode = item.ItemCode AND withdrawalreturn.SiteCode = site.SiteCode AND YEAR(ReturnDate) >= Year), 0) ");
        // Non-cancelled transfers count for both sites, whether approved or not, so stock leaves
        // the sender and reaches the receiver at once.
        sb.append("      -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
        sb.append("                WHERE ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND SiteCode1 = site.SiteCode AND YEAR(TransferDate) >= Year), 0) ");
        sb.append("      +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
        sb.append("                WHERE transfersummary.Status <> 'C' AND ItemCode = item.ItemCode AND SiteCode2 = site.SiteCode AND YEAR(TransferDate) >= Year), 0) 'Quantity' ");
        sb.append("  FROM item ");
        sb.append("  JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode AND Inventory = 1 ");
        // A join on 1 = 1 exposes Year to the subqueries. Each row of system yields its own copy
        // of every item/site row.
        sb.append("  JOIN `system` ON 1 = 1 ");
        // Pairing each item with each active site lists items with no movement at a site, with a
        // quantity of 0.
        sb.append("  JOIN site ON site.Status = 'A' ");
        sb.append(" WHERE item.Status = 'A' ");
        sb.append(and("site.SiteCode", siteField));
        sb.append(and("item.ItemCode", itemField));
        // The positions refer to Site, Group and Description.
        sb.append(" ORDER BY 1, 2, 4 ");
        loadTable(sb.toString());
        resultTable.getColumnModel().getColumn(5).setCellRenderer(new InventoryQuantityRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 5 is the computed Quantity column.
        quantityField.setValue(sum(5));
    }
}
