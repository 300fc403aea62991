/*
 * Builds a form that shows and edits one Itemgroup through Beans Binding. Each input control is
 * bound READ_WRITE to a property path under entityContainer, so the panel reads the entity through
 * that container and writes user edits back into it. The constructor first builds the controls and
 * bindings in initComponents, then passes the code field to addBaseEditableOnAdd and the other
 * five inputs to addBaseEditableAlways. getEntity and setEntity work only through entityContainer,
 * so changing the shown Itemgroup swaps the container's content rather than rebuilding any
 * binding.
 */
package panel;

import entity.Itemgroup;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class ItemgroupPanel extends BasePanel {

    private JComboBox categoryField;
    /**
     * Source bean for every binding in this panel; each EL path starts at its itemgroup property,
     * which is why it is created before any binding in initComponents.
     */
    private EntityContainer entityContainer;
    private JCheckBox inventoryField;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private BaseLookup seriesCodeField;
    private JComboBox statusField;
    /**
     * Collects the five bindings so the single bind call at the end of initComponents activates
     * them together.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form ItemgroupPanel
     */
    public ItemgroupPanel() {
        // Must run before the registrations below, which take the field objects it creates;
        // calling them earlier would pass null.
        initComponents();
        addBaseEditableOnAdd(itemGroupCodeField);
        addBaseEditableAlways(itemGroupDescField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(inventoryField);
        addBaseEditableAlways(categoryField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns whatever Itemgroup the container currently holds, including edits the READ_WRITE
        // bindings have already written back into it.
        return entityContainer.getItemgroup();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for a non-null argument that is not an Itemgroup.
        this.entityContainer.setItemgroup((Itemgroup) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Created first so each binding below can be added to the group as soon as it is
        // configured.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        itemGroupDescField = new JTextField();
        statusField = new JComboBox<>();
        itemGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        seriesCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        inventoryField = new JCheckBox();
        jLabel4 = new JLabel();
        categoryField = new JComboBox<>();

        // Every input in this panel is created disabled, and nothing in this file enables one, so
        // editability rests on the registrations made in the constructor.
        itemGroupDescField.setEnabled(false);
        itemGroupDescField.setName("itemGroupDescField"); // NOI18N

        // READ_WRITE: the field shows itemgroup.itemGroupDesc, and typed changes are written back
        // into the Itemgroup held by entityContainer.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, BeanProperty.create("text"), "itemGroupDescFieldText");
        // A null description shows as an empty field rather than the text null; the unreadable
        // value gives the same empty field when the path cannot be resolved.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The combo's items and the binding's converter both come from the same statusConverter
        // object, so the listed items and the converted values share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts between the stored status value and the combo's selectedItem in both
        // directions, as the binding is READ_WRITE.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("text"), "itemGroupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        seriesCodeField.setEnabled(false);
        // Sets the kind of lookup this BaseLookup performs; the binding below exchanges a whole
        // object through its entity property, not text.
        seriesCodeField.setLookupType(BaseLookup.LookupType.Series);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.seriesCode}"), seriesCodeField, BeanProperty.create("entity"), "seriesCodeFieldEntity");
        // A null or unresolvable seriesCode leaves the lookup's entity null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Series:");
        jLabel3.setName("jLabel3"); // NOI18N

        inventoryField.setText("Inventory");
        inventoryField.setEnabled(false);
        inventoryField.setName("inventoryField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.inventory}"), inventoryField, BeanProperty.create("selected"), "inventoryFieldSelected");
        // A null or unreadable inventory flag shows as an unchecked box, so the checkbox's
        // selected property never receives null.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Category:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Category is a fixed list of four strings bound through selectedItem without a converter,
        // so a selection written back stores one of these exact strings, for example Imported.
        categoryField.setModel(new DefaultComboBoxModel<>(new String[] { "Local", "Imported", "Europa", "Phase Out" }));
        categoryField.setEnabled(false);
        categoryField.setName("categoryField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.category}"), categoryField, BeanProperty.create("selectedItem"), "categoryFieldSelectedItem");
        // A null or unreadable category maps to a null selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Two columns: labels aligned TRAILING so they sit flush against the inputs, then inputs
        // aligned LEADING that stretch up to Short.MAX_VALUE, separated by a related gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The series row is a nested sequence: the lookup is fixed at 270 pixels wide, then a gap
        // of at least 95 that grows with the panel pushes the Inventory checkbox to the right
        // edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel6)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemGroupCodeField)
                    .addComponent(itemGroupDescField)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
                        .addComponent(inventoryField))
                    .addComponent(categoryField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows from top to bottom are Code, Description, Category, Series with Inventory, then
        // Status. Each row baseline-aligns its label and field except the series row, where the
        // label is held at 27 pixels tall beside the lookup. The final gap is at least 14 and
        // absorbs extra height, so the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(categoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(inventoryField)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        // Gives the lookup and the checkbox the same height so the shared series row lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {inventoryField, seriesCodeField});

        // Activates all bindings, filling the fields from the current entity. It must come after
        // every addBinding, because a binding added later would not be bound by this call.
        bindingGroup.bind();
    }
}
