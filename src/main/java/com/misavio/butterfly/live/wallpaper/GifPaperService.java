/*
 * Runs a live wallpaper that plays an animated GIF chosen by the integer preference "clickpos".
 * loadGif opens a stream for the current selectedIndex, and GifEngine decodes it into a Movie,
 * switching to the bundled GIF when the chosen one has zero duration. A shared static Handler
 * drives drawing: drawFrame moves frameTime forward with the uptime clock, paints the scaled frame
 * and posts itself again every 40 ms while visible. A change to any preference reloads and decodes
 * the GIF again and restarts timing from the first frame. selectedIndex and gifStream belong to
 * the service, so every engine it creates shares them.
 */
package com.misavio.butterfly.live.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifPaperService extends WallpaperService {

    private SharedPreferences preferences;
    /**
     * Value of the "clickpos" preference; 1 selects the bundled GIF, and engines also set it back
     * to 1 when the chosen GIF is unusable.
     */
    int selectedIndex;
    /**
     * Opened by loadGif, read once by Movie.decodeStream and closed by the engine code that called
     * loadGif.
     */
    InputStream gifStream = null;

    /**
     * Index 1 is the bundled raw GIF. Any other index reads Butterflies/outputN.gif from external
     * storage, e.g. index 3 gives .../Butterflies/output3.gif. When that file can't be opened,
     * the bundled GIF is opened instead.
     */
    public void loadGif() {
        try {
            if (selectedIndex == 1) {
                gifStream = getResources().openRawResource(R.raw.butterflies);
            } else {
                File gifFile = new File(Environment.getExternalStorageDirectory() + "/Butterflies/output" + selectedIndex + ".gif");

                if (gifFile != null) {
                    gifStream = new BufferedInputStream(
                            new FileInputStream(gifFile), 16384);
                    // Marks the start of the stream so a reader can reset to it while it stays
                    // within the 16384-byte buffer.
                    gifStream.mark(16384);
                } else
                    Log.w("MyAppTag", "GIF image is not available!");
            }

        } catch (Exception e) {
            gifStream = getResources().openRawResource(R.raw.butterflies);
        }
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // An IOException from the constructor, such as from closing the stream, stops the service
        // and hands null back to the wallpaper system.
        GifEngine engine = null;
        try {
            engine = new GifEngine();
        } catch (IOException e) {
            Log.w("gifService", "Error creating engine", e);
            stopSelf();
        }
        return engine;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * One Handler for every engine; each engine posts and removes only its own frameRunnable, so
     * engines don't cancel each other's frames.
     */
    static final Handler frameHandler = new Handler();

    class GifEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Zero until onSurfaceChanged sets them from the surface size and the movie size.
         */
        float scaleX, scaleY;
        private Movie movie;
        /**
         * Length of one loop of the GIF in milliseconds; 0 means a single frame.
         */
        private int duration;
        /**
         * Uptime in milliseconds at which timing last restarted; frame times are measured from it.
         */
        long startTime;
        /**
         * -1 means timing has not started; updateFrameTime then sets it to 0 and records
         * startTime.
         */
        int frameTime;
        private Runnable frameRunnable;

        /**
         * Reads the selection, decodes the GIF and closes the stream in the finally block even if
         * decoding throws.
         */
        GifEngine() throws IOException {
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            preferences.registerOnSharedPreferenceChangeListener(this);

            selectedIndex = preferences.getInt("clickpos", 1);
            loadGif();
            try {
                movie = Movie.decodeStream(gifStream);
                if (movie != null) {
                    duration = movie.duration();
                    // A zero duration counts as an unusable choice: the first stream is closed and
                    // the bundled GIF (index 1) is decoded instead. Any failure there is ignored,
                    // leaving whatever movie and duration were last assigned.
                    if (duration == 0) {
                        try {
                            gifStream.close();
                            selectedIndex = 1;
                            loadGif();
                            movie = Movie.decodeStream(gifStream);
                            duration = movie.duration();
                        } catch (Exception e) {

                        }
                    }
                }
            } finally {
                // Closes the current stream, which is the bundled one if the retry ran, because
                // the first stream was already closed above.
                gifStream.close();
            }
            frameTime = -1; // We don't know the time of the first frame yet
            frameRunnable = new Runnable() {
                @Override
                public void run() {
                    drawFrame();
                }
            };
        }

        /**
         * Each call advances the clock, draws one frame if the surface can be locked and then
         * schedules the next call.
         */
        void drawFrame() {
            updateFrameTime();

            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface is not available; the frame is then
                // skipped but still rescheduled below.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawMovieFrame(canvas);
                }
            } finally {
                // Unlocks and posts only a canvas that was actually locked, so the drawing shows
                // on screen.
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }

            // Removing first keeps at most one pending frame for this engine, even when drawFrame
            // is also called from offset, surface and visibility changes; 40 ms gives about 25
            // frames per second.
            frameHandler.removeCallbacks(frameRunnable);
            if (isVisible()) {
                frameHandler.postDelayed(frameRunnable, 40L);
            }
        }

        void drawMovieFrame(Canvas canvas) {
            // A GIF that failed to decode leaves no movie, and nothing to draw.
            if (movie == null) {
                return;
            }
            canvas.save();
            canvas.scale(scaleX, scaleY);
            movie.setTime(frameTime);
            movie.draw(canvas, 0.0f, 0.0f);
            canvas.restore();
        }

        void updateFrameTime() {
            if (frameTime == -1) { // Initializing
                frameTime = 0;
                startTime = SystemClock.uptimeMillis();
            } else {
                // Move frame time forward with real time
                long now = SystemClock.uptimeMillis();
                long delta = now - startTime;
                // If duration is 0 then the GIF is a single frame image so keep
                // displaying the first frame:
                if (duration > 0)
                    frameTime = (int) (delta % duration);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops any pending frame so that nothing draws after the engine is gone, and stops
            // listening for preference changes.
            frameHandler.removeCallbacks(frameRunnable);
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            // The whole GIF is scaled to the surface, so a new offset doesn't move the image; it
            // only triggers a redraw.
            drawFrame();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Runs for a change to any key, not just "clickpos", and reads through the preferences
            // field rather than the parameter.
            selectedIndex = preferences.getInt("clickpos", 1);
            loadGif();
            try {
                movie = Movie.decodeStream(gifStream);
                // If decoding failed, movie is null and this throws a NullPointerException, which
                // is handled by the Throwable catch below.
                duration = movie.duration();
                if (duration == 0) {
                    try {
                        gifStream.close();
                        selectedIndex = 1;
                        loadGif();
                        movie = Movie.decodeStream(gifStream);
                        duration = movie.duration();
                    } catch (Exception e) {

                    }
                }
            } catch (Throwable t) {
                // Close the stream and stop here; only an Error is passed on
                try {
                    gifStream.close();
                    throw t;
                } catch (Exception e) {
                    return;
                }
            }
            try {
                gifStream.close();
                // Setting -1 makes the next drawFrame restart timing at the first frame of the new
                // movie.
                frameTime = -1; // We don't know the time of the first
                // frame yet
                frameRunnable = new Runnable() {
                    @Override
                    public void run() {
                        drawFrame();
                    }
                };
            } catch (Exception e) {

            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Scale the GIF so that it fills the surface
            if (movie != null) {
                // Each axis scales on its own, so the aspect ratio isn't kept: a 360x640 GIF on a
                // 1080x1920 surface gets 3.0 on both axes, but a 400x400 GIF gets 2.7 and 4.8.
                scaleX = width / (1f * movie.width());
                scaleY = height / (1f * movie.height());
            }
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Stop drawing frames while the wallpaper is not visible
            if (visible) {
                // Restarts the frame loop; startTime is kept, so the animation resumes at the
                // position real time has reached, not where it stopped.
                drawFrame();
            } else {
                frameHandler.removeCallbacks(frameRunnable);
            }
        }
    }
}
