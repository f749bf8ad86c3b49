/*
 * Sun program: binds attribute 0 to "position" and writes the combined MVP matrix to "mvpMatrix".
 * SunRenderer.bind starts the program before loading that matrix.
 */
package c.a.sun;

import android.content.Context;

import app.gl.ShaderProgram;

public class SunShader extends ShaderProgram {

	private int mvpMatrixLocation;
	private int sunTextureLocation;
	
	public SunShader(Context context) {
		super(context, "shaders/sunShader/vertexShader", "shaders/sunShader/fragmentShader", "Sun");
	}

	@Override
	protected void bindAttributes() {
		bindAttribute(0, "position");
	}
	
	public void loadMvpMatrix(float[] transform) {
		super.loadMatrix(mvpMatrixLocation, transform);
	}
	
	@Override
	protected void getAllUniformLocations() {
		mvpMatrixLocation = getUniformLocation("mvpMatrix");
		sunTextureLocation = getUniformLocation("sunTexture");
	}

}
