/*
 * Stand-in for the data-binding runtime's DataBindingComponent (not served by any registry here).
 * This app's layouts use no binding adapters, so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
