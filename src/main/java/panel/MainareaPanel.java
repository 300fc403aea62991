/*
 * Builds a form that shows and edits one Mainarea. The code, name and status controls are bound
 * READ_WRITE to paths under entityContainer's mainarea property, so edits are written back into
 * the Mainarea it holds. The constructor builds everything in initComponents, then passes the code
 * field to addBaseEditableOnAdd and name and status to addBaseEditableAlways. getEntity and
 * setEntity only read or replace the container's Mainarea, leaving the bindings in place.
 */
package panel;

import entity.Mainarea;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class MainareaPanel extends BasePanel {

    /**
     * Source bean for all three bindings; each EL path starts at its mainarea property.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JTextField mainareaCodeField;
    private JTextField mainareaNameField;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form MainareaPanel
     */
    public MainareaPanel() {
        // Must precede the registrations below, which take the fields it creates.
        initComponents();
        addBaseEditableOnAdd(mainareaCodeField);
        addBaseEditableAlways(mainareaNameField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getMainarea();
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for a non-null argument that is not a Mainarea.
        this.entityContainer.setMainarea((Mainarea) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        mainareaCodeField = new JTextField();
        mainareaNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox<>();
        jLabel6 = new JLabel();

        // Created disabled like every input here; nothing in this file enables it.
        mainareaCodeField.setEnabled(false);
        mainareaCodeField.setName("mainareaCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${mainarea.mainAreaCode}"), mainareaCodeField, BeanProperty.create("text"), "mainareaCodeFieldText");
        // A null or unresolvable mainAreaCode shows as an empty field instead of the text null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        mainareaNameField.setEnabled(false);
        mainareaNameField.setName("mainareaNameField"); // NOI18N

        // Edits to the name are written back to mainarea.mainAreaName because the strategy is
        // READ_WRITE.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${mainarea.mainAreaName}"), mainareaNameField, BeanProperty.create("text"), "mainareaNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Items and converter come from the same statusConverter object, so the combo's items and
        // the converted values share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${mainarea.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts between the stored status and the selected combo item in both directions.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels are right-aligned in the first column. A fixed 5-pixel gap separates them from
        // the inputs, which prefer 480 pixels but stretch up to Short.MAX_VALUE with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, 480, Short.MAX_VALUE)
                    .addComponent(mainareaCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addComponent(mainareaNameField, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows are Code, Name, Status, each baseline-aligned with its label; the closing gap is at
        // least 70 and grows, keeping the rows at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(mainareaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(mainareaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(70, Short.MAX_VALUE))
        );

        // Activates the three bindings together and fills the fields from the current entity. It
        // must follow every addBinding call.
        bindingGroup.bind();
    }
}
