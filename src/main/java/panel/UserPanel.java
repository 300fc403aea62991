/*
 * Edits a user's code, name, password, status, access group, site and area, bound under the
 * container's user property. The password is a JPasswordField bound by its text property, while
 * group, site and area come from Usergroup, Site and Area lookups bound by their entity property.
 * After the single bind call, the code is in the on-add list and the six other fields in the
 * always list.
 */
package panel;

import entity.User;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class UserPanel extends BasePanel {

    private JTextField userCodeField;
    private JTextField userNameField;
    private JPasswordField passwordField;
    private JComboBox statusField;
    private BaseLookup userGroupCodeField;
    private BaseLookup siteCodeField;
    private BaseLookup areaCodeField;

    public UserPanel() {
        userCodeField = createTextField("userCodeField", "user.userCode");
        userNameField = createTextField("userNameField", "user.userName");
        // Bound through text like the plain text fields, though JPasswordField masks what it
        // shows.
        passwordField = createBaseField(new JPasswordField(), "passwordField", "user.password", "text", null);
        statusField = createStatusField("user.status");
        userGroupCodeField = createBaseField(new BaseLookup(), "userGroupCodeField", "user.userGroupCode", "entity", null);
        userGroupCodeField.setLookupType(BaseLookup.LookupType.Usergroup);
        siteCodeField = createBaseField(new BaseLookup(), "siteCodeField", "user.siteCode", "entity", null);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        areaCodeField = createBaseField(new BaseLookup(), "areaCodeField", "user.areaCode", "entity", null);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        // Layout puts status before the three lookups, though they are created after it.
        layoutBaseFields("Code:", userCodeField, "Name:", userNameField, "Password:", passwordField,
                "Status:", statusField, "Access Group:", userGroupCodeField, "Site:", siteCodeField,
                "Area:", areaCodeField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(userCodeField);
        addBaseEditableAlways(Arrays.asList(userNameField, passwordField, statusField, userGroupCodeField,
                siteCodeField, areaCodeField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getUser();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setUser((User) entity);
    }
}
