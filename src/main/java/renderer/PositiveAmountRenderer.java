package renderer;

/** Shows credit memo lines, stored negative, as positive amounts. */
public class PositiveAmountRenderer extends AmountRenderer {

    @Override
    protected void setValue(Object value) {
        super.setValue(value instanceof Number ? Math.abs(((Number) value).doubleValue()) : value);
    }
}
