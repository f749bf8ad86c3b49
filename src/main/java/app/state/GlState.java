package app.state;

import android.opengl.GLES20;

/**
 * Switches the GL states the sprite, flare and billboard passes change and restore.
 */
public class GlState {

    /**
     * Alpha blending: the source is weighted by its alpha over what is drawn.
     */
    public static void enableBlend() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static void disableBlend() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * On culls back faces, as the main pass does.
     */
    public static void setCulling(boolean enabled) {
        if (enabled) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glCullFace(GLES20.GL_BACK);
        } else {
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }
    }

    public static void setDepthTest(boolean enabled) {
        if (enabled) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        } else {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
    }
}
