/*
 * Cell editor that rounds the parsed number to the nearest int.
 */
package editor;

public class IntegerEditor extends NumberEditor {

    public IntegerEditor(String pattern) {
        super(pattern);
    }

    @Override
    Number toType(Number value) {
        return (int) Math.round(value.doubleValue());
    }
}
