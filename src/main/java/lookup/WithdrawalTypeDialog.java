/*
 * Lists active transaction types flagged for withdrawal, showing code, description and series
 * code, with entityClass set to Transactiontype. An optional caller filter extends the WHERE.
 */
package lookup;

import entity.Transactiontype;

import form.BaseForm;

import javax.persistence.EntityManager;

public class WithdrawalTypeDialog extends LookupDialog {

    public WithdrawalTypeDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Withdrawal Type List");

        query.append("SELECT TypeCode 'Type Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append(",SeriesCode 'Series Code' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' ");
        query.append("AND Withdrawal = true ");

        // The filter text follows the last condition directly, so it needs its own leading space
        // and AND.
        if (filter != null) {
            query.append(filter);
        }

        entityClass = Transactiontype.class;

    }
}
