/*
 * Maps one-character payment codes to display labels through a two-way map filled in the
 * constructor. convertForward turns a stored code into its label, convertReverse turns a label
 * back into its code, and getModel lists every label for a combo box in hash-map iteration order,
 * not the order of the put calls.
 */
package converter;

import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class PaymentTypeConverter extends BaseConverter{
    BidiMap map;
    public PaymentTypeConverter()
    {
        map = new DualHashBidiMap();
        map.put('M', "Cash");
        map.put('C', "Check");
        map.put('O', "Online");
        map.put('0', "Card - Straight");
        map.put('3', "Card - 3 Months");
        map.put('6', "Card - 6 Months");
        map.put('W', "Withholding Tax");
        map.put('B', "Bank Fee");
    }
    
    /**
     * Only the first character counts, so "3x" also gives "Card - 3 Months"; null or blank input
     * gives null.
     */
    public Object convertForward(Object arg) {
        if (arg ==null || arg.toString().trim().isEmpty())
            return null;
        Object result = map.get(arg.toString().charAt(0));
        if (result == null)
            return null;
        return result.toString();
    }

    /**
     * Matches the whole label exactly: "Card - 3 Months" gives '3', and any other text gives null.
     */
    public Object convertReverse(Object arg) {
        if (arg ==null)
            return null;
        Object result = map.getKey(arg.toString());
        if (result == null)
            return null;
        return result.toString().charAt(0);
    }
    
    @Override
    public ComboBoxModel getModel()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Collection values = map.values();
        for (Object value: values)
            model.addElement(value.toString());
        return model;
    }
    
}
