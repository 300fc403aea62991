/*
 * Returns the given Short, or 0 when it is null.
 */
package common;

public class Utility {

    public static Short getValue(Short value) {
        if (value == null) {
            return 0;
        }
        return value;
    }
}
