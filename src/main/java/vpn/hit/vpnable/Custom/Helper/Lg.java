/*
 * Declares only native static methods, each taking one String and returning nothing. Calling any
 * of them before the library defining them is loaded throws UnsatisfiedLinkError.
 */
package vpn.hit.vpnable.Custom.Helper;

public class Lg {


    public static native void AHAC(String message);

    public static native void AHAD(String message);

    public static native void MA(String message);

    public static native void SPA(String message);

    public static native void Fcm(String message);

    public static native void WS(String message);

    public static native void AHBC(String message);

    public static native void VSSH(String message);

}
