/*
 * Builds a lookup dialog of sites with status 'A', optionally limited to one area and extended
 * with a raw filter. format widens the code column.
 */
package lookup;

import entity.Site;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {

    public SiteDialog(BaseForm parent, String areaCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Site List");
        query.append("SELECT SiteCode 'Code' "); 
        query.append(",SiteName 'Name' "); 
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");
        if (areaCode != null) query.append(" AND AreaCode = ").append(param(areaCode)).append(" ");
        // The filter is appended verbatim after the WHERE conditions, so it must begin with AND.
        if (filter != null) query.append(filter);
        System.out.println(query);
        this.entityClass = Site.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
