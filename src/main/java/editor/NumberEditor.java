/*
 * Wraps a text field as a table cell editor that shows numbers in a DecimalFormat pattern and
 * reads them back with the same pattern. Subclasses choose the type of the returned number.
 */
package editor;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/** Edits a number as text in the given pattern; blank text, or text that does not parse whole, gives null. */
abstract class NumberEditor extends DefaultCellEditor {

    private final DecimalFormat format;

    private final JTextField field;

    NumberEditor(String pattern) {
        super(new JTextField());
        format = new DecimalFormat(pattern);
        field = (JTextField) getComponent();
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setBorder(new LineBorder(Color.BLACK));
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Only Number values are formatted; anything else reaches the field as it was given.
        return super.getTableCellEditorComponent(table, value instanceof Number ? format.format(value) : value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        String text = field.getText().trim();
        if (text.isEmpty())
            return null;
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        // The parse must use up the whole text: "12abc" stops at index 2 of 5, so it yields null
        // rather than 12.
        return number == null || position.getIndex() != text.length() ? null : toType(number);
    }

    abstract Number toType(Number value);
}
