/*
 * Lists active salesmen by code and name, sorted by name, for picking. entityClass names the
 * entity that a picked code maps to, and format sets the widths of the two columns.
 */
package lookup;

import entity.Salesman;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SalesmanDialog extends LookupDialog {

    public SalesmanDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Salesman List");

        query.append("SELECT SalesManCode 'Code' ");
        query.append(",SalesManName 'Name' ");
        query.append("FROM salesman ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY SalesManName ");

        entityClass = Salesman.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
