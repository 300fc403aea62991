/*
 * Edits a terms record: its code, description, day count and status, bound under the container's
 * terms property. The code goes in the on-add list and the rest in the always list.
 */
package panel;

import entity.Terms;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

public class TermsPanel extends BasePanel {

    private JTextField termCodeField;
    private JTextField termDescField;
    private JFormattedTextField daysField;
    private JComboBox statusField;

    public TermsPanel() {
        termCodeField = createTextField("termCodeField", "terms.termCode");
        termDescField = createTextField("termDescField", "terms.termDesc");
        // Pattern #,##0 groups thousands with no decimals, so 1200 reads as 1,200, unlike
        // SeriesPanel's plain 0 pattern.
        daysField = createNumberField("daysField", "terms.days", "#,##0", integerConverter);
        statusField = createStatusField("terms.status");
        layoutBaseFields("Code:", termCodeField, "Description:", termDescField, "Days:", daysField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(termCodeField);
        addBaseEditableAlways(Arrays.asList(termDescField, daysField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getTerms();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setTerms((Terms) entity);
    }
}
