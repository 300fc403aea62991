/*
 * Lists every column of the active area price rows for selection and ties the chosen row to the
 * Areaprice entity class, which the lookup field loads by primary key.
 */
package lookup;

import entity.Areaprice;

import form.BaseForm;

import javax.persistence.EntityManager;

public class AreaPriceDialog extends LookupDialog {

    public AreaPriceDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Area Price List");

        query.append("SELECT * ");
        query.append("FROM areaprice ");
        query.append("WHERE Status = 'A' ");

        entityClass = Areaprice.class;

    }

}
