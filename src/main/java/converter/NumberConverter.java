package converter;

/** Passes the number to the field and turns the field's value (a number or text) back into the property type. */
abstract class NumberConverter extends BaseConverter {

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value == null || value.toString().trim().isEmpty())
            return null;
        if (value instanceof Number)
            return toType((Number) value);
        return toType(Double.valueOf(value.toString().replace(",", "").trim()));
    }

    abstract Number toType(Number value);
}
