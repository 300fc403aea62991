/*
 * Lists purchase order lines of approved orders that still have a positive balance, optionally
 * narrowed to one site and one supplier. The line ID in column 0 is the key of Purchasing and is
 * hidden by format.
 */
package lookup;

import entity.Purchasing;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(BaseForm parent, String siteCode, String supplierCode,
            EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Pending Purchase Orders");
        query.append("SELECT PurchasingID 'ID' ");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",PurchasingDate 'Date' ");
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // For example, ordered 10, received 6 and withdrawn 1 leaves 3.
        query.append(",OrderQuantity - ReceivedQuantity - WithdrawalQuantity 'Balance' ");
        query.append("FROM purchasing ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        query.append("AND OrderQuantity - ReceivedQuantity - WithdrawalQuantity > 0 ");
        // A null site or supplier leaves that condition out, so no parameter is bound for it.
        if (siteCode != null)
            query.append("AND purchasingsummary.SiteCode = ").append(param(siteCode)).append(" ");
        if (supplierCode != null)
            query.append("AND purchasingsummary.SupplierCode = ").append(param(supplierCode)).append(" ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        this.entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // A maximum width of 0 hides the ID, but select still reads it from the model.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }

}
