/*
 * Edits a transaction type: its code, description, series code, two flags and status, bound under
 * the container's transactiontype property. The flags are check boxes bound by their selected
 * property. After the single bind call, the type code is in the on-add list and the other five
 * fields in the always list.
 */
package panel;

import entity.Transactiontype;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class TransactiontypePanel extends BasePanel {

    private JTextField typeCodeField;
    private JTextField typeDescField;
    /**
     * Series code is a plain text field here, not a lookup, so what is typed is bound as text.
     */
    private JTextField seriesCodeField;
    private JCheckBox withdrawalField;
    private JCheckBox receivingField;
    private JComboBox statusField;

    public TransactiontypePanel() {
        typeCodeField = createTextField("typeCodeField", "transactiontype.typeCode");
        typeDescField = createTextField("typeDescField", "transactiontype.typeDesc");
        seriesCodeField = createTextField("seriesCodeField", "transactiontype.seriesCode");
        // Bound through selected, so the tick state is what the binding carries.
        withdrawalField = createBaseField(new JCheckBox(), "withdrawalField", "transactiontype.withdrawal", "selected", null);
        receivingField = createBaseField(new JCheckBox(), "receivingField", "transactiontype.receiving", "selected", null);
        statusField = createStatusField("transactiontype.status");
        layoutBaseFields("Type Code:", typeCodeField, "Description:", typeDescField, "Series Code:", seriesCodeField,
                "Withdrawal:", withdrawalField, "Receiving:", receivingField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableAlways(Arrays.asList(typeDescField, seriesCodeField, withdrawalField, receivingField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getTransactiontype();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setTransactiontype((Transactiontype) entity);
    }
}
