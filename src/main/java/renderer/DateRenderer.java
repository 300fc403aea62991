/*
 * Formats Date cell values as two-digit month, two-digit day and four-digit year, separated by
 * slashes, and shows other values, including null, as given.
 */
package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

public class DateRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void setValue(Object value) {
        super.setValue(value instanceof Date ? format.format(value) : value);
    }
}
