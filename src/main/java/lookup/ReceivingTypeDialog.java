/*
 * Lists active transaction types flagged for receiving (Receiving = 1), with their series code. An
 * optional filter appended after the fixed conditions narrows them, and entityClass names the
 * entity that a picked type code maps to.
 */
package lookup;

import entity.Transactiontype;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ReceivingTypeDialog extends LookupDialog {

    public ReceivingTypeDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving Type List");

        query.append("SELECT TypeCode 'Type Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append(",SeriesCode 'Series Code' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' ");
        query.append("AND Receiving = 1 ");

        if (filter != null) {
            query.append(filter);
        }

        entityClass = Transactiontype.class;

    }
}
