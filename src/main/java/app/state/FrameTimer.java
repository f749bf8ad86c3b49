package app.state;

import android.util.Log;

/**
 * Frame clock shared by every renderer. update() is called once per frame, and every movement
 * reads the seconds between the last two updates from getDeltaSeconds().
 */
public class FrameTimer {

    // System.nanoTime() of the last update, which may be any value, so a flag marks the first.
    private static long lastFrame = 0;
    private static boolean started = false;
    private static float deltaSeconds = 0;
    private static long checkpoint = 0;

    /**
     * The first call only starts the clock, so its delta is 0.
     */
    public static void update() {
        long now = System.nanoTime();
        deltaSeconds = started ? (now - lastFrame) / 1e9f : 0;
        lastFrame = now;
        started = true;
    }

    public static float getDeltaSeconds() {
        return deltaSeconds;
    }

    /**
     * Starts timing one pass; the next mark() reports the time since here.
     */
    public static void resetCheckpoint() {
        checkpoint = System.nanoTime();
    }

    /**
     * Logs the milliseconds since resetCheckpoint under the label, only with the debug view on.
     */
    public static void mark(String label) {
        if (Settings.isDebugView()) {
            Log.d("FrameTimer", label + ": " + (System.nanoTime() - checkpoint) / 1000000 + " ms");
        }
    }
}
