/*
 * Shows active units of measure for picking. The constructor builds a SQL query of code and
 * description, keeps Status 'A' rows only and sorts them by description, and format widens the two
 * resulting columns.
 */
package lookup;

import entity.Unitofmeasure;

import form.BaseForm;

import javax.persistence.EntityManager;

public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Unit of Measure List");

        // Each fragment ends in a space so the joined clauses stay apart; without it the first two
        // would read "'Code' ,UnitOfMeasureDesc 'Description'FROM".
        query.append("SELECT UnitOfMeasureCode 'Code' ");
        query.append(",UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY UnitOfMeasureDesc ");

        entityClass = Unitofmeasure.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
