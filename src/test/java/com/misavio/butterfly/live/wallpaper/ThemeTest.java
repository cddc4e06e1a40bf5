/*
 * Checks ThemeActivity's list of eight themes. An online tap downloads that theme's GIF into the
 * Butterflies folder, stores its position and opens the live wallpaper picker. Any failed or
 * impossible download only shows the internet toast, leaving no file, no preference and no started
 * activity behind.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.WallpaperManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThemeTest extends AppTest {

    ListView themes() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        started();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void onlineThemeDownloadsItsGifAndAppliesIt() throws Exception {
        ListView list = themes();
        // Row index 2 is theme 3, so clickpos is stored counting from 1 and the file is
        // output3.gif.
        list.getChildAt(2).performClick();
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app()).getInt("clickpos", 0) == 3);
        File gif = new File(Environment.getExternalStorageDirectory(), "Butterflies/output3.gif");
        // The saved file must match the served GIF byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/cdn/www/moreapps/butterfly3.gif")), Files.readAllBytes(gif.toPath()));
        assertTrue(started().stream().anyMatch(i -> WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(i.getAction())));
    }

    /** Taps theme 3 online while the download fails: nothing is kept or applied. */
    void failedDownloadOnlyAsksForInternet() throws Exception {
        themes().getChildAt(2).performClick();
        waitFor(() -> ShadowToast.showedToast("Connect to internet & apply this theme"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Butterflies/output3.gif").exists());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("clickpos"));
        assertTrue(started().isEmpty());
    }

    @Test
    public void downloadThatCannotOpenOnlyAsksForInternet() throws Exception {
        emptyCdn();
        failedDownloadOnlyAsksForInternet();
    }

    @Test
    public void downloadCutShortKeepsNoPartOfTheGif() throws Exception {
        // A local server on a free port, accepting one connection, is set as the HTTP proxy. It
        // answers with a single 4-byte chunk and closes without the final chunk, so the download
        // ends early.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line before replying.
                    while (!request.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nGIF8\r\n".getBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            failedDownloadOnlyAsksForInternet();
        }
    }

    @Test
    public void offlineThemeWithoutItsGifOnlyAsksForInternet() throws Exception {
        offline();
        ListView list = themes();
        // Row 4 comes straight from the adapter rather than from getChildAt. Offline, its GIF
        // isn't available, so the tap only shows the toast.
        list.getAdapter().getView(4, null, list).performClick();
        waitFor(() -> ShadowToast.showedToast("Connect to internet & apply this theme"));
        // With no clickpos key, nothing was chosen.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("clickpos"));
        assertTrue(started().isEmpty());
    }
}
