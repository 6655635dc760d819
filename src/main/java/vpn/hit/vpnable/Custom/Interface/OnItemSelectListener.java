/*
 * Single-method callback that receives an int position and returns nothing.
 */
package vpn.hit.vpnable.Custom.Interface;

public interface OnItemSelectListener {
    void onItemSelected(int position);
}
