/*
 * Turns a bound field's value back into a Float, with float precision.
 */
package converter;

public class FloatConverter extends NumberConverter {

    @Override
    Number toType(Number value) {
        return value.floatValue();
    }
}
