/*
 * Draws flare sprites as screen-space quads. render sets up blending and turns off depth testing
 * and culling. It then draws each flare with its own texture and transform, and finally restores
 * the GL state. Every flare in one call shares the same brightness.
 */
package app.flare;

import android.content.Context;
import android.opengl.GLES20;

import app.geom.Mesh;
import app.geom.Vec2;
import app.state.GlState;
import app.state.ScreenSize;

public class FlareRenderer {
    private static final float[] QUAD_VERTICES = {-0.5f, -0.5f, -0.5f, 0.5f,
            0.5f, -0.5f, 0.5f, 0.5f};

    private final Mesh quad;
    private final FlareShader shader;

    public FlareRenderer(Context context) {
        this.shader = new FlareShader(context);
        this.quad = new Mesh(QUAD_VERTICES);
        this.quad.enableVertexAttribs();
    }

    private void endRendering() {
        quad.disableVertexAttribs(0);
        shader.stop();
        GlState.disableBlend();
        GlState.setDepthTest(true);
        GlState.setCulling(true);
    }

    private void prepareRendering(float brightness) {

        // Depth test and culling go off so flares draw over the scene whatever its depth;
        // endRendering then sets both to true rather than to their earlier state.
        GlState.enableBlend();
        GlState.setDepthTest(false);
        GlState.setCulling(false);

        shader.start();
        shader.loadBrightness(brightness);
        quad.enableVertexAttribs(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 8, 0);
    }

    private void renderFlare(Flare flare) {
        flare.getTexture().bind(0);
        float scale = flare.getScale();
        // Corrects for the screen's aspect: at 1920 by 1080 a scale of 0.1 gives 0.1778. A height
        // of 0 yields infinity, since this is float division.
        float scaleFix = (scale * ScreenSize.getWidth()) / (float) ScreenSize.getHeight();
        Vec2 pos = flare.getPosition();
        shader.loadTransform(pos.x, pos.y, scale, scaleFix);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void render(Flare[] flares, float brightness) {
        prepareRendering(brightness);
        for (Flare flare : flares) {
            renderFlare(flare);
        }
        endRendering();
    }

}
