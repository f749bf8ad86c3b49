/*
 * Runs the live wallpaper: each engine drives a GL lantern renderer that draws only when asked,
 * and a handler posts a repeating frame task whose delay comes from the fps stored on the service.
 * On every preference change, all preferences are read again into fps, the gyro flag and the
 * global Settings. Visibility changes pause or resume drawing. Resuming registers a battery
 * receiver when energy saving is on, and otherwise restores the base fps; it then re-registers a
 * tilt sensor and schedules the next frame. Tilt readings move the camera, drags rotate or zoom
 * it, and home-screen scrolling sets its scroll offset.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

import app.state.Settings;
import pelbetia.lanterns3d.livewallpaper.util.BatteryReceiverBase;

/**
 * fps, baseFps, handler and useGyro live on the service, so every engine it creates reads and
 * writes the same values.
 */
public class PelbeTiaWallpaperService extends PelbeTiaGLWallpaperService {
    /**
     * Battery level below which the frame rate drops to 15 and the tilt sensor is left off.
     */
    private static final int LOW_BATTERY_LEVEL = 20;
    /**
     * Current frame rate, which scheduleFrame turns into 1000 / fps milliseconds between frames;
     * setFps lowers it to 15 on low battery.
     */
    private int fps = 60;
    /**
     * Frame rate taken from the fps_key preference; setFps restores fps to this value when the
     * battery is not low.
     */
    private int baseFps = 60;
    /**
     * Created with the service, so frame posts run on the looper of the thread that constructs the
     * service.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the Use_Gyro preference; pause and destroy unregister the sensor listener only when
     * it is true.
     */
    private boolean useGyro = false;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    /**
     * Acts as its own preference, sensor and key listener; none of the key callbacks consumes an
     * event.
     */
    class WallpaperEngine extends PelbeTiaEngine implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener, KeyEvent.Callback {

        final PelbeTiaWallpaperService service = PelbeTiaWallpaperService.this;
        LanternRenderer renderer;
        private float tiltX;
        private float tiltY;
        private Display display;
        private SharedPreferences preferences;
        private float lastTouchX;
        private float lastTouchY;
        private GestureDetector gestureDetector;
        SensorManager sensorManager;
        private boolean paused = false;
        /**
         * Starts just above the threshold, so updateSensors can register a sensor before any
         * battery reading arrives.
         */
        private int batteryLevel = LOW_BATTERY_LEVEL + 1;
        boolean doubleTapEnabled = true;
        /**
         * Registered only while visible with energy saving on; each unregister checks its
         * registered flag first.
         */
        private BatteryReceiverBase batteryReceiver = new BatteryLevelReceiver(this);

        /**
         * The battery level is kept and compared with LOW_BATTERY_LEVEL. At or above it fps returns
         * to baseFps, and below it fps drops to 15. resumeRendering passes 100, which
         * restores baseFps.
         */
        final void setFps(int batteryLevel){
            if(batteryLevel == 0)
                this.batteryLevel = LOW_BATTERY_LEVEL + 1;
            this.batteryLevel = batteryLevel;
            if(getBatteryLevel() >= LOW_BATTERY_LEVEL)
                PelbeTiaWallpaperService.this.fps = PelbeTiaWallpaperService.this.baseFps;
            else
                PelbeTiaWallpaperService.this.fps = 15;
        }

        private int getBatteryLevel(){
            return this.batteryLevel;
        }
        private WindowManager getWindowManager() {
            return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        // Prefers the gyroscope and falls back to the accelerometer
        private void updateSensors(Boolean value){
            // Below LOW_BATTERY_LEVEL the listener is only ever removed, never registered.
            if(getBatteryLevel() >= LOW_BATTERY_LEVEL) {
                if(value){
                    PelbeTiaWallpaperService.this.useGyro = true;
                    List<Sensor> sensorList;
                    if (this.sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() != 0)
                        sensorList = this.sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
                    else if (this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
                        sensorList = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                    else
                        return;

                    // The first sensor of the chosen type is used, and readings are delivered as
                    // fast as the device provides them.
                    Sensor sensor = sensorList.get(0);
                    this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
                else{
                    PelbeTiaWallpaperService.this.useGyro = false;
                    if (this.sensorManager == null)
                        return;
                    this.sensorManager.unregisterListener(this);
                }
            }
            else {
                if(this.sensorManager == null)
                    return;
                this.sensorManager.unregisterListener(this);
            }
        }

        /**
         * One Runnable per engine, so removeCallbacks in scheduleFrame, onSurfaceDestroyed and
         * onDestroy can cancel its pending post.
         */
        private final Runnable frameCallback = new SceneUpdateTask(this);

        WallpaperEngine(Context context){
            setEglContextVersion(2);
            if (renderer == null){
                renderer = new LanternRenderer(context);
            }
            setTouchEventsEnabled(true);
            setRenderer(renderer);
            // With RENDERMODE_WHEN_DIRTY, a frame is drawn only when requestRender is called, and
            // scheduleFrame makes those calls.
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Starts the frame loop at once; paused is still false here, so a post is queued.
            scheduleFrame();

        }
        @Override
        public void pauseRendering(){
            try {
                // Unregister failures are printed and ignored, so the rest of the pause still
                // runs.
                if (this.batteryReceiver.registered) {
                    this.batteryReceiver.unregister(this.renderer.getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (PelbeTiaWallpaperService.this.useGyro)
                if(this.sensorManager != null)
                    this.sensorManager.unregisterListener(this);

            // With paused set, scheduleFrame only cancels and no longer posts, which stops the
            // frame loop.
            this.paused = true;
            if(this.renderer != null)
                this.renderer.onPause();

            super.pauseRendering();
        }
        @Override
        public void resumeRendering(){
            super.resumeRendering();
            // paused must be cleared before scheduleFrame below, or no frame would be posted.
            this.paused = false;
            // With energy saving off, setFps(100) puts fps back to baseFps.
            if(Settings.isEnergySaving())
                this.batteryReceiver.register(this.renderer.getContext(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            else
                setFps(100);
            // Registers a sensor again only if useGyro is set and the battery level is not low.
            updateSensors(PelbeTiaWallpaperService.this.useGyro);
            scheduleFrame();
        }

        void scheduleFrame() {
            // Removing first keeps at most one frame post pending, however often this is called.
            PelbeTiaWallpaperService.this.handler.removeCallbacks(this.frameCallback);
            if (!this.paused) {
                // The delay is in whole milliseconds: fps 25 gives 40, 60 gives 16 and 15 gives
                // 66.
                PelbeTiaWallpaperService.this.handler.postDelayed(this.frameCallback,
                        1000 / PelbeTiaWallpaperService.this.fps);
                requestRender();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            surfaceHolder.getSurface();
            super.onCreate(surfaceHolder);
            // The listener is registered first; the handler then runs once with a null key, so
            // every setting is loaded at start.
            this.preferences = PelbeTiaWallpaperService.this.getSharedPreferences("lanterns3d",Context.MODE_PRIVATE);
            this.preferences.registerOnSharedPreferenceChangeListener(this);
            this.onSharedPreferenceChanged(this.preferences, null);
            // onSensorChanged reads display and the sensor code uses sensorManager; both are set
            // here rather than in the constructor.
            this.sensorManager = (SensorManager) PelbeTiaWallpaperService.this.getSystemService(Context.SENSOR_SERVICE);
            this.display = getWindowManager().getDefaultDisplay();
            this.gestureDetector = new GestureDetector(new DoubleTapListener(this));
        }

        @Override
        public void onDestroy() {
            // The listener is removed only when useGyro is set, as in pauseRendering.
            if (PelbeTiaWallpaperService.this.useGyro)
                if (this.sensorManager != null)
                    this.sensorManager.unregisterListener(this);
            if (this.renderer != null){
                setTouchEventsEnabled(false);
                this.renderer.onPause();
                try {
                    if (this.batteryReceiver != null) {
                        if (this.batteryReceiver.registered) {
                            this.batteryReceiver.unregister(this.renderer.getContext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cancels any pending frame, so the handler keeps no frame post for this engine.
            PelbeTiaWallpaperService.this.handler.removeCallbacks(this.frameCallback);
            super.onDestroy();
        }

        /**
         * Returning false from each key callback leaves the event unhandled.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            if(this.renderer != null) {
                // Only the horizontal scroll position is used; the vertical offset and the step
                // and pixel values are ignored.
                this.renderer.scrollOffset = xOffset;
            }
        }

        // Maps the sensor axes to the current screen rotation
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            // Readings other than the gyroscope's swap axes for each rotation and subtract 7 from the
            // vertical reading. For example, values[1] = 9.8 at rotation 0 gives tiltY 2.8. Gyroscope
            // readings swap the X and Y roles without an offset.
            if(sensorEvent.sensor.getType() != Sensor.TYPE_GYROSCOPE){
                switch (this.display.getRotation()) {
                    case Surface.ROTATION_0:
                        tiltX = sensorEvent.values[0];
                        tiltY = sensorEvent.values[1] - 7;
                        break;
                    case Surface.ROTATION_90:
                        tiltX = -sensorEvent.values[1];
                        tiltY = sensorEvent.values[0] - 7;
                        break;
                    case Surface.ROTATION_180:
                        tiltX = -sensorEvent.values[0];
                        tiltY = -sensorEvent.values[1] - 7;
                        break;
                    case Surface.ROTATION_270:
                        tiltX = sensorEvent.values[1];
                        tiltY = -sensorEvent.values[0] - 7;
                        break;
                }
            } else{
                switch (this.display.getRotation()) {
                    case Surface.ROTATION_0:
                        tiltY = sensorEvent.values[0];
                        tiltX = sensorEvent.values[1];
                        break;
                    case Surface.ROTATION_90:
                        tiltY = -sensorEvent.values[1];
                        tiltX = sensorEvent.values[0];
                        break;
                    case Surface.ROTATION_180:
                        tiltY = -sensorEvent.values[0];
                        tiltX = -sensorEvent.values[1];
                        break;
                    case Surface.ROTATION_270:
                        tiltY = sensorEvent.values[1];
                        tiltX = -sensorEvent.values[0];
                        break;
                }
            }
            // Each reading moves the camera with the mapped tilt pair.
            if(this.renderer != null)
                this.renderer.moveCamera(tiltX, tiltY);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // The key argument is ignored: every preference is read again on each change, with the
            // defaults shown used when a key is absent.
            PelbeTiaWallpaperService.this.useGyro = prefs.getBoolean("Use_Gyro", true);
            Settings.setBlurEnabled(prefs.getBoolean("enableBlur", true));
            Settings.setLensFlareEnabled(prefs.getBoolean("enableLensFlare", false));
            Settings.setDebugView(prefs.getBoolean("enableFPS", false));
            Settings.setSortingEnabled(prefs.getBoolean("enableSorting", true));
            Settings.setEnergySaving(prefs.getBoolean("energySafe", true));
            this.doubleTapEnabled = prefs.getBoolean("doubleTap", true);
            // Integer.parseInt throws NumberFormatException if the stored string is not a number.
            // Setting baseFps as well means a preference change undoes any low-battery drop to 15
            // until setFps runs again.
            PelbeTiaWallpaperService.this.fps = Integer.parseInt(prefs.getString("fps_key", "25"));
            PelbeTiaWallpaperService.this.baseFps = PelbeTiaWallpaperService.this.fps;
            String rotation = prefs.getString("cameraRotation", "0");
            String color = prefs.getString("particlecolor_key", "4");
            String speed = prefs.getString("particlespeed_key", "15");
            String numberOfParticles = prefs.getString("particlesnumber", "600");
            String contrast = prefs.getString("setContrast", "5");
            // renderer is set in the constructor, so these values are applied from onCreate
            // onward.
            if(this.renderer != null) {
                Settings.setCameraRotation(Integer.parseInt(rotation));
                Settings.setContrast(Integer.parseInt(contrast));
                // Integer division: the default speed 15 becomes 1, and any value below 10 becomes
                // 0.
                Settings.setLanternSpeed(Integer.parseInt(speed) / 10);
                Settings.setLanternColour(Integer.parseInt(color));
                Settings.setLanternCount(Integer.parseInt(numberOfParticles));
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Stops queued frames once there is no surface to draw on; a later resume schedules
            // them again.
            PelbeTiaWallpaperService.this.handler.removeCallbacks(this.frameCallback);
            super.onSurfaceDestroyed(surfaceHolder);
        }

        // Drags beyond 10 pixels rotate or zoom the camera
        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            // Each event goes to the renderer, the engine base class and the gesture detector
            // before the drag check below.
            this.renderer.handleTouch(motionEvent);
            super.onTouchEvent(motionEvent);
            this.gestureDetector.onTouchEvent(motionEvent);
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // For move events, a move of more than 10 pixels from the last point gives a
            // rotation of ±0.5 and a zoom of ∓2. A move within ±10 pixels leaves both at 0. For
            // example, xDiff 12 and yDiff -15 give rotation 0.5 and zoom 2.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // lastTouchX and lastTouchY change only on move events, so the first move of a
                // gesture is measured from the last move of the previous gesture.
                float xDiff = x - this.lastTouchX;
                float yDiff = y - this.lastTouchY;
                float rotation = 0.0f;
                this.lastTouchX = x;
                this.lastTouchY = y;
                if (xDiff >= -10.0f) {
                    if (xDiff > 10.0f) {
                        rotation = 0.5f;
                    }
                } else {
                    rotation = -0.5f;
                }
                float zoom = 0.0f;
                if (yDiff >= -10.0f) {
                    if (yDiff > 10.0f) {
                        zoom = -2.0f;
                    }
                } else {
                    zoom = 2.0f;
                }
                this.renderer.zoom(rotation, zoom);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                resumeRendering();
            } else {
                pauseRendering();
            }
        }
    }
}
