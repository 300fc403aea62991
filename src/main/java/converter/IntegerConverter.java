/*
 * Rounds the field's value to the nearest int, so 2.5 gives 3.
 */
package converter;

public class IntegerConverter extends NumberConverter {

    @Override
    Number toType(Number value) {
        return (int) Math.round(value.doubleValue());
    }
}
