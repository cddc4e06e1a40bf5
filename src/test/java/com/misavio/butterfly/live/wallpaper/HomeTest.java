/*
 * Drives the home screen under Robolectric. It checks where each tap leads, what the lists hold
 * offline and online, which full-screen ad is picked, when the rating dialog appears and how push
 * extras are handled. Offline tests call offline() before building the activity. Online tests poll
 * with waitFor, because the downloaded lists reach MainActivity's static fields only later.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Builds and resumes home, then drains started() so that intents fired during start-up don't
     * count in the test's checks.
     */
    MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        started();
        return home;
    }

    @Test
    public void buttonsOpenWhatTheyName() {
        offline();
        MainActivity home = home();
        home.findViewById(R.id.b1).performClick();
        Intent apply = started().get(0);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, apply.getAction());
        // The apply intent must name GifPaperService as the live wallpaper to preview.
        assertEquals(new ComponentName(home, GifPaperService.class),
                apply.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        home.findViewById(R.id.b2).performClick();
        assertTrue(opened(started(), ThemeActivity.class));
        home.findViewById(R.id.b3).performClick();
        assertTrue(opened(started(), com.misavio.butterfly.live.wallpaper.json.MainActivity.class));
        home.findViewById(R.id.b4).performClick();
        assertTrue(viewed(started(), "market://search?q=pub:Example+Publisher"));
        home.findViewById(R.id.more).performClick();
        assertTrue(viewed(started(), "market://search?q=pub:Example+Publisher"));
        // Back doesn't simply close home; it opens the json MainActivity, the same screen b3
        // opens.
        home.onBackPressed();
        assertTrue(opened(started(), com.misavio.butterfly.live.wallpaper.json.MainActivity.class));
    }

    @Test
    public void offlineListsBundledToolsAndFixedTopApps() {
        offline();
        MainActivity home = home();
        LinearLayout list = (LinearLayout) home.findViewById(R.id.linear_listview);
        // Offline, the list is filled from bundled data, giving nine rows here.
        assertEquals(9, list.getChildCount());
        assertEquals("Caller Name Announcer", ((TextView) list.getChildAt(0).findViewById(R.id.wallpapername)).getText());
        list.getChildAt(0).findViewById(R.id.btn).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.callernameannouncer"));
        home.findViewById(R.id.app2).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.gpsroutefinder"));
    }

    @Test
    public void onlineListsServerBannersAndSortedTopApps() throws Exception {
        MainActivity home = home();
        LinearLayout list = (LinearLayout) home.findViewById(R.id.linear_listview);
        // The three rows appear only after the download ends, so the test polls rather than
        // checking at once.
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        // The expected package comes from the static bannerApps the download filled, so the check
        // follows the served data rather than a fixed name.
        assertTrue(viewed(started(), "market://details?id=" + MainActivity.bannerApps.get(1).getPackageName()));
        home.findViewById(R.id.app1).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.cdn.top4"));
        home.findViewById(R.id.app3).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.cdn.top6"));
    }

    @Test
    public void topIconsOpenFixedAppsWithoutServerTopAppsAndNothingWithoutStore() throws Exception {
        // With a CDN that serves none of the files, the top icons fall back to fixed packages.
        emptyCdn();
        MainActivity home = home();
        home.findViewById(R.id.app3).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.flowerphotoframes"));
        // checkActivities(true) makes Robolectric refuse intents that no activity handles, so the
        // second tap must start nothing rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.app3).performClick();
        assertTrue(started().isEmpty());
    }

    @Test
    public void fullScreenAdShowsFirstAdNotInstalledAndOpensItsStorePage() throws Exception {
        home();
        // adPackage stays null until the download has picked an ad, which makes it the readiness
        // signal.
        waitFor(() -> MainActivity.adPackage != null);
        assertEquals("com.example.cdn.ad2", MainActivity.adPackage);
        assertEquals("http://cdn.example/moreapps/img/full1.png", MainActivity.adBanner);
        FullScreenAd ad = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        ad.findViewById(R.id.ad_image).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.cdn.ad2"));
    }

    @Test
    public void fullScreenAdSkipsInstalledAds() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.cdn.ad2";
        // With the ad that would otherwise be chosen marked installed, the pick falls to the other
        // served ad.
        shadowOf(app().getPackageManager()).installPackage(installed);
        home();
        waitFor(() -> MainActivity.adPackage != null);
        assertEquals("com.example.cdn.ad1", MainActivity.adPackage);
    }

    @Test
    public void rateDialogOnSecondLaunchYesStores40AndOpensStore() {
        offline();
        home();
        // The first build shows no rate dialog; building home a second time in the same test
        // brings it up.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(viewed(started(), "market://details?id=com.misavio.butterfly.live.wallpaper"));
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(app()).getInt("post", 0));
    }

    @Test
    public void adErrorsFallBackToAdMobBannerAndOneFullScreenAd() throws Exception {
        offline();
        // Built directly rather than through home(), so the intents started during setup are kept
        // for counting.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.top).getVisibility());
        List<Intent> intents = started();
        // The sleep lets a delayed start fire too, so the count covers both immediate and timed
        // starts and shows just one FullScreenAd.
        Thread.sleep(1500);
        intents.addAll(started());
        assertEquals(1, intents.stream().filter(i -> opened(List.of(i), FullScreenAd.class)).count());
    }

    @Test
    public void pushExtrasOpenPromoScreenAndSubscribeNews() {
        offline();
        Intent push = new Intent(app(), MainActivity.class)
                .putExtra("AnotherActivity", "True")
                .putExtra("image", "http://cdn.example/moreapps/img/full1.png")
                .putExtra("package_name", "com.example.promo");
        // Push extras in the launching intent are handed on to AnotherActivity.
        Robolectric.buildActivity(MainActivity.class, push).setup();
        Intent promo = intentFor(started(), AnotherActivity.class);
        assertEquals("com.example.promo", promo.getStringExtra("package_name"));
        assertEquals("http://cdn.example/moreapps/img/full1.png", promo.getStringExtra("image"));
        // Start-up also subscribes to the news topic.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
    }
}
