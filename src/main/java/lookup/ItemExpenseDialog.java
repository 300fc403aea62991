/*
 * Lists active items of the EXPENSES group with the unit they are bought in, found by joining
 * unitofmeasure on the item's BuyUnit. Rows sort by description, and entityClass names the entity
 * that picked codes map to.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ItemExpenseDialog extends LookupDialog {

    public ItemExpenseDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Expense List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        // Status and group are qualified with item because of the join.
        query.append("WHERE item.Status = 'A' ");
        query.append("AND item.ItemGroupCode = 'EXPENSES' ");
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
