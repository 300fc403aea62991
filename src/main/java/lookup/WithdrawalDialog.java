/*
 * Builds a lookup of delivered item lines from deliveries with status 'A' that still have quantity
 * left after returns. The lookup can be narrowed by customer and site, can leave out lines
 * carrying a memo number, and can take an extra SQL fragment. Rows are sorted by delivery date,
 * then by item description. format() hides the ID column and sets renderers by column position.
 */
package lookup;

import entity.Withdrawal;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class WithdrawalDialog extends LookupDialog {

    public WithdrawalDialog(BaseForm parent, String customerCode, boolean includeMemo, String siteCode,
            String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Delivered Items");
        query.append("SELECT WithdrawalID 'ID' ");
        query.append(",withdrawal.WithdrawalNo 'DR #' ");
        query.append(",DeliveryDate 'Date' ");
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // A line with no return recorded counts its whole released quantity: released 5 with
        // ReturnQuantity null gives 5, and released 5 with 5 returned gives 0.
        query.append(",ReleasedQuantity - IFNULL(ReturnQuantity, 0) 'Balance' ");
        query.append("FROM withdrawal ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("WHERE withdrawalsummary.Status = 'A' ");
        // The same expression as the Balance column, so a fully returned line (balance 0) is left
        // out of the list.
        query.append("AND ReleasedQuantity - IFNULL(ReturnQuantity, 0) > 0 ");
        // Lines with a memo number are hidden unless the caller asks for them.
        if (!includeMemo)
            query.append("AND withdrawal.MemoNo IS NULL ");
        if (customerCode != null)
            query.append("AND withdrawalsummary.CustomerCode = ").append(param(customerCode)).append(" ");
        if (siteCode != null)
            query.append("AND withdrawalsummary.SiteCode = ").append(param(siteCode)).append(" ");
        // The filter is inserted as given between the last condition and ORDER BY, so it must be a
        // complete condition fragment that joins with AND or OR.
        if (filter != null)
            query.append(filter);
        // The leading space keeps ORDER BY apart from a filter that does not end in a space.
        query.append(" ORDER BY DeliveryDate, ItemDesc ");
        this.entityClass = Withdrawal.class;
    }

    @Override
    protected void format() {
        // A maximum width of 0 hides the ID column while its value stays in the table model for
        // the selection.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        // Column 6 is Balance; columns 0 to 6 follow the SELECT order ID, DR #, Date, Code,
        // Description, Unit, Balance.
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }

}
