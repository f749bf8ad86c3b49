/*
 * Wraps the water shader program. It records uniform locations by name and gives one loader for
 * each uniform group, and WaterRenderer calls these loaders between start() and stop(). Attribute
 * 0 carries the 2D vertex position. The three samplers point at texture units 0, 1 and 2, which is
 * where WaterRenderer binds the reflection, dudv and normal textures. The projection matrix and
 * sampler units are set only through renderWithMatrix(), while the other uniforms are loaded every
 * frame.
 */
package app.water;

import android.content.Context;

import app.geom.BoundingSphere;
import app.scene.Basis;
import app.scene.ChaseCamera;
import app.gl.ShaderProgram;

public class WaterShader extends ShaderProgram {

    /**
     * Each location stays 0 until getAllUniformLocations() fills it.
     */
    private int projectionMatrixLocation;
    private int viewMatrixLocation;
    private int modelMatrixLocation;
    private int reflectionTextureLocation;
    private int dudvMapLocation;
    private int normalMapLocation;
    private int moveFactorLocation;
    private int cameraPositionLocation;
    private int lightPositionLocation;
    private int lightColourLocation;
    private int blendFactorLocation;
    private int fogColourLocation;
    private int fogColour2Location;

    public WaterShader(Context context) {
        super(context, "shaders/watershader/vertexShader", "shaders/watershader/fragmentShader", "Water");
    }

    public void connectTextureUnits() {
        // A sampler uniform takes a unit index, not a texture id, so 0, 1 and 2 here must match
        // GL_TEXTURE0, GL_TEXTURE1 and GL_TEXTURE2 in WaterRenderer.prepareRender().
        super.loadInt(reflectionTextureLocation,0);
        super.loadInt(dudvMapLocation, 1);
        super.loadInt(normalMapLocation, 2);
    }

    public void loadMoveFactor(float moveFactor) {
        super.loadFloat(moveFactorLocation,moveFactor);
    }

    public void loadProjectionMatrix(float[] projectionMatrix){
        super.loadMatrix(projectionMatrixLocation,projectionMatrix);
    }

    public void loadBlendFactor(float blendFactor) {
        super.loadFloat(blendFactorLocation,blendFactor);
    }

    public void loadCamera(ChaseCamera camera) {
        // The view matrix and the position come from the same camera, so both describe one
        // viewpoint.
        super.loadMatrix(viewMatrixLocation, camera.getViewMatrix());
        super.loadVector3(cameraPositionLocation, camera.getPosition());
    }

    public void loadLight(Basis sun) {
        super.loadVector3(lightColourLocation,sun.getColour());
        super.loadVector3(lightPositionLocation,sun.getPosition());
    }

    public void loadFogColours(BoundingSphere fogColour,BoundingSphere fogColour2){
        super.loadVector4(fogColourLocation,fogColour);
        super.loadVector4(fogColour2Location,fogColour2);
    }

    public void loadModelMatrix(float[] modelMatrix){
        super.loadMatrix(modelMatrixLocation,modelMatrix);
    }

    @Override
    protected void bindAttributes() {
        // Index 0 must match the glVertexAttribPointer(0, 2, ...) setup in WaterRenderer, which
        // supplies two floats per vertex.
        this.bindAttribute(0, "position");
    }

    @Override
    protected void getAllUniformLocations() {
        projectionMatrixLocation = super.getUniformLocation("projectionMatrix");
        viewMatrixLocation = super.getUniformLocation("viewMatrix");
        modelMatrixLocation = super.getUniformLocation("modelMatrix");
        reflectionTextureLocation = super.getUniformLocation("reflectionTexture");
        dudvMapLocation = super.getUniformLocation("dudvMap");
        normalMapLocation = super.getUniformLocation("normalMap");
        moveFactorLocation = super.getUniformLocation("moveFactor");
        cameraPositionLocation = super.getUniformLocation("cameraPosition");
        lightPositionLocation = super.getUniformLocation("lightPosition");
        lightColourLocation = super.getUniformLocation("lightColour");
        fogColourLocation = super.getUniformLocation("fogColour");
        fogColour2Location = super.getUniformLocation("fogColour2");
        blendFactorLocation = super.getUniformLocation("blendFactor");

    }
}
