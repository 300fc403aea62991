package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class MasterStatusConverter extends BaseConverter {

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty())
            return null;
        switch (arg.toString().charAt(0)) {
            case 'A': return "Active";
            case 'I': return "Inactive";
            default: return null;
        }
    }

    @Override
    public Object convertReverse(Object arg) {
        if ("Active".equals(arg))
            return 'A';
        if ("Inactive".equals(arg))
            return 'I';
        // Any other text gives null, including a different case such as "active".
        return null;
    }

    @Override
    public ComboBoxModel getModel() {
        return new DefaultComboBoxModel(new String[]{"Active", "Inactive"});
    }
}
