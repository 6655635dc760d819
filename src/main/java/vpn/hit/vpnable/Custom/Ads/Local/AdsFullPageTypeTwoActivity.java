/*
 * Full-screen activity like the type-one screen, but its layout adds a central image loaded from
 * the ad's image URL next to the icon. onCreate takes the Ads object from the ARG_ADS extra and
 * redirects to SplashActivity when there is none. Otherwise it fills title, description, CTA and
 * colours, then reports an impression with the application context. The back key is ignored.
 * Closing and the CTA both call AdsHelper, then finish with RESULT_OK.
 */
package vpn.hit.vpnable.Custom.Ads.Local;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;

import vpn.hit.vpnable.Custom.Application.MyApplication;
import vpn.hit.vpnable.Custom.Model.Ads;
import vpn.hit.vpnable.Custom.Ui.SplashActivity;
import vpn.hit.vpnable.R;

public class AdsFullPageTypeTwoActivity extends AppCompatActivity
{
    /**
     * Same string as the type-one key, so extras built for one screen also fit the other.
     */
    public static final String ARG_ADS = "ARG_ADS";

    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Applies the fullscreen window flag before the content view is set.
        hideStatusBar();

        setContentView(R.layout.activity_ads_full_page_type_two);

        Bundle bundle = getIntent().getExtras();

        if (bundle.containsKey(ARG_ADS))
        {
            ads = (Ads) bundle.getSerializable(ARG_ADS);
        }

        // Reached when the key is absent or holds null. Returning right after finish prevents
        // initializeUiComponent from dereferencing a null ad.
        if (ads == null)
        {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        initializeUiComponent();

        // Counted only on the successful path, once every view has been populated.
        AdsHelper.ReportImpression(MyApplication.context,ads);
    }

    @Override
    public void onBackPressed()
    {
        // Back is disabled; the ad closes only through its buttons.
    }

    private void hideStatusBar()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void initializeUiComponent()
    {
        LinearLayout lnlContainer = findViewById(R.id.lnlContainer);
        ImageView imgClose = findViewById(R.id.imgClose);
        ImageView imgIcon = findViewById(R.id.imgIcon);
        ImageView imgCenter = findViewById(R.id.imgCenter);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtDescription = findViewById(R.id.txtDescription);
        TextView txtCta = findViewById(R.id.txtCta);

        txtTitle.setText(ads.getTitle());
        // Each colour string goes through Color.parseColor, which throws on an unrecognised value.
        // "#FF0000" gives red, while "red1" would crash onCreate.
        txtTitle.setTextColor(Color.parseColor(ads.getTitleTextColor()));

        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));

        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));

        lnlContainer.setBackgroundColor(Color.parseColor(ads.getBackgroundColor()));

        // Tinting keeps the drawables' shapes from the layout and only recolours them, unlike the
        // container, whose background is replaced.
        changeDrawableBackgroundColor(txtCta,ads.getCtaBackgroundColor());
        changeDrawableBackgroundColor(imgClose,ads.getCloseButtonBackgroundColor());

        // A hidden close button leaves the CTA as the only exit.
        imgClose.setVisibility(ads.isHasCloseButton() ? View.VISIBLE : View.GONE);

        View.OnClickListener ocl = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.imgClose:
                    {
                        // AdsHelper runs first, then closeActivity, in both branches.
                        AdsHelper.ReportOnClosedClicked(MyApplication.context,ads);
                        closeActivity();
                        break;
                    }

                    case R.id.txtCta:
                    {
                        AdsHelper.HandleClick(MyApplication.context,ads);
                        closeActivity();
                        break;
                    }
                }
            }
        };

        imgClose.setOnClickListener(ocl);
        txtCta.setOnClickListener(ocl);

        // Glide ties both asynchronous loads to this activity, so the text can show before the
        // images arrive.
        Glide.with(this).load(ads.getIconUrl()).into(imgIcon);
        Glide.with(this).load(ads.getImageUrl()).into(imgCenter);

    }

    /**
     * Requires the target view to have a background drawable, which is wrapped and tinted in
     * place.
     */
    private void changeDrawableBackgroundColor(View view,String color)
    {
        Drawable drawable = view.getBackground();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable,Color.parseColor(color));
    }

    private void closeActivity()
    {
        // The same RESULT_OK is returned for both buttons, so the caller cannot tell them apart
        // from the result.
        setResult(RESULT_OK,new Intent());
        finish();
    }

}
