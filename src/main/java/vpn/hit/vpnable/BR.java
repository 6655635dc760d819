/*
 * Holds the single binding id `_all`, which DataBinderMapperImpl maps back to the string "_all".
 */
package vpn.hit.vpnable;

public class BR {
    public static final int _all = 0;
}
