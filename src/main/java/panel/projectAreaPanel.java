/*
 * Edits a project area record through form fields bound to projectarea properties. The constructor
 * builds the code, description and status fields, lays them out with their labels, binds the
 * group, and then registers which fields are editable. getEntity and setEntity read and replace
 * the project area held in the shared entity container.
 */
package panel;

import entity.Projectarea;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/** The name (lower-case p) is the one BaseLookup uses. */
public class projectAreaPanel extends BasePanel {

    private JTextField projectAreaCodeField;
    private JTextField projectAreaDescField;
    private JComboBox statusField;

    public projectAreaPanel() {
        projectAreaCodeField = createTextField("projectAreaCodeField", "projectarea.projectAreaCode");
        projectAreaDescField = createTextField("projectAreaDescField", "projectarea.projectAreaDesc");
        statusField = createStatusField("projectarea.status");
        layoutBaseFields("Code:", projectAreaCodeField, "Description:", projectAreaDescField, "Status:", statusField);
        // Bind only after every field has been created with its property path, so that the group
        // covers all three fields.
        baseBindingGroup.bind();
        // The code field is registered for editing only when a record is being added, while
        // description and status are editable in every case.
        addBaseEditableOnAdd(projectAreaCodeField);
        addBaseEditableAlways(Arrays.asList(projectAreaDescField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getProjectarea();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-null argument that is not a Projectarea throws ClassCastException here.
        baseEntityContainer.setProjectarea((Projectarea) entity);
    }
}
