/*
 * Edits a user group's code, description and status through bindings, and its list of rights by
 * hand. rightsModel mirrors usergroup.getRights, and showRights rebuilds it. addRight and
 * removeRights copy the entity's list, change the copy, hand it back through setRights, then
 * rebuild. showRights also runs on any container change and whenever the Add button's enabled
 * state flips.
 */
package panel;

import entity.Usergroup;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class UsergroupPanel extends BasePanel {

    private JTextField userGroupCodeField;
    private JTextField userGroupDescField;
    private JComboBox statusField;
    /**
     * A display copy only; edits go to the entity's rights and reach this model through
     * showRights.
     */
    private DefaultListModel rightsModel = new DefaultListModel();
    private JList rightsList = new JList(rightsModel);
    private JTextField rightField;
    private JButton addRightButton;
    private JButton removeRightButton;

    public UsergroupPanel() {
        userGroupCodeField = createTextField("userGroupCodeField", "usergroup.userGroupCode");
        userGroupDescField = createTextField("userGroupDescField", "usergroup.userGroupDesc");
        statusField = createStatusField("usergroup.status");
        // Given no property path, the entry field and both buttons bind to nothing; they are
        // created for naming, layout and the editable list.
        rightField = createBaseField(new JTextField(), "rightField", null, null, null);
        addRightButton = createBaseField(new JButton("Add"), "addRightButton", null, null, null);
        removeRightButton = createBaseField(new JButton("Remove"), "removeRightButton", null, null, null);
        rightsList.setName("rightsList");
        rightsList.setVisibleRowCount(8);
        // Pressing Enter in the field fires its action, so it adds a right just as the Add button
        // does.
        rightField.addActionListener(e -> addRight());
        addRightButton.addActionListener(e -> addRight());
        removeRightButton.addActionListener(e -> removeRights());
        // A new group, or the master starting or ending an edit (its cancel refreshes the entity): show the rights again.
        baseEntityContainer.addPropertyChangeListener(e -> showRights());
        // JComponent fires enabled only when the value actually changes.
        addRightButton.addPropertyChangeListener("enabled", e -> showRights());

        // One row of two equal cells with a 5-pixel gap; the entry field fills the centre of
        // rightEntry and the buttons sit east of it.
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 0));
        buttons.add(addRightButton);
        buttons.add(removeRightButton);
        JPanel rightEntry = new JPanel(new BorderLayout(5, 0));
        rightEntry.add(rightField);
        rightEntry.add(buttons, BorderLayout.EAST);
        // The empty label puts the entry row under the rights list without a caption.
        layoutBaseFields("Code:", userGroupCodeField, "Description:", userGroupDescField, "Status:", statusField,
                "Rights:", new JScrollPane(rightsList), "", rightEntry);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(userGroupCodeField);
        addBaseEditableAlways(Arrays.asList(userGroupDescField, statusField, rightField, addRightButton,
                removeRightButton));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getUsergroup();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setUsergroup((Usergroup) entity);
    }

    /**
     * Clears first, so a null group or a null rights list leaves the list empty; otherwise the
     * model follows the entity's list order.
     */
    private void showRights() {
        rightsModel.clear();
        Usergroup usergroup = baseEntityContainer.getUsergroup();
        if (usergroup != null && usergroup.getRights() != null)
            for (String right : usergroup.getRights())
                rightsModel.addElement(right);
    }

    private void addRight() {
        Usergroup usergroup = baseEntityContainer.getUsergroup();
        // Trimmed, so input made only of spaces counts as empty and is ignored.
        String right = rightField.getText().trim();
        if (usergroup == null || right.isEmpty())
            return;
        List<String> rights = usergroup.getRights() == null ? new ArrayList<String>() : new ArrayList<String>(usergroup.getRights());
        // Case-sensitive: with ADMIN present, ADMIN is skipped but admin is added; either way the
        // field is cleared and the list rebuilt.
        if (!rights.contains(right)) {
            rights.add(right);
            usergroup.setRights(rights);
        }
        rightField.setText("");
        showRights();
    }

    private void removeRights() {
        Usergroup usergroup = baseEntityContainer.getUsergroup();
        if (usergroup == null || rightsList.isSelectionEmpty())
            return;
        List<String> rights = new ArrayList<String>(usergroup.getRights());
        // removeAll drops every entry equal to a selected value, so a right listed twice goes
        // entirely.
        rights.removeAll(rightsList.getSelectedValuesList());
        usergroup.setRights(rights);
        showRights();
    }
}
