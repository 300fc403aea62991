/*
 * Lists the active items, optionally narrowed by item category or by an SQL fragment appended as
 * is. Given a site, it adds an Available column computed by subqueries against the `system`
 * table's Year. The one-argument-plus-manager constructor decides with isFragment whether its text
 * is a fragment or a category, and the two shorter constructors both delegate to the five-argument
 * one.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class ItemDialog extends LookupDialog {

    /**
     * Whether a site was given, and so whether the query has an Available column at index 5.
     */
    boolean hasAvailable;

    /** The argument is either a SQL fragment (" AND ...", from BaseLookup.setFilter) or an item category ("NORMAL"). */
    public ItemDialog(BaseForm parent, String filterOrCategory, EntityManager entityManager) {
        this(parent, null, isFragment(filterOrCategory) ? filterOrCategory : null,
                isFragment(filterOrCategory) ? null : filterOrCategory, entityManager);
    }

    public ItemDialog(BaseForm parent, String siteCode, String itemCategory, EntityManager entityManager) {
        this(parent, siteCode, null, itemCategory, entityManager);
    }

    public ItemDialog(BaseForm parent, String siteCode, String filter, String itemCategory, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item List");
        // The site code is bound seven times below, once per subquery, in the order the
        // placeholders appear.
        hasAvailable = siteCode != null;

        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append(",ItemGroupDesc 'Group' ");
        if (hasAvailable) { // as common.Inventory.getAvailableQuantity
            // Stock is counted as received, minus returned to supplier, minus released on non-SO
            // withdrawals, minus reserved on open RV withdrawals, plus customer returns, minus
            // transfers out, plus transfers in. Each sum is 0 when there are no rows, and all but
            // the reserved sum only count years from the system Year onward.
            query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = ").append(param(siteCode)).append(" AND YEAR(ActualReceivedDate) >= Year), 0) ");
            query.append("-IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = ").append(param(siteCode)).append(" AND YEAR(ActualReceivedDate) >= Year), 0) ");
            query.append("-IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = ").append(param(siteCode)).append(" AND YEAR(DeliveryDate) >= Year), 0) ");
            query.append("-IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status = 'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = ").append(param(siteCode)).append("), 0) ");
            query.append("+IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = ").append(param(siteCode)).append(" AND YEAR(ReturnDate) >= Year), 0) ");
            query.append("-IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND SiteCode1 = ").append(param(siteCode)).append(" AND YEAR(TransferDate) >= Year), 0) ");
            query.append("+IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status <> 'C' AND ItemCode = item.ItemCode AND SiteCode2 = ").append(param(siteCode)).append(" AND YEAR(TransferDate) >= Year), 0) 'Available' ");
        }
        query.append("FROM item ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        if (hasAvailable) {
            // The join with no condition puts the `system` table's Year column in scope for the
            // subqueries above.
            query.append("JOIN `system` ");
            query.append("ON 1 = 1 ");
        }
        query.append("WHERE item.Status = 'A' ");
        // NORMAL is not a stored category: it means any item outside the four listed groups. Any
        // other non-null text is matched against ItemCategory.
        if ("NORMAL".equals(itemCategory)) {
            query.append("AND item.ItemGroupCode NOT IN ('DISCOUNT', 'EXPENSES', 'MEMO', 'ADJUSTMENT') ");
        } else if (itemCategory != null) {
            query.append("AND item.ItemCategory = ").append(param(itemCategory)).append(" ");
        }
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;

    }

    /**
     * Leading spaces and case are ignored, so " and x = 1" counts as a fragment while "NORMAL" and
     * null do not.
     */
    private static boolean isFragment(String argument) {
        return argument != null && argument.trim().toUpperCase().startsWith("AND ");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        if (hasAvailable) {
            // Index 5 exists only when the Available column was added.
            table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        }
    }

}
