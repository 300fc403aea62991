/*
 * Lists active main areas by code and name, sorted by name, for picking. entityClass names the
 * entity that a picked code maps to, and format sets the widths of the two columns.
 */
package lookup;

import entity.Mainarea;

import form.BaseForm;

import javax.persistence.EntityManager;

public class MainareaDialog extends LookupDialog {

    public MainareaDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Main Area List");

        query.append("SELECT MainAreaCode 'Code' ");
        query.append(",MainAreaName 'Name' ");
        query.append("FROM mainarea ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY MainAreaName ");

        entityClass = Mainarea.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
