/*
 * Robolectric tests of the json package's MainActivity, the more-apps screen: tabs and rows from
 * offline banner data or server categories, store links opened by taps, pages kept over
 * recreation, the exit dialog and the menu. Most tests first launch the wallpaper package's
 * MainActivity. Data setup (offline, emptyCdn) and intent checks (started, viewed, opened) come
 * from the AppTest base.
 */
package com.misavio.butterfly.live.wallpaper.json;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misavio.butterfly.live.wallpaper.AppTest;
import com.misavio.butterfly.live.wallpaper.FullScreenAd;
import com.misavio.butterfly.live.wallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppsTest extends AppTest {

    /** Home first, as the user comes, then the more-apps screen. */
    MainActivity moreApps() {
        // Fully qualified because this package has its own MainActivity; home is set up first, as
        // on a real visit.
        Robolectric.buildActivity(com.misavio.butterfly.live.wallpaper.MainActivity.class).setup();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        started();
        return activity;
    }

    /**
     * find looks up a ListView inside the pager view; its adapter gives the rows the tests count
     * and inflate.
     */
    static ListAdapter page(MainActivity activity) {
        return find(activity.findViewById(R.id.pager), ListView.class).getAdapter();
    }

    @Test
    public void offlineTabsComeFromBannersJsonWithFeaturedRowAndRowsOfThree() throws Exception {
        offline();
        MainActivity activity = moreApps();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals("GPS Route Finder", pager.getAdapter().getPageTitle(1));
        // The tab strip is the tab layout's first child. Each of the first three tabs must show
        // its page title within its width, so none is clipped.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            TextView title = find(tabs.getChildAt(i), TextView.class);
            assertEquals(pager.getAdapter().getPageTitle(i), title.getText());
            assertTrue(title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
        }
        ListAdapter apps = page(activity);
        // Of the ten offline rows, row 0 is the featured app with its own download button and row
        // 4 a titled row of apps. Row 5, inflated under a real ListView, is hidden.
        assertEquals(10, apps.getCount());
        View row = apps.getView(4, null, null);
        assertEquals("Daily 3 Apps", ((TextView) row.findViewById(R.id.apps_tittle)).getText());
        assertEquals("Flashlight", ((TextView) row.findViewById(R.id.app_name2)).getText());
        row.findViewById(R.id.dnld_icon2).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.numberlocator"));
        assertEquals(View.INVISIBLE, apps.getView(5, null, new ListView(activity)).getVisibility());
        apps.getView(0, null, null).findViewById(R.id.btn_download).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.callernameannouncer"));
        // A featured-button tap must also bring up FullScreenAd, which waitFor lets arrive after
        // the click.
        waitFor(() -> opened(started(), FullScreenAd.class));
    }

    @Test
    public void pagesOfAnyLengthShowAllAppsAndATapWithoutStoreDoesNothing() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            AppInfo app = new AppInfo();
            app.setName("App " + i);
            app.setPackageName("com.example.app" + i);
            app.setIconName("icon1");
            apps.add(app);
        }
        // An adapter over 21 apps, App 0 to App 20: row 19 shows App 20 in its second slot and
        // hides the third, since no App 21 exists.
        View row = new AppListAdapter(app(), apps).getView(19, null, new ListView(app()));
        assertEquals("Must have Apps", ((TextView) row.findViewById(R.id.apps_tittle)).getText());
        assertEquals("App 20", ((TextView) row.findViewById(R.id.app_name2)).getText());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rel_app3).getVisibility());
        // With checkActivities on, Robolectric throws when no activity resolves an intent, as with
        // no store app. The tap must not let that escape, nor record a start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.rel_app1).performClick();
        assertTrue(started().isEmpty());
    }

    @Test
    public void restoredPagesKeepTheirApps() {
        offline();
        // recreate() rebuilds the activity from its saved state; the page must still hold its ten
        // rows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        assertEquals(10, page(controller.get()).getCount());
    }

    @Test
    public void onlineTabsAreServerCategoriesInOrderWithoutBanners() throws Exception {
        Robolectric.buildActivity(com.misavio.butterfly.live.wallpaper.MainActivity.class).setup();
        // Online: after home is launched, the test waits until that class's static bannerApps list
        // holds three entries.
        waitFor(() -> com.misavio.butterfly.live.wallpaper.MainActivity.bannerApps.size() == 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Server categories become the tabs, Tools then Games, with no banner tab added.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Tools", pager.getAdapter().getPageTitle(0));
        assertEquals("Games", pager.getAdapter().getPageTitle(1));
        ListAdapter apps = page(activity);
        assertEquals(4, apps.getCount());
        View first = apps.getView(0, null, null);
        // Row 0 shows the first banner app's name; row 1 is a plain app row whose button opens its
        // store page.
        assertEquals(com.misavio.butterfly.live.wallpaper.MainActivity.bannerApps.get(0).getName(),
                ((TextView) first.findViewById(R.id.wallpapername)).getText());
        apps.getView(1, null, null).findViewById(R.id.btn).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.cdn.tool1"));
        assertEquals(4, page(Robolectric.buildActivity(MainActivity.class).setup().recreate().get()).getCount());
    }

    @Test
    public void exitDialogIconsOpenStoreCancelClosesExitEnds() {
        offline();
        MainActivity activity = moreApps();
        // Back shows the exit dialog instead of leaving; cancel only closes it, leaving the
        // activity running.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.app1).performClick();
        assertTrue(viewed(started(), "market://details?id=com.misavio.callernameannouncer"));
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Exit must start the home screen, kill the process, which ShadowProcess records, and
        // finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(started().get(0).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogIconsOpenFixedAppsWithoutServerTopApps() throws Exception {
        // Without server top apps, the dialog's fourth icon still opens a fixed store page.
        emptyCdn();
        MainActivity activity = moreApps();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.app4).performClick();
        assertTrue(viewed(started(), "market://details?id=com.misavio.fingerprintbloodpressureprank"));
    }

    @Test
    public void menuOpensFacebookWebPageAndHomeGoesBack() {
        offline();
        MainActivity activity = moreApps();
        // The settings item opens the facebookUrl page; the up item finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertTrue(viewed(started(), MainActivity.facebookUrl));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
