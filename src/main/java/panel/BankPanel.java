/*
 * Edits a bank's code, name, branch and status. Each field is created with a property path under
 * the container's bank property and laid out with its label, and the group is bound once. The code
 * then goes in the on-add list and the other three fields in the always list, while getEntity and
 * setEntity read and replace that bank.
 */
package panel;

import entity.Bank;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class BankPanel extends BasePanel {

    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JTextField branchField;
    private JComboBox statusField;

    public BankPanel() {
        // Every path starts with 'bank', the property name setBank fires.
        bankCodeField = createTextField("bankCodeField", "bank.bankCode");
        bankNameField = createTextField("bankNameField", "bank.bankName");
        branchField = createTextField("branchField", "bank.branch");
        statusField = createStatusField("bank.status");
        layoutBaseFields("Code:", bankCodeField, "Name:", bankNameField, "Branch:", branchField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(bankCodeField);
        addBaseEditableAlways(Arrays.asList(bankNameField, branchField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setBank((Bank) entity);
    }
}
