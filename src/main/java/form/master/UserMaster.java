/*
 * Shows all User rows with code, name, access group, site and area columns, edited through
 * UserPanel.
 */
package form.master;

import entity.User;

import panel.UserPanel;

public class UserMaster extends BaseMaster {

    public UserMaster() {
        initMaster(User.class, "SELECT u FROM User u", new UserPanel(), "${userCode}", "Code", "${userName}", "Name",
                "${userGroupCode}", "Access Group", "${siteCode}", "Site", "${areaCode}", "Area");
    }
}
