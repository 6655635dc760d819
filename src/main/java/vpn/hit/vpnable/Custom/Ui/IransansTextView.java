/*
 * TextView that applies TypefaceHelper's main typeface in all three constructors, so it takes
 * effect whether the view is built in code or inflated from layout XML.
 */
package vpn.hit.vpnable.Custom.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import vpn.hit.vpnable.Custom.Helper.TypefaceHelper;

public class IransansTextView extends TextView {

    public IransansTextView(Context context) {
        super(context);
        initialize();
    }

    public IransansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public IransansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface the XML attributes set.
     */
    private void initialize() {
        setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
    }
}
