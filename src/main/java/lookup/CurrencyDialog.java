/*
 * Lists active currencies with code, description and exchange rate for selection, and ties the
 * chosen row to the Currency entity class that the lookup field later loads by primary key.
 */
package lookup;

import entity.Currency;

import form.BaseForm;

import javax.persistence.EntityManager;

public class CurrencyDialog extends LookupDialog {

    public CurrencyDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Currency List");

        query.append("SELECT CurrencyCode 'Code' ");
        query.append(",CurrencyDesc 'Name' ");
        query.append(",ExchangeRate 'Rate' ");
        query.append("FROM currency ");
        query.append("WHERE Status = 'A' ");

        entityClass = Currency.class;

    }

}
