/*
 * Edits an item's descriptive, unit, price and cost fields. Text, lookup and number fields are
 * created under the container's item property, laid out and bound once, then registered as
 * editable only when the panel is not in discount view. Item group is chosen through an Itemgroup
 * lookup, and both use and buy units through the Unitofmeasure lookup.
 */
package panel;

import converter.DoubleConverter;

import entity.Item;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class ItemPanel extends BasePanel {

    /** True for Masters > Item > Discount: the item fields stay read-only there. */
    private final boolean discountView;

    private JTextField itemCodeField;
    private JTextField itemDescField;
    private JTextField itemSpecsField;
    private BaseLookup itemGroupCodeField;
    private BaseLookup useUnitField;
    private BaseLookup buyUnitField;
    private JFormattedTextField conversionField;
    private JFormattedTextField sellingPriceField;
    private JFormattedTextField costField;
    private JTextField tonoField;
    private JTextField caliberField;
    private JTextField itemCategoryField;
    private JComboBox statusField;

    public ItemPanel(Boolean discountView) {
        // Boolean.TRUE.equals turns a null argument into false, so new ItemPanel(null) behaves as
        // the normal view.
        this.discountView = Boolean.TRUE.equals(discountView);
        // One converter instance serves both sellingPrice and cost.
        DoubleConverter doubleConverter = new DoubleConverter();
        itemCodeField = createTextField("itemCodeField", "item.itemCode");
        itemDescField = createTextField("itemDescField", "item.itemDesc");
        itemSpecsField = createTextField("itemSpecsField", "item.itemSpecs");
        itemGroupCodeField = createBaseField(new BaseLookup(), "itemGroupCodeField", "item.itemGroupCode", "entity", null);
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        useUnitField = createBaseField(new BaseLookup(), "useUnitField", "item.useUnit", "entity", null);
        useUnitField.setLookupType(BaseLookup.LookupType.Unitofmeasure);
        buyUnitField = createBaseField(new BaseLookup(), "buyUnitField", "item.buyUnit", "entity", null);
        buyUnitField.setLookupType(BaseLookup.LookupType.Unitofmeasure);
        // Conversion uses the inherited floatConverter, not the local DoubleConverter; all three
        // number fields share the #,##0.00 pattern, so 2.5 reads as 2.50.
        conversionField = createNumberField("conversionField", "item.conversion", "#,##0.00", floatConverter);
        sellingPriceField = createNumberField("sellingPriceField", "item.sellingPrice", "#,##0.00", doubleConverter);
        costField = createNumberField("costField", "item.cost", "#,##0.00", doubleConverter);
        tonoField = createTextField("tonoField", "item.tono");
        caliberField = createTextField("caliberField", "item.caliber");
        itemCategoryField = createTextField("itemCategoryField", "item.itemCategory");
        statusField = createStatusField("item.status");
        layoutBaseFields("Code:", itemCodeField, "Description:", itemDescField, "Specs:", itemSpecsField,
                "Item Group:", itemGroupCodeField, "Use Unit:", useUnitField, "Buy Unit:", buyUnitField,
                "Conversion:", conversionField, "Selling Price:", sellingPriceField, "Cost:", costField,
                "Tono:", tonoField, "Caliber:", caliberField, "Category:", itemCategoryField, "Status:", statusField);
        // Binding runs in both modes, so discount view still shows the item's values.
        baseBindingGroup.bind();
        // In discount view neither registration runs, so no field of this panel is in the on-add
        // or the always list.
        if (!this.discountView) {
            // The code alone goes in the on-add list; the twelve other fields, status included, go
            // in the always list.
            addBaseEditableOnAdd(itemCodeField);
            addBaseEditableAlways(Arrays.asList(itemDescField, itemSpecsField, itemGroupCodeField, useUnitField,
                    buyUnitField, conversionField, sellingPriceField, costField, tonoField, caliberField,
                    itemCategoryField, statusField));
        }
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getItem();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setItem((Item) entity);
    }
}
