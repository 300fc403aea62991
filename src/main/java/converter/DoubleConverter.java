/*
 * Turns a bound field's value back into a Double property value.
 */
package converter;

public class DoubleConverter extends NumberConverter {

    @Override
    Number toType(Number value) {
        return value.doubleValue();
    }
}
