/*
 * Edits a rack's number, description, site and status, bound under the container's rack property.
 * The site comes from a Site lookup; the rack number is registered in the on-add list and the
 * other three fields in the always list.
 */
package panel;

import entity.Rack;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import lookup.BaseLookup;

/** The fields of a Rack; SiteRackMaster shows the rack's items in its own table. */
public class SiteRackPanel extends BasePanel {

    private JTextField rackNoField;
    private JTextField rackDescField;
    private BaseLookup siteCodeField;
    private JComboBox statusField;

    public SiteRackPanel() {
        rackNoField = createTextField("rackNoField", "rack.rackNo");
        rackDescField = createTextField("rackDescField", "rack.rackDesc");
        // The lookup binds through its entity property and offers Site records.
        siteCodeField = createBaseField(new BaseLookup(), "siteCodeField", "rack.siteCode", "entity", null);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        statusField = createStatusField("rack.status");
        layoutBaseFields("Rack No.:", rackNoField, "Description:", rackDescField, "Site:", siteCodeField,
                "Status:", statusField);
        baseBindingGroup.bind();
        // Only rackNo goes in the on-add list.
        addBaseEditableOnAdd(rackNoField);
        addBaseEditableAlways(Arrays.asList(rackDescField, siteCodeField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getRack();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setRack((Rack) entity);
    }
}
