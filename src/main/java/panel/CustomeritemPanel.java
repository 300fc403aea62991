/*
 * Edits the price and status a customer has for an item. Customer and item are lookup fields bound
 * through their entity property, and the price is a number field. Both lookups go in the on-add
 * list, while price and status go in the always list.
 */
package panel;

import converter.DoubleConverter;

import entity.Customeritem;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

public class CustomeritemPanel extends BasePanel {

    public CustomeritemPanel() {
        BaseLookup customerCodeField = createBaseField(new BaseLookup(), "customerCodeField", "customeritem.customerCode", "entity", null);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        BaseLookup itemCodeField = createBaseField(new BaseLookup(), "itemCodeField", "customeritem.itemCode", "entity", null);
        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        // A new DoubleConverter serves the price; with the #,##0.00 pattern, 1234.5 reads as
        // 1,234.50.
        JFormattedTextField priceField = createNumberField("priceField", "customeritem.price", "#,##0.00", new DoubleConverter());
        JComboBox statusField = createStatusField("customeritem.status");
        layoutBaseFields("Customer:", customerCodeField, "Item:", itemCodeField, "Price:", priceField, "Status:", statusField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(Arrays.asList(customerCodeField, itemCodeField));
        addBaseEditableAlways(Arrays.asList(priceField, statusField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getCustomeritem();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setCustomeritem((Customeritem) entity);
    }
}
