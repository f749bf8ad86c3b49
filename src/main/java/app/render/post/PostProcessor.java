package app.render.post;

import android.content.Context;
import android.opengl.GLES20;

import app.geom.Mesh;
import app.state.GlState;
import app.state.Settings;

/**
 * Puts the main pass on screen through one full-screen quad, with the settings' effects: Blur
 * (Settings.isBlurEnabled) and Contrast (Settings.getContrast): colours are stretched around
 * mid grey by 1 + (contrast - 5) / 10, so 5 leaves them, 10 gives 1.5 times and 0 half.
 */
public class PostProcessor {

    /**
     * Screen corners in clip space, in triangle-strip order.
     */
    private static final float[] QUAD_VERTICES = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};

    private static Mesh quad;
    private static PostProcessShader shader;

    /**
     * Needs a current GL context; called again whenever the context is recreated.
     */
    public static void init(Context context) {
        quad = new Mesh(QUAD_VERTICES);
        shader = new PostProcessShader(context);
        shader.start();
        shader.connectTextureUnits();
        shader.stop();
    }

    /**
     * The blur steps one pixel of a target this size.
     */
    public static void resize(int width, int height) {
        shader.start();
        shader.loadTexelSize(width, height);
        shader.stop();
    }

    /**
     * Draws the target's colour texture over the whole bound viewport. Depth test is off for the
     * quad and back on afterwards.
     */
    public static void render(RenderTarget target) {
        GlState.setDepthTest(false);
        shader.start();
        shader.loadEffects(Settings.isBlurEnabled(), (Settings.getContrast() - 5) / 10f);
        quad.enableVertexAttribs(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.getColourTexture());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        quad.disableVertexAttribs(0);
        shader.stop();
        GlState.setDepthTest(true);
    }
}
