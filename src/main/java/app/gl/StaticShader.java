/*
 * Concrete shader for lit, textured objects, built from the two static shader assets. During the
 * parent constructor it binds position, texture coordinates and normals to attribute indices 0, 1
 * and 2. It also caches every uniform location in its int fields, including four indexed slots
 * each for light position, colour and attenuation. The public load methods forward values to those
 * cached locations, and each one needs this program started first.
 */
package app.gl;

import android.content.Context;

import app.geom.BoundingSphere;
import app.geom.Vec2;
import app.geom.Vec3;
import app.scene.Basis;
import app.scene.ChaseCamera;

import java.util.List;

public class StaticShader extends ShaderProgram {

    /**
     * Each int field holds a uniform location, not a value, and is filled by
     * getAllUniformLocations.
     */
    private int transformationMatrix;
    private int projectionMatrix;
    private int viewMatrix;
    /**
     * These arrays are created inside getAllUniformLocations, which runs from the parent
     * constructor, so they must not be given initializers here.
     */
    private int[] lightPositions;
    private int[] lightColours;
    private int[] attenuations;
    private int shineDamper;
    private int reflectivity;
    private int useFakeLighting;
    private int fogColour2;
    private int fogColour;
    private int blendFactor;
    private int numberOfRows;
    private int offset;
    private int cameraPosition;
    private int plane;

    @Override
    protected void bindAttributes() {
        // These indices must match the glVertexAttribPointer indices used when meshes are bound
        // for drawing.
        super.bindAttribute(0, "position");
        super.bindAttribute(1, "textureCoords");
        super.bindAttribute(2, "normal");
    }

    public void loadBlendFactor(float blend)
    {
        super.loadFloat(blendFactor, blend);
    }

    public void loadOffset(float x, float y)
    {
        // Builds a new Vec2 on each call so the two values go up as one vec2 uniform.
        super.loadVector2(offset, new Vec2(x, y));
    }

    public void loadNumberOfRows(int numberOfRows)
    {
        // this.numberOfRows is the location, while the parameter is the row count, which is sent
        // as a float.
        super.loadFloat(this.numberOfRows, numberOfRows);
    }


    public void loadCameraPosition(ChaseCamera camera)
    {
        super.loadVector3(cameraPosition, camera.getPosition());
    }

    public void loadPlane(BoundingSphere plane)
    {
        super.loadVector4(this.plane, plane);
    }


    public void loadFogColour(BoundingSphere colour, BoundingSphere colour2)
    {
        super.loadVector4(fogColour, colour);
        super.loadVector4(fogColour2, colour2);
    }

    /**
     * Writes all four slots on every call, so lights left from an earlier call are overwritten.
     * Lights past the fourth are ignored. Empty slots get zero position and colour and attenuation
     * (1,0,0).
     */
    public void loadLights(List<Basis> lights) //store up to 4
    {
        // The bound of 4 must match the size of the location arrays filled in
        // getAllUniformLocations.
        for(int i = 0; i < 4; i++)
        {
            if(i < lights.size())
            {
                super.loadVector3(lightPositions[i], lights.get(i).getPosition());
                super.loadVector3(lightColours[i], lights.get(i).getColour());
                super.loadVector3(attenuations[i], lights.get(i).getAttenuation());
            }
            else
            {
                super.loadVector3(lightPositions[i], new Vec3(0,0,0));
                super.loadVector3(lightColours[i], new Vec3(0,0,0));
                super.loadVector3(attenuations[i], new Vec3(1,0,0));
            }
        }
    }

    public void loadUseFakeLighting(boolean useFakeLighting)
    {
        super.loadBoolean(this.useFakeLighting, useFakeLighting);
    }

    public void loadProjectionMatrix(float[] matrix)
    {
        super.loadMatrix(projectionMatrix, matrix);
    }



    public StaticShader(Context context, String name) {
        // Paths are relative to the app's assets folder, which the parent's loadShader opens
        // through the AssetManager.
        super(context,  "shaders/staticshaders/vertexShader", "shaders/staticshaders/fragmentShader", name); // call the constructor of the parrent class
    }

    @Override
    protected void getAllUniformLocations() {

        transformationMatrix = super.getUniformLocation("transformationMatrix");
        projectionMatrix = super.getUniformLocation("projectionMatrix");
        viewMatrix = super.getUniformLocation("viewMatrix");

        shineDamper = super.getUniformLocation("shineDamper");
        reflectivity = super.getUniformLocation("reflectivity");
        useFakeLighting = super.getUniformLocation("useFakeLightining");

        fogColour = super.getUniformLocation("fogColour");
        fogColour2 = super.getUniformLocation("fogColour2");

        blendFactor = super.getUniformLocation("blendFactor");

        numberOfRows = super.getUniformLocation("numberOfRows");
        offset = super.getUniformLocation("offset");

        cameraPosition = super.getUniformLocation("cameraPosition");

        plane = super.getUniformLocation("plane");

        // Sized four to match the four light slots that loadLights writes.
        lightPositions = new int[4];
        lightColours = new int[4];
        attenuations = new int[4];

        for(int i = 0; i < 4; i++)
        {
            // Each element of a GLSL uniform array is looked up by its name plus index, for
            // example "lightPosition[2]" for the third light.
            lightPositions[i] = super.getUniformLocation("lightPosition["  + i + "]");
            lightColours[i] = super.getUniformLocation("lightColour["  + i + "]");
            attenuations[i] = super.getUniformLocation("attenuation["  + i + "]" );
        }
    }





    public void loadShineVariables(float damper, float reflectivity) {
        super.loadFloat(shineDamper, damper);
        super.loadFloat(this.reflectivity, reflectivity);
    }


    public void loadViewMatrix(ChaseCamera camera) {
        // The camera's view matrix goes through loadMatrix, so it must hold at least 16
        // column-major floats.
        super.loadMatrix(viewMatrix, camera.getViewMatrix());
    }


    public void loadTransformationMatrix(float[] matrix) { //load the model matrix to shader
        // Called once per drawn entity, with that entity's position, rotation and scale combined
        // into the matrix.
        super.loadMatrix(transformationMatrix, matrix);
    }



}
