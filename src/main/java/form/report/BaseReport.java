package form.report;

import control.ResultSetTable;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/** A report screen: a result table filled by native SQL, the base filter over it, copy, and its load on opening. */
public abstract class BaseReport extends BaseForm {

    public BaseReport() {
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                formLoad();
            }
        });
    }

    protected EntityManager entityManager;
    protected ResultSetTable resultTable;
    private JPanel totalRow;

    /**
     * Builds the standard report screen: a row of filters (pairs of label text and component), Load and Print
     * buttons running the given actions, the result table with the base filter and Copy, and a row for totals.
     */
    protected void initReport(Runnable load, Runnable print, Object... filters) {
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        resultTable.setName("resultTable");
        JPanel filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (int i = 0; i < filters.length; i += 2) {
            filterRow.add(new JLabel(filters[i].toString()));
            filterRow.add((Component) filters[i + 1]);
        }
        filterRow.add(button("Load", load));
        filterRow.add(button("Print", print));
        JComboBox filterComboBox = new JComboBox();
        JTextField filterField = new JTextField(15);
        JButton filterButton = new JButton("Filter");
        totalRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel bottom = new JPanel(new BorderLayout());
        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(filterComboBox);
        filterPanel.add(filterField);
        filterPanel.add(filterButton);
        filterPanel.add(button("Copy", this::copyToClipboard));
        bottom.add(filterPanel, BorderLayout.WEST);
        bottom.add(totalRow, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filterRow, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        setSize(900, 600);
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
    }

    private static JButton button(String text, Runnable action) {
        JButton button = new JButton(text);
        button.setName(text.toLowerCase() + "Button");
        button.addActionListener(e -> action.run());
        return button;
    }

    /** Adds a read-only total field to the bottom row. */
    protected JFormattedTextField addTotal(String label) {
        JFormattedTextField field = new JFormattedTextField();
        field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        field.setEditable(false);
        field.setColumns(10);
        field.setName(label);
        totalRow.add(new JLabel(label));
        totalRow.add(field);
        return field;
    }

    /** Fills the table from the query, refreshes the filter combo's columns and applies the base filter. */
    protected void loadTable(String query) {
        resultTable.loadResultSet(getResultSet(query));
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < resultTable.getColumnCount(); i++)
            baseFilterCombo.addItem(resultTable.getColumnName(i));
        baseSorter = null;
        performFilter(null);
    }

    /** The sum of a column over the rows shown. */
    protected double sum(int column) {
        double total = 0;
        for (int row = 0; row < resultTable.getRowCount(); row++)
            if (resultTable.getValueAt(row, column) instanceof Number)
                total += ((Number) resultTable.getValueAt(row, column)).doubleValue();
        return total;
    }

    /** Runs when the screen opens. */
    protected void formLoad() {
    }

    /** Copies the shown rows, with the column names, as tab-separated text. */
    public void copyToClipboard() {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < baseTable.getColumnCount(); column++)
            text.append(column == 0 ? "" : "\t").append(baseTable.getColumnName(column));
        for (int row = 0; row < baseTable.getRowCount(); row++) {
            text.append("\n");
            for (int column = 0; column < baseTable.getColumnCount(); column++) {
                Object value = baseTable.getValueAt(row, column);
                text.append(column == 0 ? "" : "\t").append(value == null ? "" : value);
            }
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }
}
