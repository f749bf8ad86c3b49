/*
 * Wraps the billboard GL program. It binds the quad's single position attribute to slot 0, looks
 * up five uniforms by name, and gives one load method per uniform. Uniform loads apply to the
 * program in use, so BillboardRenderer brackets its one-off loads with start and stop, and makes
 * its per-instance loads inside its render loop after start.
 */
package app.billboard;

import android.content.Context;

import app.geom.Vec2;
import app.gl.ShaderProgram;

public class BillboardShader extends ShaderProgram {

    private int mvpMatrixLocation;
    private int projectionMatrixLocation;
    private int sunTextureLocation;

    private int numberOfRowsLocation;
    private int offsetLocation;

    public BillboardShader(Context context) {
        super(context, "shaders/billboardShader/vertexShader", "shaders/billboardShader/fragmentShader", "Billboard");
    }

    @Override
    protected void bindAttributes() {
        bindAttribute(0, "position");
    }

    public void loadOffset(float x, float y) {
        super.loadVector2(this.offsetLocation, new Vec2(x, y));
    }

    public void loadNumberOfRows(int numberOfRows) {
        // The int row count is widened and sent through loadFloat.
        super.loadFloat(this.numberOfRowsLocation, numberOfRows);
    }

    public void loadMvpMatrix(float[] matrix) {
        super.loadMatrix(this.mvpMatrixLocation, matrix);
    }

    @Override
    protected void getAllUniformLocations() {
        this.mvpMatrixLocation = super.getUniformLocation("mvpMatrix");
        this.projectionMatrixLocation = super.getUniformLocation("projectionMatrix");
        this.sunTextureLocation = super.getUniformLocation("sunTexture");
        this.numberOfRowsLocation = super.getUniformLocation("numberOfRows");
        this.offsetLocation = super.getUniformLocation("offset");
    }

    public void loadProjectionMatrix(float[] matrix) {
        super.loadMatrix(this.projectionMatrixLocation, matrix);
    }

    public void connectTextureUnits() {
        super.start();
        // Ties the sunTexture sampler to texture unit 0, the unit BillboardRenderer binds each
        // atlas to.
        super.loadInt(this.sunTextureLocation, 0);
        super.stop();
    }

}
