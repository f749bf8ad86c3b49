/*
 * Draws flat water tiles with the water shader. The constructor loads two repeating textures and
 * builds one quad. Each render() call sets the per-frame uniforms and texture units once, then
 * draws the quad once per tile with that tile's model matrix. Each frame also advances a scrolling
 * offset and a clock that choose two fog colours and a blend factor. The reflection texture comes
 * from the shared FboRenderer, and the projection matrix is loaded only through
 * renderWithMatrix().
 */
package app.water;

import static android.opengl.GLES20.*;

import android.content.Context;

import app.geom.BoundingSphere;
import app.geom.Mesh;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.scene.Basis;
import app.scene.ChaseCamera;
import app.state.FrameTimer;
import app.state.Settings;
import app.texture.TextureLoader;

import java.util.List;

import pelbetia.lanterns3d.R;

public class WaterRenderer {

    private Mesh waterQuad;
    private WaterShader shader;
    private float blendFactor = 0;
    private float moveFactor = 0;
    private int normalTexture;
    private int dudvTexture;
    public BoundingSphere fogColour;
    public BoundingSphere fogColour2;
    private float waveTime = 0;
    private FboRenderer reflectionFbo;

    public WaterRenderer(Context context, TextureLoader textureManager, WaterShader shader, FboRenderer reflectionFbo) {
        this.shader = shader;
        this.reflectionFbo = reflectionFbo;
        dudvTexture = textureManager.loadResource(context, R.raw.dudvmap, GL_REPEAT);
        normalTexture = textureManager.loadResource(context, R.raw.normalmap, GL_REPEAT);
        this.createQuad();
    }

    // Picks the two fog colours and the blend factor between them for the given time.
    private void updateFogColours(float waveTime) {
        // Phases of a 24000-unit cycle: background until 5000, background to fog over 3000, fog
        // until 21000, then fog back to background over the last 3000; each blendFactor is the
        // elapsed fraction of its phase, in [0, 1).
        if (0f <= waveTime && waveTime < 5000) {
            fogColour = Settings.getBackgroundColour();
            fogColour2 = Settings.getBackgroundColour();
            blendFactor = (waveTime - 0f) / 5000f;
        } else if (5000 <= waveTime && waveTime < 8000) {
            fogColour = Settings.getBackgroundColour();
            fogColour2 = Settings.getFogColour();
            blendFactor = (waveTime - 5000f) / 3000f;
        } else if (8000 <= waveTime && waveTime < 21000) {
            fogColour = Settings.getFogColour();
            fogColour2 = Settings.getFogColour();
            blendFactor = (waveTime - 8000f) / 13000f;
        } else {
            fogColour = Settings.getFogColour();
            fogColour2 = Settings.getBackgroundColour();
            blendFactor = (waveTime - 21000f) / 3000f;
        }
    }

    private void prepareRender(ChaseCamera camera, Basis sun) {
        // Grows by 0.03 per second and wraps into [0, 1), so the offset repeats about every 33
        // seconds.
        moveFactor += 0.03f * FrameTimer.getDeltaSeconds();
        moveFactor %= 1;

        // advanceWaveTime() returns 4000, so the first branch runs: both fog colours are the
        // background colour and blendFactor = 4000 / 5000 = 0.8.
        updateFogColours(advanceWaveTime());

        shader.start();
        shader.loadMoveFactor(moveFactor);
        shader.loadLight(sun);
        shader.loadCamera(camera);
        shader.loadBlendFactor(blendFactor);
        shader.loadFogColours(fogColour, fogColour2);


        glEnableVertexAttribArray(0);
        glBindBuffer(GL_ARRAY_BUFFER, waterQuad.getVertexHandle());
        // Each vertex has two floats, so the stride is 8 bytes, and the six vertices use all 12
        // floats of the quad.
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 8, 0);

        // Units 0, 1 and 2 match the sampler values set in WaterShader.connectTextureUnits().
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, this.reflectionFbo.getTexture());
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, this.dudvTexture);
        glActiveTexture(GL_TEXTURE2);
        glBindTexture(GL_TEXTURE_2D, this.normalTexture);
    }

    private void createQuad() {
        waterQuad = new Mesh(
                new float[]{
                        -2.5f, -2.5f, -2.5f, 2.5f, 2.5f, -2.5f,
                        2.5f, -2.5f, -2.5f, 2.5f, 2.5f, 2.5f,});
    }

    private void endRender() {
        shader.stop();
        glDisableVertexAttribArray(0);
    }

    // The time keeps advancing, but a fixed time is returned.
    public float advanceWaveTime() {
        // Advances 1000 units per second and wraps at 24000, which makes a 24-second cycle.
        waveTime += 1000f * FrameTimer.getDeltaSeconds();
        waveTime %= 24000f;
        return 4000F;
    }

    public void render(List<Water> waterTiles, ChaseCamera camera, Basis sun) {
        this.prepareRender(camera, sun);
        for (Water tile : waterTiles) {
            // There is no rotation and the scale is 60, so the 5-by-5 quad covers 300 by 300 units
            // centred on the tile position.
            float[] transformationMatrix = MatrixUtils.createTransformationMatrix(
                    new Vec3(tile.getX(), tile.getY(), tile.getZ()),
                    0, 0, 0, 60);
            shader.loadModelMatrix(transformationMatrix);
            glDrawArrays(GL_TRIANGLES, 0, 6);
        }
        this.endRender();
    }

    public void renderWithMatrix(float[] projectionMatrix){

        shader.start();
        shader.loadProjectionMatrix(projectionMatrix);

        shader.connectTextureUnits();

        shader.stop();
    }
}
