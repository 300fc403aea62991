/*
 * Gives a modal pick list. A subclass builds a native SQL query in query, binds each value through
 * param so the placeholders and the parameters list stay in step, and sets entityClass. loadData
 * runs the query on the entity manager's JDBC connection, fills the table and then calls the
 * format hook. Typing in the filter field narrows the shown rows. Select, Enter or a double click
 * records column 0 of each chosen row and closes the dialog, after which callers read
 * getPrimaryKey or getPrimaryKeyList.
 */
package lookup;

import control.ResultSetTable;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableRowSorter;

/** A modal list that runs its native query with its parameters; the first column of each chosen row is the primary key of entityClass. */
public abstract class LookupDialog extends JDialog {

    protected StringBuilder query = new StringBuilder();
    /**
     * Bound by position: the i-th entry fills the (i+1)-th placeholder.
     */
    protected List<Object> parameters = new ArrayList<Object>();
    protected JTable table = new ResultSetTable();
    protected Class entityClass;
    protected EntityManager entityManager;
    private JTextField filterField = new JTextField(20);
    private List<Object> primaryKeyList = new ArrayList<Object>();

    public LookupDialog(BaseForm parent, EntityManager entityManager) {
        // The dialog is owned by the form's window and blocks the whole application until it is
        // closed.
        super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), ModalityType.APPLICATION_MODAL);
        this.entityManager = entityManager;
        table.setName("lookupTable");
        JButton selectButton = new JButton("Select");
        JButton cancelButton = new JButton("Cancel");
        selectButton.addActionListener(e -> select());
        cancelButton.addActionListener(e -> dispose());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    select();
            }
        });
        // Enter in the table selects instead of moving to the next row; the default button covers
        // Enter elsewhere in the dialog.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "select");
        table.getActionMap().put("select", new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                select();
            }
        });
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { filter(); }
            public void removeUpdate(DocumentEvent e) { filter(); }
            public void changedUpdate(DocumentEvent e) { filter(); }
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Filter"));
        top.add(filterField);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(selectButton);
        bottom.add(cancelButton);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(selectButton);
        setSize(640, 420);
    }

    /** The placeholder of a value bound to the query, in the order the query text uses them. */
    protected String param(Object value) {
        // The value is added at the moment the placeholder is appended, so calls must come in the
        // same order as the ? marks in the text.
        parameters.add(value);
        return "?";
    }

    /** Runs the query into the table. */
    public void loadData() {
        try {
            PreparedStatement statement = entityManager.unwrap(Connection.class).prepareStatement(query.toString());
            for (int i = 0; i < parameters.size(); i++)
                statement.setObject(i + 1, parameters.get(i));
            ((ResultSetTable) table).loadResultSet(statement.executeQuery());
            // format runs only after rows are loaded, since subclasses address columns by index.
            // Any failure shows its message instead, and format is skipped.
            format();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /** Hook: column widths and renderers. */
    protected void format() {
    }

    private void filter() {
        // The typed text is quoted, so it matches literally and ignoring case, anywhere in any
        // column. For example, "a.b" matches only the text a.b. An empty field shows all rows
        // again.
        if (table.getRowSorter() instanceof TableRowSorter)
            ((TableRowSorter) table.getRowSorter()).setRowFilter(filterField.getText().isEmpty() ? null
                    : RowFilter.regexFilter("(?i)" + Pattern.quote(filterField.getText())));
    }

    private void select() {
        // The list is cleared first, so each selection replaces any earlier one.
        primaryKeyList.clear();
        for (int row : table.getSelectedRows())
            primaryKeyList.add(table.getModel().getValueAt(table.convertRowIndexToModel(row), 0));
        dispose();
    }

    /** The key of the first chosen row, or null when nothing was chosen. */
    public Object getPrimaryKey() {
        return primaryKeyList.isEmpty() ? null : primaryKeyList.get(0);
    }

    public List<Object> getPrimaryKeyList() {
        // The dialog's own list is returned, not a copy.
        return primaryKeyList;
    }

    public Class getEntityClass() {
        return entityClass;
    }
}
