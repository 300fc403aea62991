/*
 * Shows active users for picking: the constructor builds a SQL query of user code and name, keeps
 * Status 'A' rows only and sorts them by name.
 */
package lookup;

import entity.User;

import form.BaseForm;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User List");

        query.append("SELECT UserCode 'Code' ");
        query.append(",UserName 'Name' ");
        query.append("FROM user ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY UserName ");

        entityClass = User.class;

    }

    @Override
    protected void format() {
        // Indexes follow the select order: column 0 is the code, 80 wide, and column 1 is the
        // name, 200 wide.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
