/*
 * Edits a supplier's code, name, address, area and status, bound under the container's supplier
 * property. The area is picked through an Area lookup bound by its entity property. After the
 * single bind call, the code goes in the on-add list and the four other fields in the always list.
 */
package panel;

import entity.Supplier;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class SupplierPanel extends BasePanel {

    private JTextField supplierCodeField;
    private JTextField supplierNameField;
    private JTextField addressField;
    private BaseLookup areaCodeField;
    private JComboBox statusField;

    public SupplierPanel() {
        supplierCodeField = createTextField("supplierCodeField", "supplier.supplierCode");
        supplierNameField = createTextField("supplierNameField", "supplier.supplierName");
        addressField = createTextField("addressField", "supplier.address");
        // This is the same Area lookup type that SitePanel and UserPanel use for their area codes.
        areaCodeField = createBaseField(new BaseLookup(), "areaCodeField", "supplier.areaCode", "entity", null);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        statusField = createStatusField("supplier.status");
        layoutBaseFields("Code:", supplierCodeField, "Name:", supplierNameField, "Address:", addressField,
                "Area:", areaCodeField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(supplierCodeField);
        addBaseEditableAlways(Arrays.asList(supplierNameField, addressField, areaCodeField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getSupplier();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setSupplier((Supplier) entity);
    }
}
