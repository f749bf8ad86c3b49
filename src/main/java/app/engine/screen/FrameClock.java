package app.engine.screen;

import android.util.Log;

/**
 * Counts drawn frames and, with the FPS view on, reports the frame rate once a second.
 */
public class FrameClock {

    private int frames = 0;
    private long secondStart = System.currentTimeMillis();

    /**
     * Called once per frame. When a second has passed the count is the frame rate and restarts.
     */
    public void tick(boolean report) {
        frames++;
        long now = System.currentTimeMillis();
        if (now - secondStart >= 1000) {
            if (report) {
                Log.i("FrameClock", "FPS: " + frames * 1000 / (now - secondStart));
            }
            frames = 0;
            secondStart = now;
        }
    }
}
