/*
 * Builds the customer pick list: active customers with their area name, sorted by name. It can be
 * limited to customers that have withdrawal summaries and narrowed by an area filter. Rows are
 * tied to the Customer entity class, and format sets the three column widths.
 */
package lookup;

import entity.Customer;

import form.BaseForm;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {

    public CustomerDialog(BaseForm parent, String filter, EntityManager entityManager) {
        // Callers without a transaction requirement get all customers, without the
        // withdrawalsummary join.
        this(parent, filter, false, entityManager);
    }

    public CustomerDialog(BaseForm parent, String filter, boolean hasTransaction, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer List");

        // DISTINCT matters when the withdrawalsummary join is added; otherwise a customer with
        // three summaries would appear three times.
        query.append("SELECT DISTINCT customer.CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append(",AreaName 'area' ");
        query.append("FROM customer ");
        if (hasTransaction) {
            query.append("JOIN withdrawalsummary ");
            query.append("ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        }
        query.append("JOIN area ");
        query.append("ON area.AreaCode = customer.AreaCode ");
        query.append("WHERE customer.Status = 'A' ");
        if (filter != null) {
            // The filter "03" takes a separate branch that excludes area codes '01' and '09'
            // instead of matching one area code.
            if (!filter.equals("03")) {
                query.append("AND customer.AreaCode = ").append(param(filter)).append(" ");
                query.append("OR customer.AreaCode IS NULL ");
            } else {
                query.append("AND customer.AreaCode NOT IN ('01', '09') ");
            }
        }
        query.append("ORDER BY CustomerName ");

        entityClass = Customer.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(80);
    }

}
