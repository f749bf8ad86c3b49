package app.state;

import app.geom.BoundingSphere;
import app.geom.Vec3;

/**
 * Values the wallpaper engine writes from the "lanterns3d" preferences and the renderers read.
 * All state is static and shared. Each default matches the default the engine reads for its
 * preference, so the scene looks the same before the first preference load.
 */
public class Settings {

    // "energySafe": with energy saving on, the battery level picks the frame rate.
    private static boolean energySaving = true;
    // "enableFPS": FrameClock reports the frame rate and FrameTimer the pass times.
    private static boolean debugView = false;
    // "enableLensFlare"
    private static boolean lensFlareEnabled = false;
    // "enableSorting": batches are sorted by distance.
    private static boolean sortingEnabled = true;
    // "enableBlur": PostProcessor blurs the frame.
    private static boolean blurEnabled = true;
    // "setContrast": PostProcessor's contrast; 5 leaves the colours as drawn.
    private static float contrast = 5;
    // "particlespeed_key" / 10: the lanterns' rise and drift speed.
    private static float lanternSpeed = 1;
    // "cameraRotation": degrees per second the camera turns around its target.
    private static float cameraRotation = 0;
    // "particlecolor_key": lantern atlas cell; 4 lets each lantern keep its own cell.
    private static int lanternColour = 4;
    // "particlesnumber": how many lanterns are updated and lit with a flame.
    private static int lanternCount = 600;

    /**
     * Steps of the loop that places the floating lanterns. 1200 steps make 600 + 200 + 200
     * lanterns, 1001 with the main lantern, so every particle count up to 1000 has its lanterns.
     */
    private static final int LANTERN_PLACEMENT_STEPS = 1200;

    private static BoundingSphere backgroundColour = new BoundingSphere(0.05f, 0.07f, 0.16f, 1f);
    private static BoundingSphere fogColour = new BoundingSphere(0.01f, 0.02f, 0.06f, 1f);
    private static BoundingSphere ambientColour = new BoundingSphere(0.1f, 0.1f, 0.2f, 1f);
    private static BoundingSphere skyColour = new BoundingSphere(0.1f, 0.1f, 0.2f, 1f);
    private static Vec3 lightColour = new Vec3(0.6f, 0.6f, 0.8f);

    public static boolean isEnergySaving() {
        return energySaving;
    }

    public static void setEnergySaving(boolean enabled) {
        energySaving = enabled;
    }

    public static boolean isDebugView() {
        return debugView;
    }

    public static void setDebugView(boolean enabled) {
        debugView = enabled;
    }

    public static boolean isLensFlareEnabled() {
        return lensFlareEnabled;
    }

    public static void setLensFlareEnabled(boolean enabled) {
        lensFlareEnabled = enabled;
    }

    public static boolean isSortingEnabled() {
        return sortingEnabled;
    }

    public static void setSortingEnabled(boolean enabled) {
        sortingEnabled = enabled;
    }

    public static boolean isBlurEnabled() {
        return blurEnabled;
    }

    public static void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
    }

    public static float getContrast() {
        return contrast;
    }

    public static void setContrast(float value) {
        contrast = value;
    }

    public static float getLanternSpeed() {
        return lanternSpeed;
    }

    public static void setLanternSpeed(float value) {
        lanternSpeed = value;
    }

    public static float getCameraRotation() {
        return cameraRotation;
    }

    public static void setCameraRotation(float value) {
        cameraRotation = value;
    }

    public static int getLanternColour() {
        return lanternColour;
    }

    public static void setLanternColour(int colour) {
        lanternColour = colour;
    }

    public static int getLanternCount() {
        return lanternCount;
    }

    public static void setLanternCount(int count) {
        lanternCount = count;
    }

    public static int getLanternPlacementSteps() {
        return LANTERN_PLACEMENT_STEPS;
    }

    public static BoundingSphere getBackgroundColour() {
        return backgroundColour;
    }

    public static BoundingSphere getFogColour() {
        return fogColour;
    }

    public static BoundingSphere getAmbientColour() {
        return ambientColour;
    }

    public static BoundingSphere getSkyColour() {
        return skyColour;
    }

    public static void setSkyColour(BoundingSphere colour) {
        skyColour = colour;
    }

    public static Vec3 getLightColour() {
        return lightColour;
    }
}
