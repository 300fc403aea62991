/*
 * Lists active project areas by code and description, sorted by description, for picking.
 * entityClass names the entity that a picked code maps to, and format sets the widths of the two
 * columns.
 */
package lookup;

import entity.Projectarea;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ProjectAreaDialog extends LookupDialog {

    public ProjectAreaDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Project Area List");

        query.append("SELECT ProjectAreaCode 'Code' ");
        query.append(",ProjectAreaDesc 'Description' ");
        query.append("FROM projectarea ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY ProjectAreaDesc ");

        entityClass = Projectarea.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
