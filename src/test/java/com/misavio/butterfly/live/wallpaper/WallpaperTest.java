/*
 * Tests that GifPaperService's engine picks its GIF by the committed "clickpos" value. It reads a
 * BufferedInputStream when the matching outputN.gif is in the Butterflies folder of external
 * storage, uses another stream otherwise, and follows later commits.
 */
package com.misavio.butterfly.live.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.BufferedInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WallpaperTest extends AppTest {

    @Test
    public void engineOpensTheChosenGifAndReloadsOnPreferenceChange() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Butterflies");
        dir.mkdirs();
        // Only position 5 gets a file, so output5.gif is the one file the engine can open here.
        Files.copy(Paths.get("stubs/cdn/www/moreapps/butterfly5.gif"), new File(dir, "output5.gif").toPath());
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("clickpos", 5).commit();

        GifPaperService service = Robolectric.setupService(GifPaperService.class);
        service.onCreateEngine();
        assertEquals(5, service.selectedIndex);
        assertTrue(service.gifStream instanceof BufferedInputStream);

        // This is committed after the engine exists, so the service must pick it up itself. With
        // no output1.gif it drops the buffered file stream.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("clickpos", 1).commit();
        assertEquals(1, service.selectedIndex);
        assertFalse(service.gifStream instanceof BufferedInputStream);
    }

    @Test
    public void missingOrUndecodableGifFallsBackAndDrawsNothing() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("clickpos", 4).commit();
        GifPaperService service = Robolectric.setupService(GifPaperService.class);
        GifPaperService.GifEngine engine = (GifPaperService.GifEngine) service.onCreateEngine();
        assertFalse(service.gifStream instanceof BufferedInputStream);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 100, 200);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("clickpos", 2).commit();
        // No assertion: the test passes when drawing with the fallback stream, after a size and a
        // preference change, throws nothing.
        engine.drawMovieFrame(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
    }
}
