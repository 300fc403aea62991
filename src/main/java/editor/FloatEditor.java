/*
 * Table cell editor that returns the parsed number as a Float.
 */
package editor;

public class FloatEditor extends NumberEditor {

    public FloatEditor(String pattern) {
        super(pattern);
    }

    @Override
    Number toType(Number value) {
        return value.floatValue();
    }
}
