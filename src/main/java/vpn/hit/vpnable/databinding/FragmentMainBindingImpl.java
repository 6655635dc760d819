/*
 * Concrete binding for fragment_main: a static table maps eight view ids to slots 1 through 8, and
 * mapBindings fills a nine-slot array from the inflated tree with slot 0 as the root layout. The
 * private constructor casts each slot to its view type and passes them to the parent's
 * constructor. The layout has no variables or observed fields, so a rebind only clears the single
 * dirty flag: invalidateAll sets it, and executeBindings resets it to zero.
 */
package vpn.hit.vpnable.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vpn.hit.vpnable.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view's resource id to its slot in the bindings array; slot 0 is left for the
        // root, which is read separately.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logTv, 1);
        sViewsWithIds.put(R.id.connectionStatus, 2);
        sViewsWithIds.put(R.id.durationTv, 3);
        sViewsWithIds.put(R.id.lastPacketReceiveTv, 4);
        sViewsWithIds.put(R.id.byteInTv, 5);
        sViewsWithIds.put(R.id.byteOutTv, 6);
        sViewsWithIds.put(R.id.vpnBtn, 7);
        sViewsWithIds.put(R.id.selectedServerIcon, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor rather than the slot numbers, e.g.
        // byteInTv comes first and is read from slot 5 because R.id.byteInTv was mapped to 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind as the last step of construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. Access is synchronized because hasPendingBindings and
                // executeBindings read or reset the same field under the same lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; the call stores nothing and returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never requests a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
