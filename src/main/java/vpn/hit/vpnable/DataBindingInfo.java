/*
 * Empty class that declares no fields or methods.
 */
package vpn.hit.vpnable;

public class DataBindingInfo {
}
