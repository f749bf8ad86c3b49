/*
 * Wraps the particle shader program: it binds attribute 0 to "position", looks up the five uniform
 * locations, and loads values into them. ParticleRenderer calls its load methods between start and
 * stop.
 */
package app.particle;

import android.content.Context;

import app.geom.Vec2;
import app.gl.ShaderProgram;

public class ParticleShader extends ShaderProgram {

	private int modelViewMatrixLocation;
	private int projectionMatrixLocation;
	private int texOffset1Location;
	private int texOffset2Location;
	private int texCoordInfoLocation;

	public ParticleShader(Context context) {
		super(context, "shaders/particleshaders/vertexShader", "shaders/particleshaders/fragmentShader", "Particle");
	}

	@Override
	protected void bindAttributes() {
		super.bindAttribute(0, "position");
	}

	public void loadTextureData(Vec2 texOffset1, Vec2 texOffset2, float numRows, float blendFactor) {
		// texCoordInfo packs the atlas row count into x and the blend factor into y.
		super.loadVector2(this.texCoordInfoLocation, new Vec2(numRows, blendFactor));
		super.loadVector2(this.texOffset1Location, texOffset1);
		super.loadVector2(this.texOffset2Location, texOffset2);
	}

	public void loadModelViewMatrix(float[] modelview) {
		super.loadMatrix(modelViewMatrixLocation, modelview);
	}

	@Override
	protected void getAllUniformLocations() {
		modelViewMatrixLocation = super.getUniformLocation("modelViewMatrix");
		projectionMatrixLocation = super.getUniformLocation("projectionMatrix");
		this.texOffset1Location = super.getUniformLocation("texOffset1");
		this.texOffset2Location = super.getUniformLocation("texOffset2");
		this.texCoordInfoLocation = super.getUniformLocation("texCoordInfo");
	}

	public void loadProjectionMatrix(float[] projection) {
		super.loadMatrix(projectionMatrixLocation, projection);
	}

}
