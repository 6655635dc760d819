/*
 * Declares one native static String-to-String method, decrypt, resolved from a loaded native
 * library.
 */
package vpn.hit.vpnable.Custom.Helper;

public class EncryptionHelper {


    public static native String decrypt(String input);

}
