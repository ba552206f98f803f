/*
 * Converts any object to its string form, passing null through as null.
 */
package kd.scm.common.helper.apiconnector.api.util;

public class Parser {
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }
}
