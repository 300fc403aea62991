/*
 * Common base for the entity edit panels. Each subclass exposes its record through setEntity and
 * getEntity and fills two lists of components, one editable always and one editable only on add,
 * which the getters return as they are. The base also holds shared converters, a renderer, and an
 * EntityManager that is set from outside and switched to commit flush mode. A second set of
 * helpers builds disabled, named fields bound into baseEntityContainer through baseBindingGroup,
 * and lays label and field pairs out in two columns. A panel using the helpers creates its fields,
 * calls layoutBaseFields, then binds baseBindingGroup.
 */
package panel;

import converter.BaseConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;

import renderer.AmountRenderer;

public abstract class BasePanel extends JPanel {
    
    protected AmountRenderer amountRenderer = new AmountRenderer();
    
    protected FloatConverter floatConverter = new FloatConverter();
    
    protected IntegerConverter integerConverter = new IntegerConverter();
    
    protected MasterStatusConverter statusConverter = new MasterStatusConverter();
    
    /**
     * Filled by subclass constructors; the getter hands out this list itself, not a copy.
     */
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();
    
    /**
     * A date pattern in month, day, four-digit year order.
     */
    protected String dateFormat = "MM/dd/yyyy";
    
    protected EntityManager baseEntityManager;
    
    public abstract void setEntity(Object entity);
    
    public abstract Object getEntity();
    
    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }
    
    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }
    
    /**
     * Adds each element in order. Duplicates are kept, since nothing checks for them.
     */
    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }
    
    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
    }
    
    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }
    
    public void setBaseEntityManager(EntityManager baseEntityManager) {
        // The flush mode is set before the manager is stored, so a null argument throws
        // NullPointerException and the field keeps its old value. With COMMIT, pending changes
        // need not be flushed before queries, only at commit.
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }
    
    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }
    
    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }
    
    // Shared by the panels that build their fields with the helpers below.

    /** The binding source of the helpers: the panel puts its entity into it in setEntity. */
    protected EntityContainer baseEntityContainer = new EntityContainer();

    /** The bindings the helpers create; the panel binds it once its fields exist. */
    protected BindingGroup baseBindingGroup = new BindingGroup();

    /** Number <-> Short (Site copies). */
    protected BaseConverter shortConverter = new BaseConverter() {
        @Override
        public Object convertForward(Object value) {
            return value;
        }

        @Override
        public Object convertReverse(Object value) {
            // The value passes through integerConverter and is then narrowed, so numbers outside
            // the short range wrap, e.g. 70000 becomes 4464. Null stays null, and the forward
            // direction returns the value unchanged.
            Number number = (Number) integerConverter.convertReverse(value);
            return number == null ? null : number.shortValue();
        }
    };

    /** Adds a READ_WRITE binding of ${path} of the container to the component's property; text shows "" for null. */
    protected Binding addBaseBinding(String path, JComponent component, String property, Converter converter) {
        // The binding name is the component name plus the capitalised property, e.g. priceField
        // and value give priceFieldValue. An unnamed component gives an unnamed binding.
        String name = component.getName() == null ? null
                : component.getName() + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, baseEntityContainer,
                ELProperty.create("${" + path + "}"), component, BeanProperty.create(property), name);
        // For a null or unreadable source, text shows an empty string and selected shows false;
        // every other property gets null.
        Object nullValue = "text".equals(property) ? "" : "selected".equals(property) ? Boolean.FALSE : null;
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        if (converter != null)
            binding.setConverter(converter);
        baseBindingGroup.addBinding(binding);
        return binding;
    }

    /** Names the field, disables it and binds ${path} (if not null) to its property ("entity" of a lookup.BaseLookup). */
    protected <T extends JComponent> T createBaseField(T field, String name, String path, String property, Converter converter) {
        // The field is named before it is bound because addBaseBinding builds the binding name
        // from the field's name. A null path gives a named, disabled field with no binding.
        field.setName(name);
        field.setEnabled(false);
        if (path != null)
            addBaseBinding(path, field, property, converter);
        return field;
    }

    protected JTextField createTextField(String name, String path) {
        return createBaseField(new JTextField(), name, path, "text", null);
    }

    /** A number field: shows ${path} in the pattern, the converter turns its value into the property type. */
    protected JFormattedTextField createNumberField(String name, String path, String pattern, Converter converter) {
        JFormattedTextField field = new JFormattedTextField();
        // With a pattern such as #,##0.00 the field shows 1234.5 as 1,234.50, and the converter
        // turns the edited Number into the bound property's type.
        field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(pattern))));
        return createBaseField(field, name, path, "value", converter);
    }

    /** The Active/Inactive combo of ${path} through statusConverter. */
    protected JComboBox createStatusField(String path) {
        JComboBox field = new JComboBox();
        field.setModel(statusConverter.getModel());
        // Every status field gets the name statusField, so a panel with two of them would have
        // fields and bindings that share one name.
        return createBaseField(field, "statusField", path, "selectedItem", statusConverter);
    }

    /** Lays the panel out in two columns: each label text, right-aligned, before its component. */
    protected void layoutBaseFields(Object... labelsAndComponents) {
        // The arguments alternate label text and component, e.g. "Name:", nameField, "Code:",
        // codeField gives two rows. An odd count throws ArrayIndexOutOfBoundsException at the last
        // pair, and a non-String label throws ClassCastException.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        GroupLayout.ParallelGroup labels = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup components = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup rows = layout.createSequentialGroup().addContainerGap();
        for (int i = 0; i < labelsAndComponents.length; i += 2) {
            JLabel label = new JLabel((String) labelsAndComponents[i]);
            Component component = (Component) labelsAndComponents[i + 1];
            label.setLabelFor(component);
            labels.addComponent(label);
            components.addComponent(component, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE);
            // A related gap goes only between rows, so the first row follows the container gap
            // directly.
            if (i > 0)
                rows.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
            // The preferred height is read now, so components must be set up before the call. A
            // component taller than 40 pixels puts its label at the top of the row instead of
            // centering it.
            boolean tall = component.getPreferredSize().height > 40;
            rows.addGroup(layout.createParallelGroup(tall ? GroupLayout.Alignment.LEADING : GroupLayout.Alignment.CENTER)
                    .addComponent(label)
                    .addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(labels)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(components)
                .addContainerGap());
        // The final gap may grow without limit, so any extra height collects below the last row.
        layout.setVerticalGroup(rows.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }
}
