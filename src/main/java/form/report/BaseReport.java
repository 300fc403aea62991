package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.BaseEntity;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import renderer.DateRenderer;

import report.ReportLoader;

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
     * buttons running the given actions, wrapped onto more rows when the screen is too narrow for them, the result table with the base filter and Copy, and a row for totals.
     */
    protected void initReport(Runnable load, Runnable print, Object... filters) {
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        resultTable.setName("resultTable");
        JPanel filterRow = new JPanel(new WrapLayout());
        for (int i = 0; i < filters.length; i += 2) {
            JPanel filter = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            filter.add(new JLabel(filters[i].toString()));
            filter.add((Component) filters[i + 1]);
            filterRow.add(filter);
        }
        filterRow.add(button("Load", load));
        filterRow.add(button("Print", print));
        JComboBox filterComboBox = new JComboBox();
        JTextField filterField = new JTextField(15);
        JButton filterButton = new JButton("Filter");
        filterComboBox.setName("filterComboBox");
        filterField.setName("filterField");
        filterButton.setName("filterButton");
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

    /** A FlowLayout as tall as the rows its components wrap into at the width of the container's parent. */
    private static class WrapLayout extends FlowLayout {

        WrapLayout() {
            super(LEFT);
        }

        @Override
        public Dimension preferredLayoutSize(Container target) {
            Insets insets = target.getInsets();
            int width = target.getParent() == null ? 0 : target.getParent().getWidth();
            int maxWidth = width - insets.left - insets.right - getHgap() * 2;
            if (maxWidth <= 0)
                return super.preferredLayoutSize(target);
            int x = 0, rowHeight = 0, height = insets.top + insets.bottom + getVgap();
            for (Component component : target.getComponents()) {
                Dimension size = component.getPreferredSize();
                if (x > 0 && x + size.width > maxWidth) {
                    height += rowHeight + getVgap();
                    x = rowHeight = 0;
                }
                x += (x > 0 ? getHgap() : 0) + size.width;
                rowHeight = Math.max(rowHeight, size.height);
            }
            return new Dimension(maxWidth, height + rowHeight + getVgap());
        }
    }

    /** The amount of a sales line at its net price. */
    protected static final String NET_PRICE = "(withdrawal.Price * (1 + withdrawal.Percentage1) * (1 + withdrawal.Percentage2)"
            + " * (1 + withdrawal.Percentage3) * (1 + withdrawal.Percentage4) * (1 + withdrawal.Percentage5) + withdrawal.Direct1)";

    /** The amount of a sales line as delivered: its released quantity at its net price (withdrawal.Amount is what the customer owes). */
    protected static final String AMOUNT = NET_PRICE + " * withdrawal.ReleasedQuantity";

    /** The cost of a sales line: the price of the receiving line it was delivered from, else the item's cost. */
    protected static final String COST = "withdrawal.ReleasedQuantity * IFNULL(receiving.Price, IFNULL(item.Cost, 0))";

    /** Lines (memo lines aside) of approved DR and SA sales delivered in the period, with their item, group, site, customer, salesman and receiving line. */
    protected static String sales(JDateChooser from, JDateChooser to) {
        return " FROM withdrawalsummary"
                + " JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo"
                + " JOIN item ON item.ItemCode = withdrawal.ItemCode"
                + " JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode"
                + " JOIN site ON site.SiteCode = withdrawalsummary.SiteCode"
                + " LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode"
                + " LEFT JOIN salesman ON salesman.SalesManCode = withdrawalsummary.SalesManCode"
                + " LEFT JOIN receiving ON receiving.ReceivingID = withdrawal.ReceivingID"
                + " WHERE withdrawalsummary.TypeCode IN ('DR', 'SA') AND withdrawalsummary.Status = 'A' AND withdrawal.MemoNo IS NULL"
                + period("withdrawalsummary.DeliveryDate", from, to);
    }

    /** Lines (memo items aside) of the EXPENSES receivings, not cancelled, received in the period, with their item, site and supplier. */
    protected static String expenses(JDateChooser from, JDateChooser to) {
        return " FROM receivingsummary"
                + " JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo"
                + " JOIN item ON item.ItemCode = receiving.ItemCode"
                + " JOIN site ON site.SiteCode = receivingsummary.SiteCode"
                + " LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode"
                + " WHERE receivingsummary.TypeCode = 'EXPENSES' AND receivingsummary.Status <> 'C' AND item.ItemGroupCode <> 'MEMO'"
                + period("receivingsummary.ActualReceivedDate", from, to);
    }

    /** The bounds of the period the dates give on the column's day; an empty date leaves its side open. */
    protected static String period(String column, JDateChooser from, JDateChooser to) {
        return (from.getDate() == null ? "" : " AND DATE(" + column + ") >= " + literal(from.getDate()))
                + (to.getDate() == null ? "" : " AND DATE(" + column + ") <= " + literal(to.getDate()));
    }

    /** " AND column = key" for the entity chosen in the lookup, nothing when none is. */
    protected static String and(String column, BaseLookup lookup) {
        return lookup.getEntity() == null ? "" : " AND " + column + " = " + literal(key(lookup));
    }

    /** The primary key of the entity chosen in the lookup, or null. */
    protected static String key(BaseLookup lookup) {
        return lookup.getEntity() == null ? null : ((BaseEntity) lookup.getEntity()).getPrimarykey().toString();
    }

    /** The value as an SQL string literal (a date as its day). */
    protected static String literal(Object value) {
        String text = value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format(value) : value.toString();
        return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    protected static BaseLookup lookup(BaseLookup.LookupType type, String name) {
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(type);
        lookup.setName(name);
        return lookup;
    }

    /** An empty date chooser in the screens' format; left empty, it leaves its side of the period open. */
    protected JDateChooser dateField(String name) {
        JDateChooser field = new JDateChooser();
        field.setName(name);
        field.setDateFormatString(dateFormat);
        // the editor is only as wide as the pattern's letters: widen it to a whole date's digits
        field.setPreferredSize(new Dimension(new JTextField("00/00/00000").getPreferredSize().width
                + field.getCalendarButton().getPreferredSize().width, field.getPreferredSize().height));
        return field;
    }

    /** Shows the loaded rows' amounts and dates in the screens' formats. */
    protected void setDefaultRenderers() {
        resultTable.setDefaultRenderer(Double.class, amountRenderer);
        resultTable.setDefaultRenderer(Date.class, new DateRenderer());
    }

    /** Shows the message for the first required lookup left empty (pairs of name and lookup); true when there is none. */
    protected boolean check(JDateChooser from, JDateChooser to, Object... required) {
        String message = null;
        for (int i = 0; i < required.length && message == null; i += 2)
            if (((BaseLookup) required[i + 1]).getEntity() == null)
                message = "Please select " + required[i];
        if (message != null)
            JOptionPane.showMessageDialog(this, message);
        return message == null;
    }

    /** Prints the rows shown with the report of this name, given pairs of parameter name and value. */
    protected void printTable(String report, Object... parameters) {
        HashMap map = new HashMap();
        for (int i = 0; i < parameters.length; i += 2)
            map.put(parameters[i], parameters[i + 1]);
        try {
            ReportLoader.loadReport(report, resultTable.getFilteredModel(), map);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
}
