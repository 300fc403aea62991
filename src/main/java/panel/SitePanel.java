/*
 * Edits a site's identity, contact and copy-count settings: thirteen fields bound under the
 * container's site property. The area is picked through an Area lookup, and the two copy counts
 * are number fields. After one bind call, the site code goes in the on-add list and the other
 * twelve fields in the always list.
 */
package panel;

import entity.Site;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class SitePanel extends BasePanel {

    private JTextField siteCodeField;
    private JTextField siteNameField;
    private JTextField companyNameField;
    private JTextField address1Field;
    private JTextField address2Field;
    private JTextField telephoneNoField;
    private BaseLookup areaCodeField;
    private JTextField approverField;
    private JFormattedTextField counterCopyField;
    private JFormattedTextField returnCopyField;
    private JTextField emailField;
    private JTextField websiteField;
    private JComboBox statusField;

    public SitePanel() {
        siteCodeField = createTextField("siteCodeField", "site.siteCode");
        siteNameField = createTextField("siteNameField", "site.siteName");
        companyNameField = createTextField("companyNameField", "site.companyName");
        address1Field = createTextField("address1Field", "site.address1");
        address2Field = createTextField("address2Field", "site.address2");
        telephoneNoField = createTextField("telephoneNoField", "site.telephoneNo");
        // A lookup binds through its entity property rather than a text property.
        areaCodeField = createBaseField(new BaseLookup(), "areaCodeField", "site.areaCode", "entity", null);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        approverField = createTextField("approverField", "site.approver");
        // Both copy counts use the inherited shortConverter and the plain 0 pattern, so 12 reads
        // as 12 with no decimals or grouping.
        counterCopyField = createNumberField("counterCopyField", "site.counterCopy", "0", shortConverter);
        returnCopyField = createNumberField("returnCopyField", "site.returnCopy", "0", shortConverter);
        emailField = createTextField("emailField", "site.email");
        websiteField = createTextField("websiteField", "site.website");
        statusField = createStatusField("site.status");
        // Labels and fields go in as alternating pairs, thirteen pairs here.
        layoutBaseFields("Code:", siteCodeField, "Name:", siteNameField, "Company Name:", companyNameField,
                "Address 1:", address1Field, "Address 2:", address2Field, "Telephone No.:", telephoneNoField,
                "Area:", areaCodeField, "Approver:", approverField, "Counter Copy:", counterCopyField,
                "Return Copy:", returnCopyField, "Email:", emailField, "Website:", websiteField, "Status:", statusField);
        // Bind comes after every field is created and laid out, as in each panel here.
        baseBindingGroup.bind();
        addBaseEditableOnAdd(siteCodeField);
        // Everything but the code, status included.
        addBaseEditableAlways(Arrays.asList(siteNameField, companyNameField, address1Field, address2Field,
                telephoneNoField, areaCodeField, approverField, counterCopyField, returnCopyField, emailField,
                websiteField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getSite();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setSite((Site) entity);
    }
}
