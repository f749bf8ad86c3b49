/*
 * Robolectric tests that drive the live wallpaper engine by hand and check what it does in
 * response. The inputs are preference edits, accelerometer events, touches, offsets, battery
 * broadcasts and visibility changes. The effects are read from the frame task on the main looper,
 * the static Settings, the sensor listener, the battery receiver, the renderer's camera and the
 * started activities. Every test starts from visibleEngine, which creates the engine, registers
 * the accelerometer and then makes the engine visible. The "lanterns3d" preferences file is shared
 * with the engine, which reads from it.
 */
package pelbetia.lanterns3d.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.state.Settings;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("lanterns3d", Context.MODE_PRIVATE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    }

    @Test
    public void framesFollowSettingsRateAndWithEnergySavingTheBatteryLevel() {
        prefs.edit().putString("fps_key", "20").putBoolean("energySafe", false).commit();
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        // At 20 fps the delay between frames is 1000 / 20 = 50 ms.
        assertEquals(50, nextFrameDelay());

        prefs.edit().putBoolean("energySafe", true).commit();
        // Hiding and showing the engine again restarts it with energy saving on, before any
        // battery level is broadcast.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        battery(10);
        // At 10% battery the rate drops to 15 fps, which in integer division gives 1000 / 15 = 66
        // ms.
        assertEquals(1000 / 15, nextFrameDelay());
        battery(80);
        // At 80% battery the rate returns to the 20 fps from the settings, so the delay is 50 ms.
        assertEquals(50, nextFrameDelay());
    }

    @Test
    public void eachPreferenceChangeIsReadIntoSettings() {
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        // The edit is committed while the engine is already running, so the new values must reach
        // Settings without creating a new engine.
        prefs.edit().putBoolean("enableBlur", false).putBoolean("enableLensFlare", true)
                .putBoolean("enableFPS", true).putBoolean("doubleTap", false).putString("cameraRotation", "2")
                .putString("setContrast", "7").putString("particlespeed_key", "30")
                .putString("particlecolor_key", "3").putString("particlesnumber", "200").commit();
        assertFalse(Settings.isBlurEnabled());
        assertTrue(Settings.isLensFlareEnabled());
        assertTrue(Settings.isDebugView());
        // The double-tap switch is checked on a field of the engine, not on Settings.
        assertFalse(engine.doubleTapEnabled);
        assertEquals(2f, Settings.getCameraRotation(), 0f);
        assertEquals(7f, Settings.getContrast(), 0f);
        // The stored speed "30" is expected to come out as 3.
        assertEquals(3f, Settings.getLanternSpeed(), 0f);
        assertEquals(3, Settings.getLanternColour());
        assertEquals(200, Settings.getLanternCount());
    }

    @Test
    public void tiltIsMappedPerScreenRotation() {
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        SensorManager sensors = engine.sensorManager;
        assertTrue(shadowOf(sensors).hasListener(engine, accelerometer));
        // Every rotation gets the same reading: x = 1, y = 9.8, z = 0. Each row holds the expected
        // tiltX and tiltY for rotations 0 to 3. For example, at rotation 1 tiltX is -9.8, which is
        // the y reading negated.
        float[][] expected = {{1f, 2.8f}, {-9.8f, -6f}, {-1f, -16.8f}, {9.8f, -8f}};
        for (int rotation = 0; rotation < 4; rotation++) {
            // The rotation is set on the engine's private display, so the event sent next is
            // mapped with that rotation.
            shadowOf((Display) ReflectionHelpers.getField(engine, "display")).setRotation(rotation);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{1f, 9.8f, 0f}).setTimestamp(1).build());
            assertEquals("x at " + rotation, expected[rotation][0], (float) ReflectionHelpers.getField(engine, "tiltX"), 1e-4f);
            assertEquals("y at " + rotation, expected[rotation][1], (float) ReflectionHelpers.getField(engine, "tiltY"), 1e-4f);
        }
    }

    @Test
    public void dragBeyondTenPixelsSpinsTheCamera() {
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        // The first move only sets the reference point.
        engine.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 0));
        float start = spin(engine);
        // Each axis is 8 px from the reference point, and the spin must stay unchanged.
        engine.onTouchEvent(event(MotionEvent.ACTION_MOVE, 108, 92, 10));
        assertEquals(start, spin(engine), 0f);
        // x is now 30 px from the reference point, and spin is expected to rise by exactly 0.5.
        engine.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 92, 20));
        assertEquals(start + 0.5f, spin(engine), 1e-6f);
    }

    @Test
    public void doubleTapOpensStartScreenOnlyWhenEnabled() {
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        // No doubleTap preference has been written yet, so the default must allow the gesture.
        doubleTap(engine);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, StartActivity.class), start.getComponent());
        // The start comes from a service context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        prefs.edit().putBoolean("doubleTap", false).commit();
        doubleTap(engine);
        // With the switch off, the same gesture starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeScreenOffsetReachesRenderer() {
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        // The arguments are xOffset, yOffset, xOffsetStep, yOffsetStep, xPixels and yPixels. Only
        // xOffset is checked at the renderer.
        engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, -810, 0);
        assertEquals(0.75f, engine.renderer.scrollOffset, 0f);
    }

    @Test
    public void hiddenPausesVisibleResumesAndDestroyStops() {
        PelbeTiaWallpaperService.WallpaperEngine engine = visibleEngine();
        assertRunning(engine, true);
        engine.onVisibilityChanged(false);
        assertRunning(engine, false);
        engine.onVisibilityChanged(true);
        assertRunning(engine, true);
        engine.onDestroy();
        assertRunning(engine, false);
    }

    /**
     * Builds a new service and engine on each call.
     */
    private PelbeTiaWallpaperService.WallpaperEngine visibleEngine() {
        PelbeTiaWallpaperService service = Robolectric.buildService(PelbeTiaWallpaperService.class).create().get();
        PelbeTiaWallpaperService.WallpaperEngine engine = (PelbeTiaWallpaperService.WallpaperEngine) service.onCreateEngine();
        // The engine's onCreate and visibility calls are made directly, in the order the system
        // uses.
        engine.onCreate(engine.getSurfaceHolder());
        // The accelerometer is added before the engine becomes visible, because the listener is
        // expected to be present right after this helper returns.
        shadowOf(engine.sensorManager).addSensor(accelerometer);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Runs the pending frame, then gives the delay of the one it posted next. */
    private static long nextFrameDelay() {
        shadowOf(Looper.getMainLooper()).runToNextTask();
        // The delay is the scheduled time minus the current uptime, in milliseconds.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    private void battery(int level) {
        // The broadcast carries only EXTRA_LEVEL.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
        // Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRunning(PelbeTiaWallpaperService.WallpaperEngine engine, boolean running) {
        // Idling lets posted frames and other pending work run before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Running means all three hold: the accelerometer listener, a battery receiver, and a
        // scheduled frame.
        assertEquals(running, shadowOf(engine.sensorManager).hasListener(engine, accelerometer));
        assertEquals(running, !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        // With nothing scheduled, the next task time is zero.
        assertEquals(running, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    private static float spin(PelbeTiaWallpaperService.WallpaperEngine engine) {
        // Reads the renderer's private camera, then that camera's velocity.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(engine.renderer, "camera"), "velocity");
    }

    private static void doubleTap(PelbeTiaWallpaperService.WallpaperEngine engine) {
        // The taps start from the current uptime. The two downs are 150 ms apart and each tap
        // lasts 50 ms.
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 200, t));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 200, t + 50));
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 200, t + 150));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 200, t + 200));
        // The 400 ms idle runs whatever the taps posted before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static MotionEvent event(int action, float x, float y, long time) {
        // downTime and eventTime are both set to time, and metaState is 0.
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }
}
