/*
 * Lists active item groups by code and description, sorted by description, for picking.
 * entityClass names the entity that a picked code maps to, and format sets the widths of the two
 * columns.
 */
package lookup;

import entity.Itemgroup;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Group List");

        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY ItemGroupDesc ");

        entityClass = Itemgroup.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
