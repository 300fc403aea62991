package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

public abstract class BaseConverter extends Converter<Object, Object> {

    /** The choices of a combo box bound through this converter (status converters). */
    public ComboBoxModel getModel() {
        return null;
    }
}
