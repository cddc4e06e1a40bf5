package com.misavio.butterfly.live.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cdn.CdnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: a fresh start with the CDN stand-in serving (so no test reaches for
 * a real host), going offline, and what was started. Home's lists are static, so a test that
 * goes online waits for Home's download to end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CdnServer cdn;

    @Before
    public void freshStart() throws Exception {
        // Earlier tests' background tasks (the screens' timed waits among them) end first.
        CountDownLatch idle = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
        idle.await();
        cdn = CdnServer.start(Paths.get("stubs/cdn/www"));
        cdn.proxyOn();
        MainActivity.fullScreenOpened = false;
        MainActivity.interstitialShown = false;
        MainActivity.rateDialogShown = false;
        MainActivity.adMobPending = false;
        MainActivity.returnedFromMoreApps = false;
        MainActivity.adPackage = null;
    }

    @After
    public void stopCdn() {
        cdn.proxyOff();
        cdn.stop();
    }

    /** Points the app at a CDN that has none of its files. */
    protected void emptyCdn() throws IOException {
        stopCdn();
        cdn = CdnServer.start(Files.createTempDirectory("cdn"));
        cdn.proxyOn();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean held;
        while (!(held = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", held);
    }

    /** The activities started since the last call, the newest first. */
    protected List<Intent> started() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    protected static Intent intentFor(List<Intent> intents, Class<?> activity) {
        for (Intent i : intents) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        return null;
    }

    protected static boolean opened(List<Intent> intents, Class<?> activity) {
        return intentFor(intents, activity) != null;
    }

    protected static boolean viewed(List<Intent> intents, String uri) {
        for (Intent i : intents) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && uri.equals(String.valueOf(i.getData()))) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
