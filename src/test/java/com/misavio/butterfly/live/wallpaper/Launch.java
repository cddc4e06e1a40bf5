/*
 * Walks the app's screens the way a user who follows each one would. It builds the launcher
 * activity, lets timers and the main looper run, and prints the visible text of its view tree. It
 * then takes the next started activity and repeats. The loop ends when nothing was started or the
 * next intent names a component outside the app's package, such as the store.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import cdn.CdnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as a launcher does, with the CDN stand-in serving, and prints each
 * activity it brings up with the visible texts of its views. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        CdnServer cdn = CdnServer.start(Paths.get("stubs/cdn/www"));
        cdn.proxyOn();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // The four-second sleep gives timed transitions, such as the splash screen's
                // delayed start of home, a chance to fire before the looper is drained.
                Thread.sleep(4000);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== " + type.getName());
                print(activity.getWindow().getDecorView());
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            cdn.proxyOff();
            cdn.stop();
        }
    }

    private static void print(View view) {
        // Hidden subtrees are skipped whole, so text inside a GONE parent never prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
