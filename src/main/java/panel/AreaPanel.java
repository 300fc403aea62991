/*
 * Edits one Area record through a form with a code, a name, a main-area lookup, a status combo and
 * a hidden discount field. Each field is kept in step with the record by a READ_WRITE binding on
 * an EntityContainer. setEntity puts the Area into that container and getEntity reads it back, so
 * the bindings, all written as ${area.…} paths, follow whichever record is stored there.
 * initComponents must run first: it creates the container, the fields and the binding group, and
 * it binds the group last. The constructor then records the fields in the base class's editable
 * lists.
 */
package panel;

import converter.FloatConverter;

import entity.Area;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class AreaPanel extends BasePanel{

    private JTextField areaCodeField;
    private JTextField areaNameField;
    private JFormattedTextField discountField;
    /**
     * The binding source for every field; it holds the one Area being edited, and each binding
     * reads its value through it.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private BaseLookup mainAreaCodeField;
    private JComboBox statusField;
    
    /**
     * Collects every binding of this panel so that they are all bound together at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * Every field starts disabled in initComponents, and these calls only record the fields in the
     * base class lists that getBaseEditableOnAdd and getBaseEditableAlways return. areaCodeField
     * is the only field that goes into the on-add list.
     */
    public AreaPanel() {
        initComponents();
        addBaseEditableOnAdd(areaCodeField);
        addBaseEditableAlways(areaNameField);
        addBaseEditableAlways(mainAreaCodeField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(discountField);
        // The discount field and its label are hidden but stay bound, so area.discount is still
        // read into the field and written back from it.
        discountField.setVisible(false);
        jLabel4.setVisible(false);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getArea();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setArea((Area)entity);
    }
    
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        areaCodeField = new JTextField();
        areaNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox();
        jLabel6 = new JLabel();
        jLabel3 = new JLabel();
        mainAreaCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        discountField = new JFormattedTextField();

        areaCodeField.setEnabled(false);
        areaCodeField.setName("areaCodeField"); // NOI18N

        // Each binding is named after its field and property, e.g. areaCodeFieldText. A missing
        // areaCode shows as an empty string rather than null text.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaCode}"), areaCodeField, BeanProperty.create("text"), "areaCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        areaNameField.setEnabled(false);
        areaNameField.setName("areaNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaName}"), areaNameField, BeanProperty.create("text"), "areaNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The combo's items come from statusConverter's model, and the same converter maps
        // area.status to and from the selected item, so the model and the converter have to agree.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel3.setText("Main Area:");
        jLabel3.setName("jLabel3"); // NOI18N

        mainAreaCodeField.setEnabled(false);
        mainAreaCodeField.setLookupType(BaseLookup.LookupType.Mainarea);
        mainAreaCodeField.setName("mainAreaCodeField"); // NOI18N

        // The lookup's entity property carries the whole main-area value bound from
        // area.mainAreaCode, not a text code.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.mainAreaCode}"), mainAreaCodeField, BeanProperty.create("entity"), "mainAreaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Discount:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The pattern #,##0.00 shows 1234.5 as 1,234.50. FloatConverter sits between the
        // formatter's Number value and area.discount.
        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        discountField.setEnabled(false);
        discountField.setName("discountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.discount}"), discountField, BeanProperty.create("value"), "discountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels form a right-aligned column before the fields. Status sits in its own
        // sequential group with a preferred gap, and the Name row is offset by a fixed 23-pixel
        // gap instead of sharing the label column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel4))
                                .addGap(5, 5, 5))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(areaCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
                            .addComponent(statusField, 0, 456, Short.MAX_VALUE)
                            .addComponent(mainAreaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(discountField)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addComponent(jLabel2)
                        .addGap(3, 3, 3)
                        .addComponent(areaNameField)))
                .addContainerGap())
        );
        // The rows stack code, name, main area, status and discount. The main-area row is fixed at
        // 27 pixels, and the trailing gap takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(areaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(mainAreaCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(discountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Bound last, after every binding has been added, so the group pushes the container's
        // current values into fields that already exist.
        bindingGroup.bind();
    }                       

}
