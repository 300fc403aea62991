package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Site;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import lookup.BaseLookup;
import lookup.LookupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

/** A header-and-detail transaction form: the header list and table, its detail tables, Print and Post. */
public abstract class BaseTransaction extends BaseForm {

    public TableCellRenderer dateRenderer = new DateRenderer();
    public TableCellRenderer statusRenderer = new TransactionStatusRenderer();
    public TableCellRenderer percentageRenderer = new DefaultTableCellRenderer() {
        @Override
        protected void setValue(Object value) {
            setHorizontalAlignment(RIGHT);
            setText(value instanceof Number ? NumberFormat.getPercentInstance().format(value) : "");
        }
    };

    protected BindingGroup baseBindingGroup;

    public void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    public void setBasePrintButton(JButton button) {
        selectionButtons.add(button);
        updateEditable();
    }

    public void setBasePostButton(JButton button) {
        selectionButtons.add(button);
        updateEditable();
    }

    public void setFieldProperties(JDateChooser dateChooser) {
        dateChooser.setDateFormatString(dateFormat);
    }

    /** Makes the named column of a bound detail table editable or read-only. */
    public void enableColumn(JTable table, String columnName, boolean editable) {
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) column;
                    if (columnName.equals(columnBinding.getColumnName()))
                        columnBinding.setEditable(editable);
                }
            }
        }
    }

    public String generateTransactionSeries(String prefix, String site) {
        return generateTransactionSeries(prefix, site, new Date());
    }

    /** The next number of the series kept per prefix, site and year (series row PPyyyy-SITE): PPyyyy-SITE-00001. */
    public String generateTransactionSeries(String prefix, String site, Date date) {
        String code = prefix + new SimpleDateFormat("yyyy").format(date) + "-" + site;
        return code + "-" + String.format("%05d", nextSeries(code, prefix));
    }

    // What the entries built on this base share: wiring, layout, bindings, Load, and the Edit, Delete and Approve steps.

    /** Names each component field of the form after itself (tests find them by name) and gives its date choosers the screens' format. */
    protected void initFields() {
        for (Field field : getClass().getDeclaredFields()) {
            if (!Component.class.isAssignableFrom(field.getType()))
                continue;
            try {
                field.setAccessible(true);
                Component component = (Component) field.get(this);
                if (component != null)
                    component.setName(field.getName());
                if (component instanceof JDateChooser)
                    setFieldProperties((JDateChooser) component);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** Wires the entity manager, the header list and class, a new binding group and the Load button, and makes the Add, Edit, Save, Cancel and Delete buttons. */
    protected void initTransaction(EntityManager entityManager, List list, Class entityClass, JButton filterButton) {
        initFields();
        setBaseEntityManager(entityManager);
        setBaseList(list);
        setBaseClass(entityClass);
        setBaseBindingGroup(new BindingGroup());
        setBaseFilterButton(filterButton);
        setBaseAddButton(button("Add", "addButton"));
        setBaseEditButton(button("Edit", "editButton"));
        setBaseSaveButton(button("Save", "saveButton"));
        setBaseCancelButton(button("Cancel", "cancelButton"));
        setBaseDeleteButton(button("Delete", "deleteButton"));
    }

    protected static JButton button(String text, String name) {
        JButton button = new JButton(text);
        button.setName(name);
        return button;
    }

    protected static BaseLookup lookup(BaseLookup.LookupType type) {
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(type);
        return lookup;
    }

    /** Binds the list to the table; columns come in triples (EL property, column name, column class) and start read-only. */
    protected JTableBinding table(List list, JTable table, Object... columns) {
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, list, table);
        for (int i = 0; i < columns.length; i += 3) {
            JTableBinding.ColumnBinding column = binding.addColumnBinding(ELProperty.create("${" + columns[i] + "}"));
            column.setColumnName((String) columns[i + 1]);
            column.setColumnClass((Class) columns[i + 2]);
            column.setEditable(false);
        }
        baseBindingGroup.addBinding(binding);
        binding.bind();
        table.setAutoCreateRowSorter(true);
        table.setRowHeight(20);
        return binding;
    }

    /** Binds ${selectedElement.property} of the table to the field's text, value, date, selected item or entity; the field starts disabled. */
    protected Binding bind(JTable table, String property, JComponent field) {
        String target = field instanceof JFormattedTextField ? "value" : field instanceof JTextComponent ? "text"
                : field instanceof JDateChooser ? "date" : field instanceof JComboBox ? "selectedItem" : "entity";
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, table,
                ELProperty.create("${selectedElement." + property + "}"), field, BeanProperty.create(target));
        Object empty = "text".equals(target) ? "" : null;
        binding.setSourceNullValue(empty);
        binding.setSourceUnreadableValue(empty);
        field.setEnabled(false);
        baseBindingGroup.addBinding(binding);
        return binding;
    }

    /** Makes the named columns of the table editable while editing. */
    protected void enableColumns(JTable table, String... columnNames) {
        for (String columnName : columnNames)
            enableColumn(table, columnName, editing);
    }

    /** Lays out label and field pairs, two pairs a row; a String becomes a label, null an empty cell. */
    protected static JPanel grid(Object... labelsAndFields) {
        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup[] columns = new GroupLayout.ParallelGroup[4];
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
        for (int i = 0; i < 4; i++)
            horizontal.addGroup(columns[i] = layout.createParallelGroup(i % 2 == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING));
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        GroupLayout.ParallelGroup row = null;
        for (int i = 0; i < labelsAndFields.length; i++) {
            if (i % 4 == 0)
                vertical.addGroup(row = layout.createParallelGroup(GroupLayout.Alignment.CENTER));
            Object item = labelsAndFields[i];
            Component component = item instanceof String ? new JLabel((String) item) : item == null ? Box.createGlue() : (Component) item;
            if (i % 2 == 0)
                columns[i % 4].addComponent(component);
            else
                columns[i % 4].addComponent(component, 0, 150, Short.MAX_VALUE);
            row.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        }
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        return panel;
    }

    /** A row of buttons aligned right. */
    protected static JPanel row(Component... buttons) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Component button : buttons)
            panel.add(button);
        return panel;
    }

    /** The filters above the header table on the left; on the right the parts top to bottom, its tables (in scroll panes) sharing the height left. */
    protected void arrange(JPanel filters, JTable summaryTable, JComponent... parts) {
        JPanel left = new JPanel(new BorderLayout());
        left.add(filters, BorderLayout.NORTH);
        left.add(new JScrollPane(summaryTable), BorderLayout.CENTER);
        left.setPreferredSize(new Dimension(430, 560));
        JPanel right = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.weightx = 1;
        for (JComponent part : parts) {
            boolean table = part instanceof JTable;
            constraints.weighty = table ? 1 : 0;
            constraints.fill = table ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
            JComponent component = table ? new JScrollPane(part) : part;
            if (table)
                component.setPreferredSize(new Dimension(700, 120));
            right.add(component, constraints);
        }
        getContentPane().setLayout(new BorderLayout(6, 6));
        getContentPane().add(left, BorderLayout.WEST);
        getContentPane().add(right, BorderLayout.CENTER);
        pack();
    }

    /** Appends " AND clause" and its parameter when the value is set (null or "%%" means unset). */
    protected static void where(StringBuilder query, Map<String, Object> param, String clause, String name, Object value) {
        if (value != null && !"%%".equals(value)) {
            query.append(" AND ").append(clause);
            param.put(name, value);
        }
    }

    /** Runs the Load query, re-reading the headers and their details from the database. */
    protected List load(CharSequence query, Map<String, Object> param) {
        Query result = baseEntityManager.createQuery(query.toString())
                .setHint("eclipselink.refresh", "true").setHint("eclipselink.refresh.cascade", "CascadeByMapping");
        for (Map.Entry<String, Object> entry : param.entrySet())
            result.setParameter(entry.getKey(), entry.getValue());
        return result.getResultList();
    }

    /** Shows the header's details (none for a null list) in the detail list, the first one selected. */
    protected static void showDetails(List list, JTable table, List details) {
        list.clear();
        if (details != null)
            list.addAll(details);
        if (!list.isEmpty())
            table.setRowSelectionInterval(0, 0);
    }

    /** The elements of the list on the table's selected rows. */
    protected static <T> List<T> selectedRows(JTable table, List<T> list) {
        List<T> selected = new ArrayList<>();
        for (int row : table.getSelectedRows())
            selected.add(list.get(table.convertRowIndexToModel(row)));
        return selected;
    }

    /** Removes this very object: new detail lines without an id may equal one another. */
    protected static void removeSame(List list, Object element) {
        list.removeIf(item -> item == element);
    }

    /** Shows the lookup dialog by the component and returns the keys of the rows chosen in it. */
    protected static List<Object> choose(LookupDialog dialog, Component near) {
        dialog.loadData();
        dialog.setLocationRelativeTo(near);
        dialog.setVisible(true);
        return dialog.getPrimaryKeyList();
    }

    /** The logged-in user's site in the form's entity manager, or null. */
    protected Site userSite() {
        Site site = LoginInfo.getUser().getSiteCode();
        return site == null ? null : baseEntityManager.find(Site.class, site.getSiteCode());
    }

    /** Deletes the removed details the entity manager holds (on Save) and empties the list. */
    protected void deleteRemoved(List removed) {
        for (Object entity : removed)
            if (baseEntityManager.contains(entity))
                baseEntityManager.remove(entity);
        removed.clear();
    }

    /** Edits the selected record unless it is cancelled (status C), which is said instead. */
    protected void editUnlessCancelled(ActionEvent evt, Character status) {
        if (status != null && status == 'C')
            JOptionPane.showMessageDialog(this, "This record is already cancelled.");
        else
            super.performEdit(evt);
    }

    /** Asks to confirm the delete, then starts the transaction on the selected header (see performEdit); false when either is refused. */
    protected boolean confirmDelete() {
        return JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION
                && performEdit(baseEntityManager, baseTable, baseList);
    }

    /** Approves the selected record in a transaction: approval approves an open one and returns its number, or null when it is not open. */
    protected void approve(Supplier<String> approval) {
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            String number = approval.get();
            baseEntityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, number != null ? number + " has been approved." : "This record is already approved.");
            rowSelectionChanged();
        }
    }

    /**
     * Enables Approve (status N), Print (not C), Edit (N, or A with the Edit Approved right) and Delete (not C) by the
     * selected record's status and the screen's rights; leaves them be while editing or with no selection (null).
     */
    protected void enableByStatus(Character status, JButton approveButton, JButton printButton) {
        if (status == null || editing)
            return;
        approveButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
        printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit") || status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
        deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        stateChanged();
    }

    /** Hook run after the form state changed (Add, Edit, Save, Cancel): forms enable their detail columns and buttons here. */
    protected void stateChanged() {
    }
}
