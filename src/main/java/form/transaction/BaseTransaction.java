package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import form.BaseForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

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

    /** Starts a transaction on the selected header, reloaded and locked; false when no row is selected. */
    public boolean performEdit(EntityManager entityManager, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        Object entity = list.get(table.convertRowIndexToModel(table.getSelectedRow()));
        if (!entityManager.getTransaction().isActive())
            entityManager.getTransaction().begin();
        entityManager.refresh(entityManager.merge(entity), LockModeType.PESSIMISTIC_WRITE);
        return true;
    }

    public String generateTransactionSeries(String prefix, String site) {
        return generateTransactionSeries(prefix, site, new Date());
    }

    /**
     * The next number of the series kept per prefix, site and year (series row PPyyyy-SITE): PPyyyy-SITE-00001.
     * The row is counted up on the transaction's own connection, so it stays locked until the save commits.
     */
    public String generateTransactionSeries(String prefix, String site, Date date) {
        String code = prefix + new SimpleDateFormat("yyyy").format(date) + "-" + site;
        try {
            Connection connection = baseEntityManager.unwrap(Connection.class);
            PreparedStatement update = connection.prepareStatement("UPDATE series SET LastSeries = LastSeries + 1 WHERE SeriesCode = ?");
            update.setString(1, code);
            if (update.executeUpdate() == 0) {
                PreparedStatement insert = connection.prepareStatement("INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, Status, CreatedID, CreatedDate) "
                        + "SELECT ?, IFNULL((SELECT SeriesDesc FROM series WHERE SeriesCode = ?), ?), 1, 'A', ?, NOW()");
                insert.setString(1, code);
                insert.setString(2, prefix);
                insert.setString(3, prefix);
                insert.setString(4, LoginInfo.getUser() == null ? null : LoginInfo.getUser().getUserCode());
                insert.executeUpdate();
            }
            PreparedStatement select = connection.prepareStatement("SELECT LastSeries FROM series WHERE SeriesCode = ?");
            select.setString(1, code);
            ResultSet last = select.executeQuery();
            last.next();
            return code + "-" + String.format("%05d", last.getInt(1));
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
