/*
 * Wraps the terrain program. It binds position, texture coordinates and normal to attributes 0 to
 * 2 and fills the uniform location fields in getAllUniformLocations. Its loaders write matrices,
 * shine values, fog colours, the clip plane, the blend factor, the camera position and four light
 * slots. connectTextureUnits maps the four terrain textures and the blend map to units 0 to 4. The
 * loaders write to the program in use, so callers wrap them in start and stop.
 */
package c.a.terrain;

import android.content.Context;

import app.geom.BoundingSphere;
import app.geom.Vec3;
import app.gl.ShaderProgram;
import app.scene.Basis;
import app.scene.ChaseCamera;

import java.util.List;

public class TerrainShader extends ShaderProgram {
	
	private int transformationMatrixLocation;
	private int projectionMatrixLocation;
	private int viewMatrixLocation;
	private int[] lightPositionLocations;
	private int[] lightColourLocations;
	private int[] attenuationLocations;
	private int shineDamperLocation;
	private int reflectivityLocation;
	private int fogColourLocation;
	private int fogColour2Location;
	private int backgroundTextureLocation;
	private int rTextureLocation;
	private int gTextureLocation;
	private int bTextureLocation;
	private int blendMapLocation;
	private int cameraPositionLocation;
	private int blendFactorLocation;
	private int planeLocation;

	public TerrainShader(Context context) {
		super(context, "shaders/terrainshaders/vertexShader", "shaders/terrainshaders/fragmentShader", "Terrain");
	}

	@Override
	protected void bindAttributes() {
		// The terrain mesh's vertex arrays must be enabled on these same three attribute indices.
		super.bindAttribute(0, "position");
		super.bindAttribute(1, "textureCoords");
		super.bindAttribute(2, "normal");
	}

	/**
	 * Writes one float to the "blendFactor" uniform.
	 */
	public void loadBlendFactor(float blendFactor) {
		super.loadFloat(blendFactorLocation, blendFactor);
	}

	/**
	 * Writes the two specular values in one call.
	 */
	public void loadShineVariables(float damper, float reflectivity) {
		super.loadFloat(shineDamperLocation, damper);
		super.loadFloat(reflectivityLocation, reflectivity);
	}

	/**
	 * Sends the camera's position as a 3-vector.
	 */
	public void loadCameraPosition(ChaseCamera camera) {
		super.loadVector3(cameraPositionLocation, camera.getPosition());
	}

	/**
	 * Sends the clip plane as a 4-vector to "plane".
	 */
	public void loadPlane(BoundingSphere plane) {
		super.loadVector4(planeLocation, plane);
	}

	/**
	 * Writes two fog colours as 4-vectors, in the order given.
	 */
	public void loadFogColours(BoundingSphere col1, BoundingSphere col2) {
		super.loadVector4(fogColourLocation, col1);
		super.loadVector4(fogColour2Location, col2);
	}

	@Override
	protected void getAllUniformLocations() {
		transformationMatrixLocation = super.getUniformLocation("transformationMatrix");
		projectionMatrixLocation = super.getUniformLocation("projectionMatrix");
		viewMatrixLocation = super.getUniformLocation("viewMatrix");
		shineDamperLocation = super.getUniformLocation("shineDamper");
		reflectivityLocation = super.getUniformLocation("reflectivity");
		backgroundTextureLocation = super.getUniformLocation("backgroundTexture");
		rTextureLocation = super.getUniformLocation("rTexture");
		gTextureLocation = super.getUniformLocation("gTexture");
		bTextureLocation = super.getUniformLocation("bTexture");
		blendMapLocation = super.getUniformLocation("blendMap");
		fogColourLocation = super.getUniformLocation("fogColour");
		fogColour2Location = super.getUniformLocation("fogColour2");
		cameraPositionLocation = super.getUniformLocation("cameraPosition");
		blendFactorLocation = super.getUniformLocation("blendFactor");
		planeLocation = super.getUniformLocation("plane");
		// Four slots per array, matching the count loadLights loops over. The uniforms are looked
		// up by indexed names such as "lightPosition[0]".
		lightPositionLocations = new int[4];
		lightColourLocations = new int[4];
		attenuationLocations = new int[4];
		for (int i = 0; i < 4; i++) {
			lightPositionLocations[i] = super.getUniformLocation("lightPosition[" + i + "]");
			lightColourLocations[i] = super.getUniformLocation("lightColour[" + i + "]");
			attenuationLocations[i] = super.getUniformLocation("attenuation[" + i + "]");
		}
	}

	public void loadViewMatrix(ChaseCamera camera) {
		super.loadMatrix(viewMatrixLocation, camera.getViewMatrix());
	}

	/**
	 * Loads at most four lights, and any beyond the fourth are ignored. With two lights, slots 2
	 * and 3 get zero position and colour and attenuation (1,0,0), so every slot is written on
	 * every call and none keeps old values.
	 */
	public void loadLights(List<Basis> lights) {
		for (int i = 0; i < 4; i++) {
			if (i < lights.size()) {
				super.loadVector3(lightPositionLocations[i], lights.get(i).getPosition());
				super.loadVector3(lightColourLocations[i], lights.get(i).getColour());
				super.loadVector3(attenuationLocations[i], lights.get(i).getAttenuation());
			} else {
				super.loadVector3(lightPositionLocations[i], new Vec3(0f, 0f, 0f));
				super.loadVector3(lightColourLocations[i], new Vec3(0f, 0f, 0f));
				super.loadVector3(attenuationLocations[i], new Vec3(1f, 0f, 0f));
			}
		}
	}

	public void loadProjectionMatrix(float[] projection) {
		super.loadMatrix(projectionMatrixLocation, projection);
	}

	public void loadTransformationMatrix(float[] transformation) {
		super.loadMatrix(transformationMatrixLocation, transformation);
	}

	/**
	 * The units are 0 for background, 1 to 3 for r, g and b, and 4 for the blend map. The textures
	 * must be bound on those units before drawing.
	 */
	public void connectTextureUnits() {
		super.loadInt(backgroundTextureLocation, 0);
		super.loadInt(rTextureLocation, 1);
		super.loadInt(gTextureLocation, 2);
		super.loadInt(bTextureLocation, 3);
		super.loadInt(blendMapLocation, 4);
	}

}
