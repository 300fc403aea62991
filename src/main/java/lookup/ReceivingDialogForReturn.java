/*
 * Builds a lookup dialog listing receiving lines that still hold quantity not yet issued, for
 * picking a line to return. The constructor assembles the SQL in the inherited query buffer and
 * sets the entity class linked to the rows, and format hides the ID column.
 */
package lookup;

import entity.Receiving;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ReceivingDialogForReturn extends LookupDialog {

    public ReceivingDialogForReturn(BaseForm parent, String siteCode, String supplierCode, String filter, 
            EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Receiving List");
        query.append("SELECT ReceivingID 'ID'"); 
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' "); 
        query.append(",UnitOfMeasureDesc 'Unit' "); 
        query.append(",ReceivedQuantity - IssuedQuantity 'Quantity' "); 
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // Keeps only lines with more than 0.01 remaining, so received 10 and issued 9.995 (0.005
        // left) is dropped.
        query.append("AND ReceivedQuantity - IssuedQuantity > 0.01 ");
        // The filter is spliced in verbatim after the fixed conditions, so it must start with AND
        // and end with whitespace before the next clause.
        if (filter != null) query.append(filter);
        if (siteCode != null)
            query.append(" AND receivingsummary.SiteCode = ").append(param(siteCode)).append(" ");
        if (supplierCode != null)
            query.append(" AND receivingsummary.SupplierCode = ").append(param(supplierCode)).append(" ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        this.entityClass = Receiving.class;
    }
    
    @Override
    protected void format() {
        // A zero maximum width hides the ID column on screen while it stays in the table model.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
    }
    
}
