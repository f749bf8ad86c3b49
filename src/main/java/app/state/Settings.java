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
    private static boolean particlesEnabled = true;
    // "enableFPS": FrameClock reports the frame rate and FrameTimer the pass times.
    private static boolean debugView = false;
    // "enableLensFlare"
    private static boolean bloomEnabled = false;
    // "enableSorting": batches are sorted by distance.
    private static boolean shadowsEnabled = true;
    // "enableBlur": PostProcessor blurs the frame.
    private static boolean blurEnabled = true;
    // "setContrast": PostProcessor's contrast; 5 leaves the colours as drawn.
    private static float bloomRadius = 5;
    // "particlespeed_key" / 10: the lanterns' rise and drift speed.
    private static float exposure = 1;
    // "cameraRotation": degrees per second the camera turns around its target.
    private static float fadeAmount = 0;
    // "particlecolor_key": lantern atlas cell; 4 lets each lantern keep its own cell.
    private static int lodLevel = 4;
    // "particlesnumber": how many lanterns are updated and lit with a flame.
    private static int renderMode = 600;

    /**
     * Steps of the loop that places the floating lanterns. 1200 steps make 600 + 200 + 200
     * lanterns, 1001 with the main lantern, so every particle count up to 1000 has its lanterns.
     */
    private static final int FAR_PLANE = 1200;

    private static BoundingSphere backgroundColour = new BoundingSphere(0.05f, 0.07f, 0.16f, 1f);
    private static BoundingSphere fogColour = new BoundingSphere(0.01f, 0.02f, 0.06f, 1f);
    private static BoundingSphere ambientColour = new BoundingSphere(0.1f, 0.1f, 0.2f, 1f);
    private static BoundingSphere outlineColour = new BoundingSphere(0.1f, 0.1f, 0.2f, 1f);
    private static Vec3 lightColour = new Vec3(0.6f, 0.6f, 0.8f);

    public static boolean IsParticlesEnabled() {
        return particlesEnabled;
    }

    public static void setParticlesEnabled(boolean enabled) {
        particlesEnabled = enabled;
    }

    public static boolean isDebugView() {
        return debugView;
    }

    public static void setDebugView(boolean enabled) {
        debugView = enabled;
    }

    public static boolean isBloomEnabled() {
        return bloomEnabled;
    }

    public static void setBloomEnabled(boolean enabled) {
        bloomEnabled = enabled;
    }

    public static boolean isShadowsEnabled() {
        return shadowsEnabled;
    }

    public static void setShadowsEnabled(boolean enabled) {
        shadowsEnabled = enabled;
    }

    public static boolean isBlurEnabled() {
        return blurEnabled;
    }

    public static void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
    }

    public static float getBloomRadius() {
        return bloomRadius;
    }

    public static void setBloomRadius(float radius) {
        bloomRadius = radius;
    }

    public static float getExposure() {
        return exposure;
    }

    public static void setExposure(float value) {
        exposure = value;
    }

    public static float getFadeAmount() {
        return fadeAmount;
    }

    public static void setFadeAmount(float value) {
        fadeAmount = value;
    }

    public static int getLodLevel() {
        return lodLevel;
    }

    public static void setLodLevel(int level) {
        lodLevel = level;
    }

    public static int getRenderMode() {
        return renderMode;
    }

    public static void setRenderMode(int mode) {
        renderMode = mode;
    }

    public static int getFarPlane() {
        return FAR_PLANE;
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

    public static BoundingSphere getOutlineColour() {
        return outlineColour;
    }

    public static void setOutlineColour(BoundingSphere colour) {
        outlineColour = colour;
    }

    public static Vec3 getLightColour() {
        return lightColour;
    }
}
