/*
 * Lists every active item with its selling price, which is shown through the amount renderer,
 * sorted by description. An optional filter narrows the items, and entityClass names the entity
 * that a picked code maps to.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemPriceDialog extends LookupDialog {

    public ItemPriceDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Price List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",SellingPrice 'Price' ");
        query.append("FROM item ");
        query.append("WHERE Status = 'A' ");
        // The filter follows the fixed WHERE condition directly, so it must start with AND.
        if (filter != null) {
            query.append(filter);
        }
        query.append("ORDER BY ItemDesc ");

        entityClass = Item.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }

}
