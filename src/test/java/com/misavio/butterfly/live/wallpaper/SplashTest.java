/*
 * Checks the splash screen's two modes, chosen by the isFirst flag in the moreapps preferences. A
 * first run shows the links and waits for let's go. A later run hides them and opens home on a
 * timer.
 */
package com.misavio.butterfly.live.wallpaper;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    @Test
    public void firstRunShowsLinksAndLetsGoOpensHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());

        splash.findViewById(R.id.terms_and_conditions).performClick();
        // The terms link opens a dialog, and its WebView is found by walking the dialog's view
        // tree.
        WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("http://www.wallpaper-apps.example/terms-and-conditions.html", shadowOf(web).getLastLoadedUrl());

        splash.findViewById(R.id.letsgo).performClick();
        // Let's go clears isFirst, so the next launch takes the timed path.
        assertFalse(splash.getSharedPreferences("moreapps", 0).getBoolean("isFirst", true));
        assertTrue(opened(started(), MainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunHidesLinksAndOpensHomeAfterThreeSeconds() throws Exception {
        app().getSharedPreferences("moreapps", 0).edit().putBoolean("isFirst", false).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        // Home must not open at once; waitFor then drains the looper until the timer fires.
        assertFalse(opened(started(), MainActivity.class));
        waitFor(() -> opened(started(), MainActivity.class));
    }
}
