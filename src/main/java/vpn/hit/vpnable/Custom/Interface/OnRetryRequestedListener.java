/*
 * Single-method callback; onRetryRequested passes no data and returns nothing.
 */
package vpn.hit.vpnable.Custom.Interface;

public interface OnRetryRequestedListener {
    void onRetryRequested();
}
