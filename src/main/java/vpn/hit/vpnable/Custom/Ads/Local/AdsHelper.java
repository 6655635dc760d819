package vpn.hit.vpnable.Custom.Ads.Local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import vpn.hit.vpnable.Custom.Api.DynamicRequest;
import vpn.hit.vpnable.Custom.Api.OnRequestStateChange;
import vpn.hit.vpnable.Custom.Api.Request.ReportAdsActionRequest;
import vpn.hit.vpnable.Custom.Api.Response.ReportAdsActionResponse;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Helper.SharedPreferencesHelper;
import vpn.hit.vpnable.Custom.Helper.UtilsDso;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Model.Ads;
import vpn.hit.vpnable.R;

/**
 * مدیریت نمایش انواع تبلیغات در اکتیویتی های مختلف اپلی​کشن
 */
public class AdsHelper {

    //report type id list :
    private static final int ADS_REPORT_TYPE_IMPRESSION = 1;
    private static final int ADS_REPORT_TYPE_ON_CLOSED_CLICKED = 2;
    private static final int ADS_REPORT_TYPE_ON_CTA_CLICKED = 3;


    //ads type id list :

    private static final int ADS_TYPE_GIF_POPUP = 1;
    private static final int ADS_TYPE_IMAGE_POPUP = 2;
    private static final int ADS_TYPE_UNDER_TOOLBAR = 3;
    private static final int ADS_TYPE_ACTIVITY_TYPE_ONE = 4;
    private static final int ADS_TYPE_FULL_IMAGE_POPUP = 5;
    private static final int ADS_TYPE_ACTIVITY_TYPE_TWO = 6;
    private static final int ADS_TYPE_ON_BOTTOM_OF_SCREEN = 7;

    //ads show position id list :
    private static final int ADS_POSITION_ON_MAIN_ACTIVITY_OPENED = 2;
    private static final int ADS_POSITION_ON_SPLASH_ADMOB_ADS_FAILED_TO_LOAD = 3;
    private static final int ADS_POSITION_ON_AC_ADMOB_ADS_FAILED_TO_LOAD = 4;
    private static final int ADS_POSITION_ON_AD_ADMOB_ADS_FAILED_TO_LOAD = 5;
    private static final int ADS_POSITION_ON_BC_ADMOB_ADS_FAILED_TO_LOAD = 6;


    /**
     * Name of the shared preferences that stores ads show counts
     */
    public static final String SHP_NAME = "ADS";

    /**
     * Preloads the image and icon of every ad into Glide's disk cache so later popups and views
     * can load them from cache. It only checks the run count; position, show limit, country and
     * locale are not checked here.
     */
    public static void preLoadImages(Context context) {
        int currentRunCount = ApplicationUtility.with(context).getRunCount();
        List<Ads> ads = ApplicationUtility.with(context).getAdsList();


        for (Ads current : ads) {

            //preload images only for ads whose minimum run count is reached, as when showing
            if (current.getMinimumRunCount() <= currentRunCount) {

                // Null or empty URLs are skipped so no empty load is queued. The image and the
                // icon are checked separately.
                if (current.getImageUrl()!=null && !current.getImageUrl().isEmpty())
                    Glide.with(context).load(current.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();

                if (current.getIconUrl()!=null && !current.getIconUrl().isEmpty())
                    Glide.with(context).load(current.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();

            }
        }
    }

    public static void HandleClick(Context context,Ads ads){
        // Returns before reporting or storing anything when either argument is null.
        if (context == null || ads == null) return;

        //report when user clicked on ads CTA
        ReportOnCtaClicked(context,ads);

        //set stored show count to the ads show limit to prevent user see a same ads again
        if (!ads.isFixed()){
            // getFirstAds only picks an ad whose stored count is below getShowCount(). Storing the
            // limit itself stops it from being picked again. For example, with a limit of 3 the
            // stored value becomes 3, and 3 < 3 is false. Fixed ads keep their count and stay
            // eligible.
            new SharedPreferencesHelper(context, AdsHelper.SHP_NAME).putInt(ads.getHash(),ads.getShowCount());
        }

        // Any other action type id does nothing here. The CTA report and the stored count still
        // apply.
        switch (ads.getAdsActionTypeId()) {

            case 1:
                //Open Application In Play Store
                UtilsDso.openPlayStoreAppPage(context, ads.getAdsActionData());
                break;

            case 2:
                //Open Application In Cafebazaar
                UtilsDso.openCafebazaar(context, ads.getAdsActionData());
                break;

            case 3:
                //Open Url In Browser
                UtilsDso.openUrl(context, ads.getAdsActionData());
                break;
        }
    }

    private static void sendReportAdsActionRequestToServer(Context context,Ads ads,int reportTypeId){
        // Nothing is sent for a null context, a null ads or an ad with shouldReport off. The
        // callbacks are empty, so the result and any error are dropped and never retried.
        if (context!=null && ads!=null && ads.isShouldReport()){

            String hash = ApplicationUtility.with(context).getUserHash();
            ReportAdsActionRequest request = new ReportAdsActionRequest(ads.getAdsId(),reportTypeId,hash);

            DynamicRequest<ReportAdsActionResponse> dynamicRequest = new DynamicRequest<>(context, request, new OnRequestStateChange<ReportAdsActionResponse>() {
                @Override
                public void onStart() {

                }
                @Override
                public void onResponse(ReportAdsActionResponse response) {

                }
                @Override
                public void onError(VolleyError error) {

                }
            });
            dynamicRequest.send();
        }

    }

    public static void ReportImpression(Context context,Ads ads){
        sendReportAdsActionRequestToServer(context,ads,ADS_REPORT_TYPE_IMPRESSION);
    }
    public static void ReportOnClosedClicked(Context context,Ads ads){
        sendReportAdsActionRequestToServer(context,ads,ADS_REPORT_TYPE_ON_CLOSED_CLICKED);
    }
    public static void ReportOnCtaClicked(Context context,Ads ads){
        sendReportAdsActionRequestToServer(context,ads,ADS_REPORT_TYPE_ON_CTA_CLICKED);
    }




    public void showFirstOnMainActivityOpenedAds(Activity activity,boolean isLoading) {
        if (activity == null) return;

        // The lookup runs before the isLoading check, so a matching ad is found even when nothing
        // is shown.
        Ads ads = getFirstAds(activity,ADS_POSITION_ON_MAIN_ACTIVITY_OPENED);

        if (ads != null) {

            //if admob ads is loading, then it does not show
            if (isLoading) return;

            // Only popup types are shown at this position. An ad of any other type is ignored and
            // its count is not increased, and no other ad is tried.
            switch (ads.getAdsTypeId()) {
                case ADS_TYPE_GIF_POPUP:
                    new AdsGifPopup(activity,ads).show();
                    // The count goes up after each show. Once it reaches the ad's show limit,
                    // getFirstAds skips that ad.
                    increaseShowCount(activity,ads.getHash());
                    break;
                case ADS_TYPE_IMAGE_POPUP:
                    new AdsImagePopup(activity,ads).show();
                    increaseShowCount(activity,ads.getHash());
                    break;
                case ADS_TYPE_FULL_IMAGE_POPUP:
                    new AdsFullImagePopup(activity,ads).show();
                    increaseShowCount(activity,ads.getHash());
                    break;
            }
        }

    }
    public void showFirstOnSplashAdmobAdsFailedToLoadAds(Activity activity, int requestCodeOfAdmobAds) {
        if (activity == null) return;

        Ads ads = getFirstAds(activity,ADS_POSITION_ON_SPLASH_ADMOB_ADS_FAILED_TO_LOAD);

        if (ads == null) return;

        // Only the two full-page activity types are handled here. The show count is not increased
        // on this path.
        switch (ads.getAdsTypeId()) {

            case ADS_TYPE_ACTIVITY_TYPE_ONE:
                Bundle b = new Bundle();
                // Ads is passed as a Serializable extra under the key the started activity reads.
                b.putSerializable(AdsFullPageTypeOneActivity.ARG_ADS, ads);
                Intent intent = new Intent(activity, AdsFullPageTypeOneActivity.class);
                intent.putExtras(b);
                // The caller's request code is passed through, so the result arrives in the
                // caller's onActivityResult under that code.
                activity.startActivityForResult(intent, requestCodeOfAdmobAds);
                break;
            case ADS_TYPE_ACTIVITY_TYPE_TWO:
                Bundle b2 = new Bundle();
                b2.putSerializable(AdsFullPageTypeTwoActivity.ARG_ADS, ads);
                Intent intent2 = new Intent(activity, AdsFullPageTypeTwoActivity.class);
                intent2.putExtras(b2);
                activity.startActivityForResult(intent2, requestCodeOfAdmobAds);
                break;
        }
    }
    public void showFirstOnAcAdmobAdsFailedToLoadAds(Activity activity) {

        if (activity == null) return;

        Ads ads = getFirstAds(activity,ADS_POSITION_ON_AC_ADMOB_ADS_FAILED_TO_LOAD);

        if (ads == null) return;

        // Same popup dispatch and count increase as the main-activity position. Any other type is
        // ignored.
        switch (ads.getAdsTypeId()) {
            case ADS_TYPE_GIF_POPUP:
                new AdsGifPopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
            case ADS_TYPE_IMAGE_POPUP:
                new AdsImagePopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
            case ADS_TYPE_FULL_IMAGE_POPUP:
                new AdsFullImagePopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
        }
    }
    public void showFirstOnAdAdmobAdsFailedToLoadAds(Activity activity) {
        if (activity == null) return;

        Ads ads = getFirstAds(activity,ADS_POSITION_ON_AD_ADMOB_ADS_FAILED_TO_LOAD);

        if (ads == null) return;

        switch (ads.getAdsTypeId()) {
            case ADS_TYPE_GIF_POPUP:
                new AdsGifPopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
            case ADS_TYPE_IMAGE_POPUP:
                new AdsImagePopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
            case ADS_TYPE_FULL_IMAGE_POPUP:
                new AdsFullImagePopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
        }
    }
    public void showFirstOnBcAdmobAdsFailedToLoadAds(Activity activity) {
        if (activity == null) return;

        Ads ads = getFirstAds(activity,ADS_POSITION_ON_BC_ADMOB_ADS_FAILED_TO_LOAD);

        if (ads == null) return;

        switch (ads.getAdsTypeId()) {
            case ADS_TYPE_GIF_POPUP:
                new AdsGifPopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
            case ADS_TYPE_IMAGE_POPUP:
                new AdsImagePopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
            case ADS_TYPE_FULL_IMAGE_POPUP:
                new AdsFullImagePopup(activity,ads).show();
                increaseShowCount(activity,ads.getHash());
                break;
        }
    }

    /**
     * Runs the same filters as showFirstOnSplashAdmobAdsFailedToLoadAds, so true means that call
     * would find an ad. That call still shows only the two activity types.
     */
    public boolean isOnSplashAdmobAdsFailedToLoadAdsExits(Context context) {
        //checks whether there is an ads to show when splash admob ads failed to load
        if (context == null) return false;
        Ads ads = getFirstAds(context,ADS_POSITION_ON_SPLASH_ADMOB_ADS_FAILED_TO_LOAD);
        return ads != null;
    }

    /**
     * returns the first ads with the given show position that passed the minimum run count,
     * is under its show limit, fits the user's country condition and matches the user's language
     * @param context context used to read settings and ads list
     * @param ads_show_position_id show position of the ads
     * @return first matching ads or null
     */
    public Ads getFirstAds(Context context,int ads_show_position_id) {
        // Compared with the ad locale by equals on the language code alone, e.g. "fa" for a
        // "fa_IR" locale. The ad locale must therefore be a bare language code.
        String currentUserLanguageCode = context.getResources().getConfiguration().locale.getLanguage();
        int currentRunCount = ApplicationUtility.with(context).getRunCount();
        boolean currentUserIsIranian = ApplicationUtility.with(context).isIranian();
        List<Ads> ads = ApplicationUtility.with(context).getAdsList();

        // The order of the list decides the result: the first ad that passes every check wins. An
        // empty list returns null.
        for (Ads current : ads) {
            //if that ads has right show position, if that go next condition
            if (current.getAdsShowPositionId() == ads_show_position_id) {
                //if current run count is less than limited ads run count, then application ignore show ads
                if (current.getMinimumRunCount() <= currentRunCount) {
                    // if ads show count equal larger than ads show limit count , so application will be ignore show ads
                    boolean adsShowCountNotOverLimit = getShowCount(context, current.getHash()) < current.getShowCount();

                    // if show ads just to iranian user and user is not iranian, ads will be not shown
                    boolean currentUserCanSeeThisAds = !current.isJustShowToIranianUser() || (current.isJustShowToIranianUser() && currentUserIsIranian);

                    //if ads does not has locale, ads for all languages,
                    // otherwise, ads language must be like user language to show to him
                    boolean adsLocaleIsValid = !Validator.isValid(current.getLocale()) || (Validator.isValid(current.getLocale()) && current.getLocale().equals(currentUserLanguageCode));

                    if (adsShowCountNotOverLimit && currentUserCanSeeThisAds && adsLocaleIsValid) {
                        return current;
                    }
                }
            }
        }

        return null;
    }
    /**
     * Same filters as the position overload, but it matches on ad type instead of position. The
     * argument order is swapped so both overloads can exist with (int, Context) and (Context,
     * int).
     */
    public Ads getFirstAds(int ads_type_id,Context context) {
        String currentUserLanguageCode = context.getResources().getConfiguration().locale.getLanguage();
        int currentRunCount = ApplicationUtility.with(context).getRunCount();
        boolean currentUserIsIranian = ApplicationUtility.with(context).isIranian();
        List<Ads> ads = ApplicationUtility.with(context).getAdsList();

        for (Ads current : ads) {
            //if that ads has right id type, if that go next condition
            if (current.getAdsTypeId() == ads_type_id) {

                //if current run count is less than limited ads run count, then application ignore show ads
                if (current.getMinimumRunCount() <= currentRunCount) {
                    // if ads show count equal larger than ads show limit count , so application will be ignore show ads
                    boolean adsShowCountNotOverLimit = getShowCount(context, current.getHash()) < current.getShowCount();

                    // if show ads just to iranian user and user is not iranian, ads will be not shown
                    boolean currentUserCanSeeThisAds = !current.isJustShowToIranianUser() || (current.isJustShowToIranianUser() && currentUserIsIranian);

                    //if ads does not has locale, ads for all languages,
                    // otherwise, ads language must be like user language to show to him
                    boolean adsLocaleIsValid = !Validator.isValid(current.getLocale()) || (Validator.isValid(current.getLocale()) && current.getLocale().equals(currentUserLanguageCode));

                    if (adsShowCountNotOverLimit && currentUserCanSeeThisAds && adsLocaleIsValid) {
                        return current;
                    }
                }
            }
        }

        return null;
    }

    /**
     * increase show count of ads
     * @param context context used to open shared preferences
     * @param hash hash of the ads
     */
    private void increaseShowCount(Context context, String hash) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, SHP_NAME);
        // Read and write are separate calls, so the increment is not atomic across threads.
        int currentShowCount = sharedPreferencesHelper.getInt(hash, 0);
        sharedPreferencesHelper.putInt(hash, ++currentShowCount);
    }

    /**
     * get show count of ads
     * @param context context used to open shared preferences
     * @param hash hash of the ads
     * @return stored show count, 0 if none
     */
    private int getShowCount(Context context, String hash) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, SHP_NAME);
        return sharedPreferencesHelper.getInt(hash, 0);
    }



    /**
     * fills and shows the ads container under the toolbar with the first matching ads
     *
     * @param activity activity that holds the toolbar ads views
     */

    public void showAdsUnderToolbar(Activity activity) {
        // The toolbar path neither reports an impression nor increases the show count. Only a
        // click, through HandleClick, limits how often a non-fixed ad appears.
        Ads ads = getFirstAds(ADS_TYPE_UNDER_TOOLBAR, activity);
        if (ads == null || activity == null) return;

        LinearLayout lnlToolbarAdsContainer = activity.findViewById(R.id.lnlToolbarAdsContainer);
        ImageView imgIcon = activity.findViewById(R.id.imgIcon);
        TextView txtTitle = activity.findViewById(R.id.txtTitle);
        TextView txtDescription = activity.findViewById(R.id.txtDescription);
        TextView txtCta = activity.findViewById(R.id.txtCta);

        txtTitle.setText(ads.getTitle());
        // Color.parseColor throws IllegalArgumentException for an unrecognised string, so every
        // color field must be a valid color such as "#RRGGBB".
        txtTitle.setTextColor(Color.parseColor(ads.getTitleTextColor()));
        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));
        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));
        lnlToolbarAdsContainer.setBackgroundColor(Color.parseColor(ads.getBackgroundColor()));
        // Tints the CTA's existing background drawable, so the layout must give txtCta a
        // background.
        DrawableCompat.setTint(DrawableCompat.wrap(txtCta.getBackground()), Color.parseColor(ads.getCtaBackgroundColor()));
        Glide.with(activity).load(ads.getIconUrl()).into(imgIcon);
        lnlToolbarAdsContainer.setVisibility(View.VISIBLE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // One listener serves both the container and the CTA, so both open the ad action.
                if (id == R.id.lnlToolbarAdsContainer || id == R.id.txtCta) {
                    HandleClick(activity,ads);
                }
            }
        };

        lnlToolbarAdsContainer.setOnClickListener(onClickListener);
        txtCta.setOnClickListener(onClickListener);
    }

    /**
     * fills and shows the ads container on the bottom of the screen with the first matching ads
     *
     * @param activity activity that holds the bottom ads views
     */

    public void showAdsOnBottomOfScreen(Activity activity) {
        // Like the toolbar ad, this path neither reports an impression nor changes the show count.
        // Only the container is clickable.
        Ads ads = getFirstAds(ADS_TYPE_ON_BOTTOM_OF_SCREEN, activity);
        if (ads == null || activity == null) return;


        LinearLayout lnlBottomAdsContainer = activity.findViewById(R.id.lnlBottomAdsContainer);
        TextView txtDescription = activity.findViewById(R.id.txtBottomAdsDescription);
        TextView txtCta = activity.findViewById(R.id.txtBottomAdsCta);

        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));
        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));
        lnlBottomAdsContainer.setBackgroundColor(Color.parseColor(ads.getBackgroundColor()));

        lnlBottomAdsContainer.setVisibility(View.VISIBLE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.lnlBottomAdsContainer) {
                    HandleClick(activity, ads);
                }
            }
        };

        lnlBottomAdsContainer.setOnClickListener(onClickListener);
    }


}
