/*
 * Lists active shippers by code and name, sorted by name, for picking. entityClass names the
 * entity that a picked code maps to, and format sets the two column widths.
 */
package lookup;

import entity.Shipper;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ShipperDialog extends LookupDialog {

    public ShipperDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Shipper List");

        query.append("SELECT ShipperCode 'Code' ");
        query.append(",ShipperName 'Name' ");
        query.append("FROM shipper ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY ShipperName ");

        entityClass = Shipper.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
