/*
 * Shows an ad as a modal dialog over a given activity: a coloured card with one remote image, a
 * call-to-action label and an optional close button. A caller builds it with the activity and the
 * ad, then calls show. show inflates and styles the view, creates the dialog and reports an
 * impression. Either button dismisses the dialog, then passes the ad to AdsHelper.
 */
package vpn.hit.vpnable.Custom.Ads.Local;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;

import vpn.hit.vpnable.Custom.Model.Ads;
import vpn.hit.vpnable.R;

public class AdsFullImagePopup
{
    public AdsFullImagePopup(Activity activity, Ads ads)
    {
        this.activity = activity;
        this.ads = ads;
    }

    private Activity activity;
    private Ads ads;

    /**
     * Stays null until show runs; dismiss checks it so an early call does nothing.
     */
    private AlertDialog dialog;

    private View initializeView()
    {
        View view = activity.getLayoutInflater().inflate(R.layout.ads_full_image_popup,null);

        CardView cardView = view.findViewById(R.id.cardView);
        ImageView imgClose = view.findViewById(R.id.imgClose);
        ImageView imgCenter = view.findViewById(R.id.imgCenter);
        TextView txtCta = view.findViewById(R.id.txtCta);

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so a malformed colour in the ad stops show
        // before a dialog exists.
        cardView.setCardBackgroundColor(Color.parseColor(ads.getBackgroundColor()));

        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));
        // The CTA background is replaced with a plain colour here, while the close button keeps
        // its drawable and is only tinted.
        txtCta.setBackgroundColor(Color.parseColor(ads.getCtaBackgroundColor()));

        changeDrawableBackgroundColor(imgClose,ads.getCloseButtonBackgroundColor());

        // With the close button gone, the CTA is the only way out, because the dialog is built
        // non-cancelable.
        imgClose.setVisibility(ads.isHasCloseButton() ? View.VISIBLE : View.GONE);

        View.OnClickListener ocl = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    // Both branches dismiss the dialog first and call AdsHelper afterwards.
                    case R.id.imgClose:
                    {
                        dismiss();
                        AdsHelper.ReportOnClosedClicked(activity,ads);
                        break;
                    }

                    case R.id.txtCta:
                    {
                        dismiss();
                        AdsHelper.HandleClick(activity,ads);
                        break;
                    }
                }
            }
        };

        imgClose.setOnClickListener(ocl);
        txtCta.setOnClickListener(ocl);

        // Glide loads asynchronously, so the dialog can appear before the image fills in.
        Glide.with(activity).load(ads.getImageUrl()).into(imgCenter);

        return view;
    }

    /**
     * Tints the view's existing background drawable, so the target view needs a background in the
     * layout; "#80000000", for example, gives half-transparent black.
     */
    private void changeDrawableBackgroundColor(View view,String color)
    {
        Drawable drawable = view.getBackground();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable,Color.parseColor(color));
    }

    public void show()
    {
        View view = initializeView();

        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.dialog)
                .setView(view)
                .setCancelable(false);


        dialog = builder.create();
        dialog.show();

        // The impression is reported only after dialog.show has returned.
        AdsHelper.ReportImpression(activity,ads);
    }

    public void dismiss()
    {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
