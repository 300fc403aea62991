/*
 * Maps a customer's one-letter type code to its display word and back through a two-way map, so
 * both directions share one table.
 */
package converter;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/** A customer's Type: D, U or B <-> the choices of CustomerPanel's Type combo. */
public class CustomerTypeConverter extends BaseConverter{
    BidiMap map;
    public CustomerTypeConverter()
    {
        map = new DualHashBidiMap();
        map.put('D', "Declared");
        map.put('U', "Undeclared");
        map.put('B', "Branch");
    }

    public Object convertForward(Object arg) {
        if (arg ==null || arg.toString().trim().isEmpty())
            return null;
        // Only the first character counts: "Dx" gives "Declared", and an unknown letter gives
        // null.
        return map.get(arg.toString().charAt(0));
    }

    public Object convertReverse(Object arg) {
        if (arg ==null)
            return null;
        return map.getKey(arg.toString());
    }
}
