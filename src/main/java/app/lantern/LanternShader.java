/*
 * GL program for lit, atlas-textured lanterns. It binds three vertex attributes to slots 0, 1 and
 * 2, looks up seven uniforms by name, and gives one load method per uniform. LanternRenderer loads
 * the per-model and per-instance values while the program is in use; the view and projection
 * matrices come through separate calls.
 */
package app.lantern;

import android.content.Context;

import app.geom.Vec2;
import app.gl.ShaderProgram;
import app.scene.Basis;
import app.scene.ChaseCamera;

public class LanternShader extends ShaderProgram {
    private int lightPositionLocation;
    private int lightColourLocation;
    private int numberOfRowsLocation;
    private int offsetLocation;
    private int transformationMatrixLocation;
    private int projectionMatrixLocation;
    private int viewMatrixLocation;

    public LanternShader(Context context, String name) {
        super(context, "shaders/lanternShader/vertexShader", "shaders/lanternShader/fragmentShader", name);
    }

    @Override
    protected void bindAttributes() {
        // Slot numbers must match the glVertexAttribPointer slots in LanternRenderer.bindModel:
        // position takes 3 floats, textureCoords 2 and normal 3.
        super.bindAttribute(0, "position");
        super.bindAttribute(1, "textureCoords");
        super.bindAttribute(2, "normal");
    }

    public void loadOffset(float x, float y) {
        // A new Vec2 is built on every call, once per drawn lantern.
        super.loadVector2(this.offsetLocation, new Vec2(x, y));
    }

    public void loadNumberOfRows(int numberOfRows) {
        // The int row count is widened and sent as a float uniform.
        super.loadFloat(this.numberOfRowsLocation, numberOfRows);
    }

    /**
     * Takes the matrix from camera.getViewMatrix(). LanternRenderer never calls this, so
     * whoever starts the shader must load it.
     */
    public void loadViewMatrix(ChaseCamera camera) {
        super.loadMatrix(this.viewMatrixLocation, camera.getViewMatrix());
    }

    /**
     * Loads the light's position and colour. LanternRenderer gives each lantern a white light.
     */
    public void loadLight(Basis light) {
        super.loadVector3(this.lightPositionLocation, light.getPosition());
        super.loadVector3(this.lightColourLocation, light.getColour());
    }

    public void loadProjectionMatrix(float[] matrix) {
        super.loadMatrix(this.projectionMatrixLocation, matrix);
    }

    @Override
    protected void getAllUniformLocations() {
        // Each name must match a uniform in the lantern shaders; these locations feed every load
        // method here.
        this.transformationMatrixLocation = super.getUniformLocation("transformationMatrix");
        this.projectionMatrixLocation = super.getUniformLocation("projectionMatrix");
        this.viewMatrixLocation = super.getUniformLocation("viewMatrix");
        this.numberOfRowsLocation = super.getUniformLocation("numberOfRows");
        this.offsetLocation = super.getUniformLocation("offset");
        this.lightPositionLocation = super.getUniformLocation("lightPosition");
        this.lightColourLocation = super.getUniformLocation("lightColour");
    }

    public void loadTransformationMatrix(float[] matrix) {
        super.loadMatrix(this.transformationMatrixLocation, matrix);
    }

}
