/*
 * Turns a JDBC result set into a read-only, sortable Swing table and can copy out the rows that
 * the current sort and filter show. loadResultSet reads every row into a fresh model and installs
 * a sorter over it. getFilteredModel then walks the view rows back to their model rows.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ResultSetTable extends JTable {

    /** Shows the rows of the result, read-only and sortable; headers are the column labels. */
    public void loadResultSet(ResultSet resultSet) {
        try {
            ResultSetMetaData meta = resultSet.getMetaData();
            ResultModel model = new ResultModel();
            // JDBC columns are numbered from 1, so the loops shift by one when they fill the
            // 0-based row array.
            for (int c = 1; c <= meta.getColumnCount(); c++)
                model.addColumn(meta.getColumnLabel(c));
            while (resultSet.next()) {
                Object[] row = new Object[meta.getColumnCount()];
                for (int c = 0; c < row.length; c++)
                    row[c] = resultSet.getObject(c + 1);
                model.addRow(row);
            }
            setModel(model);
            setRowSorter(new TableRowSorter<TableModel>(model));
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked before setModel runs, so the previous model and
            // sorter stay in place.
            throw new RuntimeException(e);
        }
    }

    /** The rows the sorter's filter shows, in view order. */
    public TableModel getFilteredModel() {
        TableModel source = getModel();
        ResultModel model = new ResultModel();
        for (int c = 0; c < source.getColumnCount(); c++)
            model.addColumn(source.getColumnName(c));
        // With a sorter set, getRowCount counts view rows, so filtered-out rows are skipped and
        // convertRowIndexToModel finds each row's source.
        for (int r = 0; r < getRowCount(); r++) {
            Vector<Object> row = new Vector<Object>();
            for (int c = 0; c < source.getColumnCount(); c++)
                row.add(source.getValueAt(convertRowIndexToModel(r), c));
            model.addRow(row);
        }
        return model;
    }

    private static class ResultModel extends DefaultTableModel {

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Reports the class of the first non-null value, so the sorter compares Comparable
            // values such as numbers by value; an empty or all-null column counts as Object.
            for (int r = 0; r < getRowCount(); r++)
                if (getValueAt(r, column) != null)
                    return getValueAt(r, column).getClass();
            return Object.class;
        }
    }
}
