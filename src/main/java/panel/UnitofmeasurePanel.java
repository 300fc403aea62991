/*
 * Edits a unit of measure's code, description and status, bound under the container's
 * unitofmeasure property. After bind, the code is in the on-add list and description and status in
 * the always list.
 */
package panel;

import entity.Unitofmeasure;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class UnitofmeasurePanel extends BasePanel {

    private JTextField unitOfMeasureCodeField;
    private JTextField unitOfMeasureDescField;
    private JComboBox statusField;

    public UnitofmeasurePanel() {
        // Paths use the all-lowercase container name, unitofmeasure, followed by the camel-case
        // entity property, unitOfMeasureCode.
        unitOfMeasureCodeField = createTextField("unitOfMeasureCodeField", "unitofmeasure.unitOfMeasureCode");
        unitOfMeasureDescField = createTextField("unitOfMeasureDescField", "unitofmeasure.unitOfMeasureDesc");
        statusField = createStatusField("unitofmeasure.status");
        layoutBaseFields("Code:", unitOfMeasureCodeField, "Description:", unitOfMeasureDescField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(unitOfMeasureCodeField);
        addBaseEditableAlways(Arrays.asList(unitOfMeasureDescField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getUnitofmeasure();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setUnitofmeasure((Unitofmeasure) entity);
    }
}
