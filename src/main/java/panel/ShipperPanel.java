/*
 * Edits a shipper's code, name and status, bound under the container's shipper property. After the
 * single bind call, the code is registered in the on-add list and name and status in the always
 * list.
 */
package panel;

import entity.Shipper;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ShipperPanel extends BasePanel {

    private JTextField shipperCodeField;
    private JTextField shipperNameField;
    private JComboBox statusField;

    public ShipperPanel() {
        shipperCodeField = createTextField("shipperCodeField", "shipper.shipperCode");
        shipperNameField = createTextField("shipperNameField", "shipper.shipperName");
        // createStatusField takes only the path, unlike the text fields, which are also given a
        // component name.
        statusField = createStatusField("shipper.status");
        layoutBaseFields("Code:", shipperCodeField, "Name:", shipperNameField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(shipperCodeField);
        addBaseEditableAlways(Arrays.asList(shipperNameField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getShipper();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setShipper((Shipper) entity);
    }
}
