/*
 * Table cell editor that returns the parsed number as a Double.
 */
package editor;

public class DoubleEditor extends NumberEditor {

    public DoubleEditor(String pattern) {
        super(pattern);
    }

    @Override
    Number toType(Number value) {
        return value.doubleValue();
    }
}
