/*
 * Maps one-character quotation status codes to display labels through a two-way map filled in the
 * constructor. convertForward turns a code into its label, convertReverse turns a label back into
 * its code, and getModel lists the labels for a combo box in hash-map order, not insertion order.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class QuotationStatusConverter extends BaseConverter{
    BidiMap map;
    public QuotationStatusConverter()
    {
        map = new DualHashBidiMap();
        map.put('O', "On-Stock");
        map.put('C', "Coming");
        map.put('F', "For Order");
        map.put('I', "Indent");
    }
    
    public Object convertForward(Object arg) {
        if (arg ==null || arg.toString().trim().isEmpty())
            return null;
        Object result = map.get(arg.toString().charAt(0));
        if (result == null)
            return null;
        return result.toString();
    }

    /**
     * Looks up the label's first character and returns the first character of the label it finds:
     * "For Order" gives 'F', then "For Order", then 'F'. This relies on every label starting with
     * its code.
     */
    public Object convertReverse(Object arg) {
        if (arg ==null)
            return null;
        Object result = map.get(arg.toString().charAt(0));
        if (result == null)
            return null;
        return result.toString().charAt(0);
    }
    
    @Override
    public ComboBoxModel getModel()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Object [] status = map.values().toArray();
        for (int i=0; i < status.length; i++)
            model.addElement(status[i].toString());
        return model;
    }
    
}
