/*
 * Builds a lookup dialog listing request lines joined to their request header and item. Two
 * optional site arguments narrow the rows: requestingSite matches SiteCode1 and site matches
 * SiteCode2. With no ORDER BY, rows come in whatever order the database returns. format sets
 * column widths and renders the date and quantity columns.
 */
package lookup;

import entity.Request;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class RequestDialog extends LookupDialog {

    public RequestDialog(BaseForm parent, String site, String requestingSite, 
            EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Request List");
        query.append("  SELECT RequestID 'ID' ");
        query.append("        ,request.RequestNo 'Request #' ");
        query.append("        ,RequestDate 'Date' ");
        query.append("        ,ItemDesc 'Description' ");
        query.append("        ,Quantity 'Requested' ");
        query.append("    FROM requestsummary ");
        query.append("    JOIN request ");
        query.append("      ON request.RequestNo = requestsummary.RequestNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = request.ItemCode ");
        // An always-true condition, so each optional condition can begin with AND whether or not
        // another came before it.
        query.append("   WHERE 1 = 1 ");
        if (requestingSite != null) query.append("     AND SiteCode1 = ").append(param(requestingSite)).append(" ");
        if (site != null) query.append("     AND SiteCode2 = ").append(param(site)).append(" ");
        this.entityClass = Request.class;
        
    }
    
    @Override
    protected void format() {
        // The description column gets the largest width (300) because it holds the longest text.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
    }
  
}
