/*
 * Lists active payment terms by code and description, sorted by description, for picking.
 * entityClass names the entity that a picked code maps to, and format sets the two column widths.
 */
package lookup;

import entity.Terms;

import form.BaseForm;

import javax.persistence.EntityManager;

public class TermsDialog extends LookupDialog {

    public TermsDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Terms List");

        query.append("SELECT TermCode 'Code' ");
        query.append(",TermDesc 'Description' ");
        query.append("FROM terms ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY TermDesc ");

        entityClass = Terms.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

}
