/*
 * Lists active suppliers by code, name and address for lookup, with entityClass set to Supplier.
 * Any caller filter is appended straight after the status condition.
 */
package lookup;

import entity.Supplier;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog {

    public SupplierDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier List");

        query.append(" SELECT SupplierCode 'Code' ");
        query.append(" ,SupplierName 'Name' ");
        query.append(" ,Address 'Address' ");
        query.append(" FROM supplier ");
        query.append(" WHERE Status = 'A' ");
        // filter is joined onto the WHERE with no separator, so it must start with its own space
        // and AND.
        if (filter != null) query.append(filter);

        System.out.print(query.toString());

        entityClass = Supplier.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
