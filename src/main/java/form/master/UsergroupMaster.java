/*
 * Shows all Usergroup rows with code and description columns, edited through UsergroupPanel.
 */
package form.master;

import entity.Usergroup;

import panel.UsergroupPanel;

public class UsergroupMaster extends BaseMaster {

    public UsergroupMaster() {
        initMaster(Usergroup.class, "SELECT u FROM Usergroup u", new UsergroupPanel(), "${userGroupCode}", "Code", "${userGroupDesc}", "Description");
    }
}
