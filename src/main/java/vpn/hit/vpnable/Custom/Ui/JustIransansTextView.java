/*
 * TextView that applies TypefaceHelper's Iransans typeface in all three constructors, so it takes
 * effect whether the view is built in code or inflated from layout XML.
 */
package vpn.hit.vpnable.Custom.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import vpn.hit.vpnable.Custom.Helper.TypefaceHelper;

public class JustIransansTextView extends TextView {

    public JustIransansTextView(Context context) {
        super(context);
        initialize();
    }

    public JustIransansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public JustIransansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Runs after the superclass constructor has applied the attributes, so this typeface overrides
     * any set in XML.
     */
    private void initialize() {
        setTypeface(TypefaceHelper.getInstance(getContext()).getIransansTypeface());
    }
}
