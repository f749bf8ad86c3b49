package c.a.skybox;

import android.content.Context;

import app.geom.BoundingSphere;
import app.geom.Vec3;
import app.gl.ShaderProgram;
import app.math.MatrixUtils;
import app.scene.ChaseCamera;
import app.state.FrameTimer;

public class SkyboxShader extends ShaderProgram {

	private int cubeMapLocation;
	private int cubeMap2Location;
	private int fogColourLocation;
	private int fogColour2Location;
	private int projectionMatrixLocation;
	private int viewMatrixLocation;
	private int blendFactorLocation;
	private float rotation = 0;
	private int skyColourLocation;
	
	public SkyboxShader(Context context) {
		super(context, "shaders/skyboxshaders/vertexShader", "shaders/skyboxshaders/fragmentShader", "SkyBox");
	}
	
	@Override
	protected void bindAttributes() {
		super.bindAttribute(0, "position");
	}
	
	public void loadBlendFactor(float blend) {
		super.loadFloat(blendFactorLocation, blend);
	}
	
	public void loadViewMatrix(ChaseCamera cam){
		float[] matrix = MatrixUtils.createViewMatrix(cam);
		// In the column-major view matrix, entries 12 to 14 hold the translation. Zeroing them
		// keeps the cube centred on the camera however far the camera moves.
		matrix[12] = 0;
		matrix[13] = 0;
		matrix[14] = 0;
		// The angle is reset once it reaches 360, so it stays just below 360 plus one step. The
		// angle grows by 0.0035 degrees per second of frame time on each call; for example, 60
		// seconds adds 0.21 degrees.
		if (rotation >= 360)
			rotation = 0;
		rotation += FrameTimer.getDeltaSeconds() * 0.0035f;
		// Turns the view about the y axis by the angle, converted from degrees to radians.
		MatrixUtils.rotate((float)Math.toRadians(rotation), new Vec3(0, 1, 0), matrix, matrix);
		super.loadMatrix(viewMatrixLocation, matrix);
	}
	
	public void loadSkyColour(BoundingSphere colour){
		super.loadVector4(skyColourLocation, colour);
	}
	
	public void loadFogColours(BoundingSphere fog1, BoundingSphere fog2){
		super.loadVector4(fogColourLocation, fog1);
		super.loadVector4(fogColour2Location, fog2);
	}
	
	public void loadProjectionMatrix(float[] projectionMatrix){
		super.loadMatrix(projectionMatrixLocation, projectionMatrix);
	}

	@Override
	protected void getAllUniformLocations() {
		projectionMatrixLocation = super.getUniformLocation("projectionMatrix");
		viewMatrixLocation = super.getUniformLocation("viewMatrix");
		fogColourLocation = super.getUniformLocation("fogColour");
		fogColour2Location = super.getUniformLocation("fogColour2");
		cubeMapLocation = super.getUniformLocation("cubeMap");
		cubeMap2Location = super.getUniformLocation("cubeMap2");
		blendFactorLocation = super.getUniformLocation("blendFactor");
		skyColourLocation = super.getUniformLocation("skyColour");
	}
	
	/**
	 * Units 0 and 1 must match the glActiveTexture calls in SkyboxRenderer.blendCubeMaps.
	 */
	public void connectTextureUnits() {
		super.loadInt(cubeMapLocation, 0);
		super.loadInt(cubeMap2Location, 1);
	}
	
	

}
