/*
 * Gives each master screen a single setup call, initMaster, which loads an entity's rows through
 * JPA into an observable list. It shows those rows in a bound, read-only table and binds the
 * selected row to an edit panel. It then lays out a filter row, the table, the panel and five
 * action buttons. Finally it hands every component, the list, the entity class and the entity
 * manager to the base form's setters. Subclasses call initMaster once from their constructor, so
 * table and panel are still null before that call returns.
 */
package form.master;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.BasePanel;

/** A master form: one entity list edited through its panel. */
public abstract class BaseMaster extends BaseForm {

    /**
     * Opened from the persistence unit named PU in initMaster, and handed both to the panel and to
     * the base form, so they work on one persistence context.
     */
    protected EntityManager entityManager;
    /**
     * Observable wrapper over the query's results, so rows added to or removed from this list show
     * up in the bound table.
     */
    protected List list;
    protected JTable table;
    /**
     * Edit panel whose entity property follows the table's selected row.
     */
    protected BasePanel panel;

    /**
     * Builds the standard master screen, as SiteMaster lays it out by hand: the filter row, the table of the
     * query's rows with the given columns (pairs of EL property and header), the panel bound to the selected
     * row, and the Add, Edit, Delete, Save and Cancel buttons, all wired to the base form.
     */
    protected void initMaster(Class entityClass, String query, BasePanel panel, String... columns) {
        this.panel = panel;
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        panel.setBaseEntityManager(entityManager);
        list = ObservableCollections.observableList(entityManager.createQuery(query).getResultList());
        table = new JTable();
        table.setName("masterTable");
        BindingGroup bindingGroup = new BindingGroup();
        // READ_WRITE keeps the table rows in step with the list, while each column below is made
        // read-only, so edits go through the panel.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, list, table);
        // Columns alternate EL property and header, so six strings give three columns; an odd
        // count throws ArrayIndexOutOfBoundsException at columns[i + 1].
        for (int i = 0; i < columns.length; i += 2)
            tableBinding.addColumnBinding(ELProperty.create(columns[i])).setColumnName(columns[i + 1]).setEditable(false);
        bindingGroup.addBinding(tableBinding);
        // Selecting a row writes that row's object into the panel's entity property; with no
        // selection the panel receives whatever the binding reads for an empty selection.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, table,
                ELProperty.create("${selectedElement}"), panel, BeanProperty.create("entity")));
        // No binding is active until this call, so both bindings must be added to the group before
        // it.
        bindingGroup.bind();

        JComboBox filterComboBox = new JComboBox();
        JTextField filterField = new JTextField(20);
        JButton filterButton = new JButton("Filter");
        filterComboBox.setName("filterComboBox");
        filterField.setName("filterField");
        filterButton.setName("filterButton");
        JPanel filterRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        filterRow.add(filterComboBox);
        filterRow.add(filterField);
        filterRow.add(filterButton);
        JPanel buttonRow = new JPanel();
        JButton[] buttons = new JButton[5];
        String[] names = {"Add", "Edit", "Delete", "Save", "Cancel"};
        // Each button gets its label's first letter as mnemonic and a lowercase name, e.g. Delete
        // gives mnemonic D and the name deleteButton.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JButton(names[i]);
            buttons[i].setMnemonic(names[i].charAt(0));
            buttons[i].setName(names[i].toLowerCase() + "Button");
            buttonRow.add(buttons[i]);
        }
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(panel, BorderLayout.CENTER);
        bottom.add(buttonRow, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filterRow, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // Sizes the frame to the preferred sizes of the filter row, table and bottom panel just
        // added.
        pack();

        setBaseTable(table);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseList(list);
        setBaseClass(entityClass);
        setBaseEntityManager(entityManager);
        // Array indices follow the names order, so buttons[0] is Add and buttons[4] is Cancel;
        // reordering names means reordering these calls.
        setBaseAddButton(buttons[0]);
        setBaseEditButton(buttons[1]);
        setBaseDeleteButton(buttons[2]);
        setBaseSaveButton(buttons[3]);
        setBaseCancelButton(buttons[4]);
        addBaseEditableOnAdd(panel.getBaseEditableOnAdd());
        addBaseEditableAlways(panel.getBaseEditableAlways());
    }
}
