/*
 * Robolectric tests for the local ads and the Admob interstitial helpers, run through
 * AppTestBase's host. Before each test the "ads" array of the backend data is parsed and cached in
 * ApplicationUtility with a user hash, and a plain activity is launched to hold dialogs.
 * Assertions read dialog views, the intents the host recorded as leaving the app, and the
 * backend's ad-action counts. Those counts are keyed by an ad id and an action number, such as
 * "3:1". Tests move queued work forward with host.step or runUntil before checking its result.
 */
package vpn.hit.vpnable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperAC;
import vpn.hit.vpnable.Custom.Ads.Advance.AdmobListener;
import vpn.hit.vpnable.Custom.Ads.Advance.AdmobManager;
import vpn.hit.vpnable.Custom.Ads.Local.AdsFullPageTypeTwoActivity;
import vpn.hit.vpnable.Custom.Ads.Local.AdsGifPopup;
import vpn.hit.vpnable.Custom.Ads.Local.AdsHelper;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.Ads;
import vpn.hit.vpnable.Custom.Ui.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local ads (AdsHelper, popups, full pages) and the interstitial slots on the ads stand-in.
 */
public class AdsTest extends AppTestBase {

    private Activity activity;
    private List<Ads> ads;

    @Before
    public void cacheAds() {
        // Parsed from the same backend data the app would fetch, so the list's indexes match the
        // ads AdsHelper finds in its cache.
        ads = new Gson().fromJson(host.backend.data().get("ads"), new TypeToken<ArrayList<Ads>>() {
        }.getType());
        ApplicationUtility.with(context).setAdsList(new ArrayList<>(ads));
        ApplicationUtility.with(context).setUserHash("user-ads");
        // A bare AppCompatActivity gives the helpers a window for their dialogs without starting
        // any of the app's screens.
        activity = host.launch(AppCompatActivity.class, new Intent());
    }

    private String popupTitle() {
        AlertDialog dialog = dialog();
        // Null when no dialog is showing, so a test can assert that a popup appeared as well as
        // that none did.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString();
    }

    private Intent lastExternal() {
        // The step lets a queued startActivity reach the host before the newest recorded external
        // intent is taken.
        host.step();
        return host.externalIntents.get(host.externalIntents.size() - 1);
    }

    @Test
    public void gifPopupIsShownOnceAndReportsImpressionAndClose() {
        // Called with true, nothing appears; the same call with false shows the "Welcome" popup.
        new AdsHelper().showFirstOnMainActivityOpenedAds(activity, true);
        assertNull(dialog());

        new AdsHelper().showFirstOnMainActivityOpenedAds(activity, false);
        assertEquals("Welcome", popupTitle());
        dialog().findViewById(R.id.imgClose).performClick();
        host.step();
        assertNull(dialog());
        // The close report goes out asynchronously, so the test waits for "3:2" and then checks
        // that the impression "3:1" was sent exactly once.
        assertTrue(host.runUntil(() -> host.backend.adActions().containsKey("3:2"), 5000));
        assertEquals(Integer.valueOf(1), host.backend.adActions().get("3:1"));

        // A third call after the close finds nothing left to show.
        new AdsHelper().showFirstOnMainActivityOpenedAds(activity, false);
        assertNull(dialog());

        // Building a second popup before showing the first does not replace it; the first still
        // shows its own title.
        AdsGifPopup first = new AdsGifPopup(activity, ads.get(2));
        new AdsGifPopup(activity, ads.get(4));
        first.show();
        assertEquals("Welcome", popupTitle());
    }

    @Test
    public void imagePopupCtaReportsAndOpensItsUrl() {
        // The "Connected" popup's CTA opens the ad's URL, closes the dialog and sends a "5:3"
        // report.
        new AdsHelper().showFirstOnAcAdmobAdsFailedToLoadAds(activity);
        assertEquals("Connected", popupTitle());
        dialog().findViewById(R.id.txtCta).performClick();
        assertEquals(host.backend.url("ads/5"), lastExternal().getDataString());
        assertNull(dialog());
        assertTrue(host.runUntil(() -> host.backend.adActions().containsKey("5:3"), 5000));
    }

    @Test
    public void fullImagePopupIsOnlyForIranianUsersOfItsLocale() {
        // Until setIsIranian(true) the full image popup stays hidden. Setting the ad's locale to
        // "fa" and caching the list again makes getFirstAds(context, 6) return null.
        new AdsHelper().showFirstOnBcAdmobAdsFailedToLoadAds(activity);
        assertNull(dialog());
        ApplicationUtility.with(context).setIsIranian(true);
        new AdsHelper().showFirstOnBcAdmobAdsFailedToLoadAds(activity);
        AlertDialog dialog = dialog();
        assertEquals("Open", ((TextView) dialog.findViewById(R.id.txtCta)).getText().toString());
        ads.get(5).setLocale("fa");
        ApplicationUtility.with(context).setAdsList(new ArrayList<>(ads));
        assertNull(new AdsHelper().getFirstAds(context, 6));
    }

    @Test
    public void getFirstAdsHonoursRunCountAndShowLimit() {
        AdsHelper helper = new AdsHelper();
        // Null while the run count is unraised; after two increaseRunCount calls this lookup gives
        // ad 4, and the overload with its arguments reversed gives ad 1.
        assertNull(helper.getFirstAds(context, 3));
        assertFalse(helper.isOnSplashAdmobAdsFailedToLoadAdsExits(context));
        ApplicationUtility.with(context).increaseRunCount();
        ApplicationUtility.with(context).increaseRunCount();
        assertEquals(4, helper.getFirstAds(context, 3).getAdsId());
        assertEquals(1, helper.getFirstAds(3, context).getAdsId());

        // One click through HandleClick is enough for the same lookup to return null afterwards.
        AdsHelper.HandleClick(context, helper.getFirstAds(context, 3));
        assertNull(helper.getFirstAds(context, 3));
    }

    @Test
    public void clickActionsOpenPlayStoreCafebazaarOrUrl() {
        // Three click actions: a market URI pinned to com.android.vending, an intent pinned to the
        // Cafebazaar package, and a plain URL. Only the URL click is waited on for its "1:3"
        // report, after which no "2:3" report is present.
        AdsHelper.HandleClick(activity, ads.get(1));
        Intent store = lastExternal();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=vpn.hit.other", store.getDataString());
        AdsHelper.HandleClick(activity, ads.get(2));
        assertEquals("com.farsitel.bazaar", lastExternal().getPackage());
        AdsHelper.HandleClick(activity, ads.get(0));
        assertEquals(host.backend.url("ads/1"), lastExternal().getDataString());
        assertTrue(host.runUntil(() -> host.backend.adActions().containsKey("1:3"), 5000));
        assertFalse(host.backend.adActions().containsKey("2:3"));
    }

    @Test
    public void fullPageTypeTwoClosesWithItsCallToAction() {
        Ads page = ads.get(3);
        // Type 6 and an image URL served by the backend prepare the ad before it is passed as
        // ARG_ADS.
        page.setAdsTypeId(6);
        page.setImageUrl(host.backend.url("images/ad_image.png"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_ADS", page);
        Activity full = host.launch(AdsFullPageTypeTwoActivity.class, new Intent().putExtras(bundle));
        assertEquals("A full page ad", ((TextView) full.findViewById(R.id.txtDescription)).getText().toString());
        // The CTA finishes the page with RESULT_OK and opens the ad's URL.
        full.findViewById(R.id.txtCta).performClick();
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        assertEquals(host.backend.url("ads/4"), lastExternal().getDataString());
    }

    @Test
    public void fullPageWithoutAnAdGoesToSplash() {
        Bundle bundle = new Bundle();
        // Extras without ARG_ADS make the page finish at once and start SplashActivity.
        bundle.putString("OTHER", "value");
        Activity full = host.launch(AdsFullPageTypeTwoActivity.class, new Intent().putExtras(bundle));
        assertTrue(full.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialSlotsLoadFailAndShowInOrder() {
        AdmobDetails details = admob(true);
        // F1 and N1 get well-formed unit ids and BC a malformed one. After the step, AHAOne
        // reports loaded and AHATwo reports a failure with code 1.
        details.setF1("ca-app-pub-1000000000000000/2000000001");
        details.setN1("ca-app-pub-1000000000000000/2000000002");
        details.setBC("not-a-unit-id");
        ApplicationUtility.with(context).setAdmobDetails(details);
        final List<String> events = new ArrayList<>();
        AdmobManager.load(activity, new AdmobListener() {
            public void onAdStartLoading(String tag) {
            }

            public void onAdLoaded(String tag, com.google.android.gms.ads.InterstitialAd ad) {
                events.add(tag + ":loaded");
            }

            public void onAdFailedToLoad(String tag, int code) {
                events.add(tag + ":failed:" + code);
            }

            public void onAdClosed(String tag) {
            }
        });
        AdmobManager.LoadForeign(activity);
        // Nothing has loaded before host.step runs the queued work.
        assertFalse(AdmobManager.isAdReadyToShow());
        host.step();
        assertTrue(events.contains("AHAOne:loaded"));
        assertTrue(events.contains("AHATwo:failed:1"));
        assertTrue(AdmobManager.isAdReadyToShow());

        final List<String> closed = new ArrayList<>();
        // Two calls show two different slots, closing AHNOne first and AHFOne second.
        AdmobManager.showInterstitialAd(closed::add);
        AdmobManager.showInterstitialAd(closed::add);
        host.step();
        assertEquals("AHNOne", closed.get(0));
        assertEquals("AHFOne", closed.get(1));
    }

    @Test
    public void admobHelperLoadsAndShowsWhenAskedBeforeLoading() {
        AdmobHelperAC.setActivity(activity, "ca-app-pub-1000000000000000/1000000004");
        assertFalse(AdmobHelperAC.isAdsExists());
        // show answers true even before anything has loaded, and after the step isAdsExists is
        // still false.
        assertTrue(AdmobHelperAC.show());
        host.step();
        assertFalse(AdmobHelperAC.isAdsExists());

        // With a null activity, show answers false.
        AdmobHelperAC.setActivity(null, "");
        assertFalse(AdmobHelperAC.show());

        // A load and show on a malformed unit id, followed by a load on a well-formed one, still
        // ends with an ad loaded.
        AdmobHelperAC.setActivity(activity, "not-a-unit-id");
        AdmobHelperAC.load();
        AdmobHelperAC.show();
        host.step();
        AdmobHelperAC.setActivity(activity, "ca-app-pub-1000000000000000/1000000004");
        AdmobHelperAC.load();
        host.step();
        assertTrue(AdmobHelperAC.isAdsExists());
    }
}
