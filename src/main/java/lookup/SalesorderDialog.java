/*
 * Builds a lookup dialog of pending quotation lines: status 'A' sales orders whose ordered
 * quantity exceeds the quantity received. Each row also shows the area of the order's site, and
 * the results can be narrowed by customer and by site. format applies the quantity renderer to the
 * balance column.
 */
package lookup;

import entity.Salesorder;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class SalesorderDialog extends LookupDialog {
    
    public SalesorderDialog(BaseForm parent, String customerCode, String siteCode, 
            EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Pending Quotations");
          query.append("SELECT SalesOrderID 'ID'"); 
          query.append(",salesorder.SalesOrderNo 'Quotation #' ");
          query.append(",area.AreaName as Area");
          query.append(",item.ItemCode 'Code' ");
          query.append(",ItemDesc 'Description' "); 
          query.append(",UnitOfMeasureDesc 'Unit' "); 
          // Outstanding amount; 10 ordered with 4 received shows a balance of 6.
          query.append(",OrderQuantity - ReceivedQuantity 'Balance' "); 
          query.append("FROM salesorder ");
          query.append("JOIN salesordersummary ");
          query.append("ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
          query.append("JOIN item ");
          query.append("ON item.ItemCode = salesorder.ItemCode ");
          query.append("JOIN unitofmeasure ");
          query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
          query.append("JOIN site ");
          query.append("ON salesordersummary.SiteCode = site.SiteCode ");
          query.append("JOIN area ");
          // The site and area joins are inner joins, so an order whose site or area has no
          // matching row is left out.
          query.append("ON area.areacode = site.areacode ");
          query.append("WHERE salesordersummary.Status = 'A' ");
        if (customerCode != null)
            query.append("AND CustomerCode = ").append(param(customerCode)).append(" "); 
        if (siteCode != null) 
            query.append("AND salesordersummary.SiteCode = ").append(param(siteCode)).append(" "); 
        // A strict comparison, so fully received lines (balance 0) never appear.
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        this.entityClass = Salesorder.class;
    }
    
    @Override
    protected void format() {
        // Column 6 is the Balance column, the seventh field in the SELECT list.
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }
    
}
