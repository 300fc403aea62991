package panel;

import converter.DoubleConverter;

import entity.Customeritem;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;

public class CustomeritemPanel extends BasePanel {

    private Customeritem customeritem;

    public CustomeritemPanel() {
        BaseLookup customerCodeField = bind(new BaseLookup(), "customerCodeField", "customerCode", "entity", null);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        BaseLookup itemCodeField = bind(new BaseLookup(), "itemCodeField", "itemCode", "entity", null);
        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        JFormattedTextField priceField = bind(createNumberField("priceField", null, "#,##0.00", null), "priceField", "price",
                "value", new DoubleConverter());
        JComboBox statusField = bind(createStatusField(null), "statusField", "status", "selectedItem", statusConverter);
        layoutBaseFields("Customer:", customerCodeField, "Item:", itemCodeField, "Price:", priceField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(Arrays.asList(customerCodeField, itemCodeField));
        addBaseEditableAlways(Arrays.asList(priceField, statusField));
    }

    /** Names the field and binds ${customeritem.path} of this panel to its property (EntityContainer holds no Customeritem). */
    private <T extends JComponent> T bind(T field, String name, String path, String property, Converter converter) {
        createBaseField(field, name, null, property, null);
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${customeritem." + path + "}"), field, BeanProperty.create(property));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        if (converter != null)
            binding.setConverter(converter);
        baseBindingGroup.addBinding(binding);
        return field;
    }

    public Customeritem getCustomeritem() {
        return customeritem;
    }

    @Override
    public Object getEntity() {
        return customeritem;
    }

    @Override
    public void setEntity(Object entity) {
        Customeritem old = customeritem;
        customeritem = (Customeritem) entity;
        firePropertyChange("customeritem", old, customeritem);
    }
}
