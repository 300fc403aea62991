/*
 * Builds an access group with three rights and a user in that group through the two masters. It
 * then drops one right from the group and checks, through LoginInfo, that the user holds exactly
 * the group's remaining rights. Each save is first refused by a rule (a missing description, then
 * a five-character password) before the input is corrected. Both records are deleted at the end,
 * the user before the group it refers to.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Db;
import common.LoginInfo;

import entity.User;
import entity.Usergroup;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.Test;

/** Masters > System > Access Group and User Account. */
public class UserMasterTest {

    /**
     * Opens the chooser behind a lookup field's select button and picks the row with the given
     * key.
     */
    private static void choose(BaseMaster form, String lookupField, String key) {
        BaseLookup lookup = Ui.find(form, BaseLookup.class, lookupField);
        Ui.click(Ui.find(lookup, JButton.class, "selectButton"));
        Ui.choose(key);
    }

    /**
     * Filters the master down to the code, selects the first row and confirms the delete; the test
     * relies on the code matching only that record.
     */
    private static void filterAndDelete(BaseMaster form, String code) {
        Ui.filter(form, null, code);
        JTable table = Ui.find(form, JTable.class, "masterTable");
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
    }

    @Test
    public void aUserHoldsTheRightsOfItsAccessGroup() {
        UsergroupMaster groups = Ui.open(UsergroupMaster::new, "Access Group");
        String group = Db.code("G");
        // The rights list has an "Add" button too: press the master's, in the row under the panel.
        Ui.press((JPanel) groups.panel.getParent().getComponent(1), "Add");
        Ui.type(groups, "userGroupCodeField", group);
        for (String right : new String[] {"Bank - View", "Shipper - View", "Terms - View"}) {
            Ui.type(groups, "rightField", right);
            Ui.press(groups, "addRightButton");
        }
        Ui.click(Ui.find(groups, JButton.class, "Save"));
        assertEquals("Description is required.", Ui.answer(null));
        Ui.type(groups, "userGroupDescField", "Group " + group);
        Ui.press(groups, "Save");

        UserMaster users = Ui.open(UserMaster::new, "User Account");
        String user = Db.code("U");
        Ui.press(users, "Add");
        Ui.type(users, "userCodeField", user);
        Ui.type(users, "userNameField", "User " + user);
        Ui.type(users, "passwordField", "12345");
        choose(users, "userGroupCodeField", group);
        choose(users, "siteCodeField", "01");
        choose(users, "areaCodeField", "01");
        Ui.click(Ui.find(users, JButton.class, "Save"));
        assertEquals("Password must be at least 6 characters.", Ui.answer(null));
        Ui.type(users, "passwordField", "123456");
        Ui.press(users, "Save");

        // The group is edited after the user is saved, so the checks below show the user follows
        // the group's current rights, not the ones it had when the user was created.
        Ui.press(groups, "Edit");
        JList rights = Ui.find(groups, JList.class, "rightsList");
        Ui.edt(() -> rights.setSelectedValue("Terms - View", false));
        Ui.press(groups, "removeRightButton");
        Ui.press(groups, "Save");

        EntityManager em = Db.login();
        LoginInfo.setUser(em.find(User.class, user), em);
        assertTrue(LoginInfo.hasRights("Bank - View"));
        assertTrue(LoginInfo.hasRights("Shipper - View"));
        assertFalse(LoginInfo.hasRights("Terms - View"));
        // Sales - View was never granted, so it must come back false as well.
        assertFalse(LoginInfo.hasRights("Sales - View"));

        // Db.login runs again before deleting, because LoginInfo now holds the new user.
        Db.login();
        filterAndDelete(users, user);
        filterAndDelete(groups, group);
        em.clear();
        assertNull(em.find(User.class, user));
        assertNull(em.find(Usergroup.class, group));
    }
}
