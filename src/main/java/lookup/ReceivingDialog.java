/*
 * Lists received lines of approved receiving reports that still have a positive balance,
 * optionally narrowed to one site and one supplier. The line ID in column 0 is the key of
 * Receiving and is hidden by format.
 */
package lookup;

import entity.Receiving;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class ReceivingDialog extends LookupDialog {

    public ReceivingDialog(BaseForm parent, String siteCode, String supplierCode,
            EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Receiving List");
        query.append("SELECT ReceivingID 'ID' ");
        query.append(",receiving.ReceivingNo 'RR #' ");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // A null ReturnQuantity counts as 0. For example, received 10, return null and issued 4
        // leaves 6.
        query.append(",ReceivedQuantity - IFNULL(ReturnQuantity, 0) - IssuedQuantity 'Balance' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        query.append("AND ReceivedQuantity - IFNULL(ReturnQuantity, 0) - IssuedQuantity > 0 ");
        // Each condition binds its code only when it is given, so the parameter order always
        // follows the query text.
        if (siteCode != null)
            query.append("AND receivingsummary.SiteCode = ").append(param(siteCode)).append(" ");
        if (supplierCode != null)
            query.append("AND receivingsummary.SupplierCode = ").append(param(supplierCode)).append(" ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        this.entityClass = Receiving.class;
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
