/*
 * Renders numeric table cells as right-aligned quantities with thousands grouping and at most two
 * decimals, showing any magnitude below one as 0; other value types keep the text set by the
 * superclass.
 */
package renderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class InventoryQuantityRenderer extends DefaultTableCellRenderer {

    /**
     * Groups thousands and drops trailing zeros, so 1234.5 prints as 1,234.5 and 2.0 as 2.
     */
    DecimalFormat format = new DecimalFormat("#,##0.##");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Applies selection colours, font and default text before the quantity text replaces it.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);

        if (value instanceof BigDecimal) {
            Double qty = ((BigDecimal) value).doubleValue();

            // Values strictly between -1 and 1 become zero, so 0.75 shows as 0 while 1.25 shows as
            // 1.25.
            if (Math.abs(qty) < 1) {
                qty = 0D;
            }

            setHorizontalAlignment(SwingConstants.RIGHT);
            setText(format.format(qty));
        }

        // Float and Double take the same path as BigDecimal; at most one check matches.
        if (value instanceof Float) {
            Double qty = ((Float) value).doubleValue();

            if (Math.abs(qty) < 1) {
                qty = 0D;
            }

            setHorizontalAlignment(SwingConstants.RIGHT);
            setText(format.format(qty));
        }

        if (value instanceof Double) {
            Double qty = (Double) value;

            if (Math.abs(qty) < 1) {
                qty = 0D;
            }

            setHorizontalAlignment(SwingConstants.RIGHT);
            setText(format.format(qty));
        }

        return this;
    }
}
