/*
 * Gives each data-entry screen a resizable internal frame that runs its records through one
 * EntityManager: the subclass hands over its table, bound list, entity class, buttons and editable
 * components through the setters, and the frame wires the buttons to Add, Edit, Save, Cancel,
 * Delete and Filter. Add and Edit open a transaction and set editing, Save validates and commits
 * it, Cancel rolls it back, and both return to NORMAL, with updateEditable recomputing the enabled
 * controls after each step. Subclasses adjust this through canSave, canDelete, customSave,
 * customDelete and rowSelectionChanged, and closing the frame rolls back and closes its entity
 * manager and factory.
 */
package form;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import common.LoginInfo;

import entity.BaseEntity;
import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/** The frame every screen stands on: the bound list and table, the Add/Edit/Save/Cancel/Delete/Filter buttons and their hooks. */
public abstract class BaseForm extends JInternalFrame {

    /**
     * ADD makes Save persist instead of update, lets add-only components be edited and makes
     * Cancel drop the new row from the list.
     */
    public enum FormState { NORMAL, ADD, EDIT }

    public String dateFormat = "MM/dd/yyyy";
    public TableCellRenderer quantityRenderer = new QuantityRenderer();
    public TableCellRenderer amountRenderer = new AmountRenderer();

    /**
     * editing is true from Add or Edit until Save succeeds or Cancel runs, and moves together with
     * formState; both feed updateEditable.
     */
    protected FormState formState = FormState.NORMAL;
    protected boolean editing;
    protected String baseTitle;
    protected EntityManager baseEntityManager;
    protected JTable baseTable;
    /**
     * The list the table shows, indexed by model row; the table's view order is converted before
     * any lookup.
     */
    protected List baseList;
    protected Class baseClass;
    protected JComboBox baseFilterCombo;
    protected JTextField baseFilterField;
    protected TableRowSorter baseSorter;
    protected JButton addButton, editButton, saveButton, cancelButton, deleteButton;
    /**
     * Buttons usable only when not editing: viewButtons need no selection, selectionButtons also
     * need a selected row.
     */
    protected List<JButton> viewButtons = new ArrayList<JButton>();
    protected List<JButton> selectionButtons = new ArrayList<JButton>();
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // the screen's entity manager holds a connection of its own, and comes from a factory of its own
                if (baseEntityManager != null && baseEntityManager.isOpen()) {
                    // Rolling back before close drops unsaved edits and releases the row locks
                    // taken by Edit and by nextSeries.
                    if (baseEntityManager.getTransaction().isActive())
                        baseEntityManager.getTransaction().rollback();
                    EntityManagerFactory factory = baseEntityManager.getEntityManagerFactory();
                    baseEntityManager.close();
                    factory.close(); // the factories of "PU" share one session, which logs out with the last of them
                }
            }
        });
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    /**
     * Keeps the title as given but shows it trimmed; a null title throws.
     */
    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle.trim());
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    public void setBaseEntityManager(EntityManager baseEntityManager) {
        this.baseEntityManager = baseEntityManager;
    }

    /**
     * This and setBaseFilterCombo may come in either order, since both fill the combo once both
     * exist. Selection events are skipped while the selection is still adjusting, so the buttons
     * and the hook update once per selection.
     */
    public void setBaseTable(JTable baseTable) {
        this.baseTable = baseTable;
        fillFilterCombo();
        baseTable.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                updateEditable();
                rowSelectionChanged();
            }
        });
    }

    public void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    public void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    public void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
        fillFilterCombo();
    }

    /**
     * Only an empty combo is filled, so a second call adds no duplicate column names.
     */
    private void fillFilterCombo() {
        if (baseTable != null && baseFilterCombo != null && baseFilterCombo.getItemCount() == 0)
            for (int i = 0; i < baseTable.getColumnCount(); i++)
                baseFilterCombo.addItem(baseTable.getColumnName(i));
    }

    /**
     * Pressing Enter in the field runs the same filter as the button.
     */
    public void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
        baseFilterField.addActionListener(this::performFilter);
    }

    public void setBaseFilterButton(JButton button) {
        button.addActionListener(this::performFilter);
        viewButtons.add(button);
    }

    /**
     * Each button setter calls updateEditable so a button wired later still starts in the right
     * enabled state.
     */
    public void setBaseAddButton(JButton button) {
        addButton = button;
        button.addActionListener(this::performAdd);
        updateEditable();
    }

    public void setBaseEditButton(JButton button) {
        editButton = button;
        button.addActionListener(this::performEdit);
        updateEditable();
    }

    public void setBaseSaveButton(JButton button) {
        saveButton = button;
        button.addActionListener(e -> performSave());
        updateEditable();
    }

    public void setBaseCancelButton(JButton button) {
        cancelButton = button;
        button.addActionListener(e -> performCancel());
        updateEditable();
    }

    public void setBaseDeleteButton(JButton button) {
        deleteButton = button;
        button.addActionListener(this::performDelete);
        updateEditable();
    }

    public void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
        updateEditable();
    }

    public void addBaseEditableAlways(List<Component> components) {
        for (Component component : components)
            addBaseEditableAlways(component);
    }

    public void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
        updateEditable();
    }

    public void addBaseEditableOnAdd(List<Component> components) {
        for (Component component : components)
            addBaseEditableOnAdd(component);
    }

    /** The entity of the selected row, or null. */
    public Object fetchEntityFromList() {
        // Returns null when no row is selected or the model row lies past the end of the list.
        if (baseTable == null || baseTable.getSelectedRow() == -1)
            return null;
        int row = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
        return row < baseList.size() ? baseList.get(row) : null;
    }

    /**
     * Runs a plain query on the form's connection; on failure the message is shown and null
     * returned, so callers must check for null.
     */
    public ResultSet getResultSet(String query) {
        try {
            return baseEntityManager.unwrap(Connection.class).createStatement().executeQuery(query);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        }
    }

    /**
     * Counts up the series row and returns its new last number. A new row takes the description of the series
     * named by descriptionCode (or that code). It runs on the form's own connection, inside the open transaction,
     * so the row stays locked until the save commits.
     */
    protected int nextSeries(String code, String descriptionCode) {
        // Example: a row at 41 becomes 42 and 42 is returned; a code with no row yet is inserted
        // at 1 and returns 1, described by descriptionCode's series or by descriptionCode itself.
        // SQL errors become IllegalStateException, a RuntimeException, so one thrown inside
        // performSave's try rolls the save back.
        try {
            Connection connection = baseEntityManager.unwrap(Connection.class);
            try (PreparedStatement update = connection.prepareStatement("UPDATE series SET LastSeries = LastSeries + 1 WHERE SeriesCode = ?")) {
                update.setString(1, code);
                if (update.executeUpdate() == 0) {
                    try (PreparedStatement insert = connection.prepareStatement("INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, Status, CreatedID, CreatedDate) "
                            + "SELECT ?, IFNULL((SELECT SeriesDesc FROM series WHERE SeriesCode = ?), ?), 1, 'A', ?, NOW()")) {
                        insert.setString(1, code);
                        insert.setString(2, descriptionCode);
                        insert.setString(3, descriptionCode);
                        insert.setString(4, LoginInfo.getUser() == null ? null : LoginInfo.getUser().getUserCode());
                        insert.executeUpdate();
                    }
                }
            }
            try (PreparedStatement select = connection.prepareStatement("SELECT LastSeries FROM series WHERE SeriesCode = ?")) {
                select.setString(1, code);
                ResultSet last = select.executeQuery(); // closed with its statement
                // The row exists here, because the update matched it or the insert just made it.
                last.next();
                return last.getInt(1);
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returning false stops Save quietly; the base shows no message, so an override must explain
     * its own refusal.
     */
    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs inside the save transaction before persist or update, so whatever it writes commits or
     * rolls back together with the entity.
     */
    protected void customSave() {
    }

    protected void customDelete() {
    }

    /**
     * Needs a no-argument constructor on baseClass; the new entity is returned so an override can
     * fill it after the row is added and selected.
     */
    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        if (!baseEntityManager.getTransaction().isActive())
            baseEntityManager.getTransaction().begin();
        // The entity goes into the list first so selectRow finds it as the last model row.
        baseList.add(entity);
        selectRow(baseTable, baseList.size() - 1);
        editing = true;
        setFormState(FormState.ADD);
        return entity;
    }

    /**
     * A false result means nothing was selected, and the form stays in NORMAL.
     */
    protected void performEdit(ActionEvent evt) {
        if (!performEdit(baseEntityManager, baseTable, baseList))
            return;
        editing = true;
        setFormState(FormState.EDIT);
    }

    /** Starts the transaction that Save commits or Cancel rolls back on the selected header, reloaded and locked; false when no row is selected. */
    public boolean performEdit(EntityManager entityManager, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        if (!entityManager.getTransaction().isActive())
            entityManager.getTransaction().begin();
        // The refresh rereads the record from the database and holds a write lock on it until Save
        // commits or Cancel rolls back, so another screen editing the same record waits.
        entityManager.refresh(manageSelected(), LockModeType.PESSIMISTIC_WRITE);
        return true;
    }

    /**
     * The selected row's entity as the entity manager holds it. A rollback (Cancel, a refused Save or Delete, a Print)
     * detaches every entity, so a detached one is read again and put back in the list, and the row selected anew.
     */
    protected Object manageSelected() {
        // A new, unsaved entity has no identifier and is returned as it is. Clearing and
        // re-setting the selection fires selection events, so updateEditable and
        // rowSelectionChanged run again on the reloaded object.
        Object entity = fetchEntityFromList();
        Object id = entity == null ? null : baseEntityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
        if (id != null && !baseEntityManager.contains(entity)) {
            int row = baseTable.getSelectedRow();
            baseList.set(baseTable.convertRowIndexToModel(row), entity = baseEntityManager.find(entity.getClass(), id));
            baseTable.clearSelection();
            baseTable.setRowSelectionInterval(row, row);
        }
        return entity;
    }

    protected void performSave() {
        BaseEntity entity = (BaseEntity) fetchEntityFromList();
        if (entity == null || !canSave())
            return;
        // Validation comes before the transaction, and an empty string means no error; any other
        // text is shown and the form stays editing.
        String error = entity.getSaveError();
        if (!error.isEmpty()) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        try {
            if (!baseEntityManager.getTransaction().isActive())
                baseEntityManager.getTransaction().begin();
            customSave();
            if (formState == FormState.ADD)
                baseEntityManager.persist(entity);
            else // merging a managed header would copy its new lines, leaving the originals in the documents' lists
                (baseEntityManager.contains(entity) ? entity : baseEntityManager.merge(entity)).update();
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            if (baseEntityManager.getTransaction().isActive())
                baseEntityManager.getTransaction().rollback();
            JOptionPane.showMessageDialog(this, "Save failed: " + ex.getMessage());
            return;
        }
        // Only after a commit does the form leave editing.
        editing = false;
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    protected void performCancel() {
        // Rolling back first undoes the edit and releases the lock before the list is touched.
        if (baseEntityManager.getTransaction().isActive())
            baseEntityManager.getTransaction().rollback();
        Object entity = fetchEntityFromList();
        if (entity != null && formState == FormState.ADD)
            baseList.removeIf(element -> element == entity); // a refused new record may equal the saved one by key
        else
            manageSelected();
        editing = false;
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    /**
     * The begin below needs no transaction to be open; Delete is disabled while editing, the state
     * in which Add and Edit leave one open.
     */
    protected void performDelete(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (entity == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (!canDelete() || JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            return;
        try {
            baseEntityManager.getTransaction().begin();
            entity = manageSelected();
            customDelete();
            baseEntityManager.remove(entity);
            baseEntityManager.getTransaction().commit();
            // The row leaves the list only after the commit, so a failed delete keeps it shown.
            baseList.remove(entity);
        } catch (RuntimeException ex) {
            // Every runtime failure, not only a reference from other records, is reported as the
            // record being in use; the entity is re-read after the rollback.
            if (baseEntityManager.getTransaction().isActive())
                baseEntityManager.getTransaction().rollback();
            manageSelected();
            JOptionPane.showMessageDialog(this, "Cannot delete this record: it is in use.");
        }
    }

    /** Shows the rows whose column chosen in the filter combo contains the filter text. */
    protected void performFilter(ActionEvent evt) {
        // Text is matched literally and case-insensitively, so "a.b" finds "A.B" but not "axb";
        // with no column chosen every column is searched, and empty text clears the filter. A new
        // sorter is made when the table's sorter was replaced.
        if (baseTable == null)
            return;
        if (baseSorter == null || baseTable.getRowSorter() != baseSorter) {
            baseSorter = new TableRowSorter(baseTable.getModel());
            baseTable.setRowSorter(baseSorter);
        }
        String text = baseFilterField == null ? "" : baseFilterField.getText();
        int column = baseFilterCombo == null ? -1 : baseFilterCombo.getSelectedIndex();
        baseSorter.setRowFilter(text.isEmpty() ? null : column >= 0
                ? RowFilter.regexFilter("(?i)" + Pattern.quote(text), column)
                : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /** Hook run after the selected row changed and the base enabled the buttons for it. */
    protected void rowSelectionChanged() {
    }

    protected void setFormState(FormState formState) {
        this.formState = formState;
        updateEditable();
    }

    /**
     * Takes a model row; a row hidden by the filter has no view row, so nothing is selected.
     */
    public void selectRow(JTable table, int row) {
        if (row < 0 || row >= table.getModel().getRowCount())
            return;
        int viewRow = table.convertRowIndexToView(row);
        if (viewRow >= 0) {
            table.setRowSelectionInterval(viewRow, viewRow);
            table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
        }
    }

    /** Enables the components of the current state: always-editable ones while editing, add-only ones while adding. */
    protected void updateEditable() {
        // Example: in EDIT the always-editable components are enabled and add-only ones stay
        // disabled; Add, Edit and Delete go off, Save and Cancel on, and the table is disabled so
        // the selection cannot change mid-edit.
        boolean selected = fetchEntityFromList() != null;
        for (Component component : baseEditableAlways)
            setEditable(component, editing);
        for (Component component : baseEditableOnAdd)
            setEditable(component, editing && formState == FormState.ADD);
        setEnabled(addButton, !editing);
        setEnabled(editButton, !editing && selected);
        setEnabled(deleteButton, !editing && selected);
        setEnabled(saveButton, editing);
        setEnabled(cancelButton, editing);
        for (JButton button : viewButtons)
            button.setEnabled(!editing);
        for (JButton button : selectionButtons)
            button.setEnabled(!editing && selected);
        if (baseTable != null)
            baseTable.setEnabled(!editing);
    }

    private static void setEnabled(JButton button, boolean enabled) {
        if (button != null)
            button.setEnabled(enabled);
    }

    /**
     * Editable here means enabled, for any component type.
     */
    private static void setEditable(Component component, boolean editable) {
        component.setEnabled(editable);
    }
}
