/*
 * Builds and shows a dialog for one Ads item, filled with its title, description, call-to-action
 * text, colors and center image. show() inflates the view, creates the dialog and reports an
 * impression through AdsHelper, and dismiss() closes the dialog that show() stored. The close
 * button dismisses the dialog and reports a close. The call-to-action dismisses it and hands the
 * ads to AdsHelper.HandleClick.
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

public class AdsImagePopup {

    private Ads ads;
    private Activity activity;
    private AlertDialog dialog;

    public AdsImagePopup(Activity activity, Ads ads) {


        this.activity = activity;
        this.ads = ads;
    }

    private View initializeView() {

        View view = activity.getLayoutInflater().inflate(R.layout.ads_image_popup, null);

        CardView cardView = view.findViewById(R.id.cardView);
        ImageView imgClose = view.findViewById(R.id.imgClose);
        ImageView imgCenter = view.findViewById(R.id.imgCenter);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        TextView txtCta = view.findViewById(R.id.txtCta);



        // Each color field must be a string Color.parseColor accepts, such as "#FF0000", or
        // parseColor throws IllegalArgumentException and the dialog is never shown.
        cardView.setCardBackgroundColor(Color.parseColor(ads.getBackgroundColor()));

        txtTitle.setText(ads.getTitle());
        txtTitle.setTextColor(Color.parseColor(ads.getTitleTextColor()));
        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));
        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));

        changeDrawableBackgroundColor(txtCta,ads.getCtaBackgroundColor());
        changeDrawableBackgroundColor(imgClose,ads.getCloseButtonBackgroundColor());

        // GONE also removes the button from layout, so an ads without a close button can only
        // leave through the call-to-action.
        imgClose.setVisibility(ads.isHasCloseButton() ? View.VISIBLE : View.GONE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The dialog closes first, then the close report is sent.
                if (id == R.id.imgClose) {
                    dismiss();
                    AdsHelper.ReportOnClosedClicked(activity,ads);
                } else if (id == R.id.txtCta) {
                    dismiss();
                    AdsHelper.HandleClick(activity, ads);
                }
            }
        };

        imgClose.setOnClickListener(onClickListener);
        txtCta.setOnClickListener(onClickListener);

        Glide.with(activity).load(ads.getImageUrl()).into(imgCenter);


        return view;
    }


    /**
     * Tints the view's background drawable with the parsed color, keeping its shape from the
     * layout.
     */
    private void changeDrawableBackgroundColor(View view,String color){

        Drawable drawable = view.getBackground();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, Color.parseColor(color));
    }

    public void show() {

        View dialogView = initializeView();
        // Not cancelable, so back presses and outside touches do not close it; only the two
        // buttons do.
        dialog = new AlertDialog.Builder(activity, R.style.dialog)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        dialog.show();

        AdsHelper.ReportImpression(activity,ads);
    }

    /**
     * Does nothing if show() was never called, because dialog is still null.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
