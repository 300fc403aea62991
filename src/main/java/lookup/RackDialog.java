/*
 * Lists active racks with their number, description and site name, joined from site on SiteCode,
 * sorted by rack number. An optional filter narrows the racks, and entityClass names the entity
 * that a picked ID maps to.
 */
package lookup;

import entity.Rack;

import form.BaseForm;

import javax.persistence.EntityManager;

public class RackDialog extends LookupDialog {

    public RackDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Rack List");

        query.append("SELECT RackID 'ID' ");
        query.append(",RackNo 'Rack #' ");
        query.append(",RackDesc 'Description' ");
        query.append(",SiteName 'Site' ");
        query.append("FROM rack ");
        query.append("JOIN site ");
        query.append("ON site.SiteCode = rack.SiteCode ");
        query.append("WHERE rack.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY RackNo ");

        entityClass = Rack.class;

    }

    @Override
    protected void format() {
        // A maximum width of zero keeps the ID column in the table but out of sight.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
    }

}
