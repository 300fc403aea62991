/*
 * Lists active areas by code and name for selection, optionally limited to one main area code, and
 * ties the chosen row to the Area entity class; format widens the code column.
 */
package lookup;

import entity.Area;

import form.BaseForm;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {

    public AreaDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Area List");

        query.append("SELECT AreaCode 'Code' ");
        query.append(",AreaName 'Name' ");
        query.append("FROM area ");
        query.append("WHERE Status = 'A' ");
        // A null filter lists areas under every main area.
        if (filter != null) {
            query.append("AND MainAreaCode = ").append(param(filter)).append(" ");
        }

        entityClass = Area.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }

}
