/*
 * Lists active items of the DISCOUNT group and shows their selling price as the rate. The query is
 * built once in the constructor, and entityClass names the entity that a picked code maps to.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

public class DiscountDialog extends LookupDialog {

    public DiscountDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Discount List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",SellingPrice 'Rate' ");
        query.append("FROM item ");
        query.append("WHERE Status = 'A' ");
        query.append("AND ItemGroupCode = 'DISCOUNT' ");
        // A caller's filter is appended right after the fixed conditions, so it must start with
        // AND.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ItemDesc ");

        entityClass = Item.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
    }

}
