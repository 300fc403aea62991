/*
 * Right-aligns table cells and formats numbers with grouping and two decimals, so 1234.5 shows as
 * 1,234.50.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AmountRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Null and non-numeric values are shown unformatted.
        super.setValue(value instanceof Number ? format.format(value) : value);
    }
}
