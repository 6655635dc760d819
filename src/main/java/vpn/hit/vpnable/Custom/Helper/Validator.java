/*
 * True only for non-null, non-empty strings; whitespace-only strings pass.
 */
package vpn.hit.vpnable.Custom.Helper;

public class Validator {
    public static boolean isValid(String value) {
        return !(value == null || value.equals(""));
    }
}
