package lookup;

import entity.Site;

import form.BaseForm;

import javax.persistence.EntityManager;
import javax.swing.table.TableColumn;

public class SiteDialog extends LookupDialog {

    public SiteDialog(BaseForm parent, String field, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Site List");
        query.append("SELECT SiteCode 'Code' "); 
        query.append(",SiteName 'Name' "); 
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");
        if (field != null) query.append(" AND AreaCode = ").append(param(field)).append(" ");
        if (filter != null) query.append(filter);
        System.out.println(query);
        this.entityClass = Site.class;
    }
    
    @Override
    protected void format() {
        TableColumn column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(80);
    }
}
