package renderer;

import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.Converter;

/** Shows a status code as the label its converter gives. */
class ConverterRenderer extends DefaultTableCellRenderer {

    private final Converter<Object, Object> converter;

    ConverterRenderer(Converter<Object, Object> converter) {
        this.converter = converter;
    }

    @Override
    protected void setValue(Object value) {
        super.setValue(converter.convertForward(value));
    }
}
