/*
 * Shows active user groups for picking. The constructor builds a SQL query of code and
 * description, keeps Status 'A' rows only and sorts them by description, and format sets the
 * column widths.
 */
package lookup;

import entity.Usergroup;

import form.BaseForm;

import javax.persistence.EntityManager;

public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User Group List");

        // The quoted aliases label the two result columns 'Code' and 'Description'.
        query.append("SELECT UserGroupCode 'Code' ");
        query.append(",UserGroupDesc 'Description' ");
        query.append("FROM usergroup ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY UserGroupDesc ");

        entityClass = Usergroup.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
