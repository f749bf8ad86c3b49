/*
 * Draws the sun as a textured quad that faces the camera, with blending enabled. The quad is
 * skipped when the sun's world position lies outside the frustum. computeTransform builds the MVP
 * matrix: it translates to the SunLight's position, cancels the view rotation, scales, and then
 * applies the projection. renderWithCallback uses a wider culling radius and, after drawing,
 * passes the sun's position to the lens flare manager.
 */
package c.a.sun;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.flare.LensFlareManager;
import app.geom.Frustum;
import app.geom.Mesh;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.state.Geometry;
import app.state.GlState;

public class SunRenderer {

	/**
	 * The corners of a unit quad centred on the origin, in triangle-strip order, so the sun's
	 * scale equals its drawn side length.
	 */
	private final static float[] QUAD_VERTICES = {
		-0.5f, 0.5f,
		-0.5f, -0.5f,
		0.5f, 0.5f,
		0.5f, -0.5f
	};
	
	/**
	 * This array is reused on each call; billboardMatrix writes its rotation into it and returns a
	 * new product matrix.
	 */
	private float[] transformMatrix = new float[16];
	
	private final SunShader sunShader;
	private final Mesh quad;
	
	public SunRenderer(Context context) {
		this.sunShader = new SunShader(context);
		this.quad = new Mesh(QUAD_VERTICES);
	}
	
	private void unbind() {
		quad.disableVertexAttribs(0);
		sunShader.stop();
		GlState.disableBlend();
	}
	
	/**
	 * Copies the transpose of the view's upper 3×3 block into billboard. When that block is a pure
	 * rotation, vm × billboard has no rotation left, so the quad faces the camera and keeps
	 * billboard's translation.
	 */
	private float[] billboardMatrix(float[] billboard, float[] vm) {
		billboard[0] = vm[0];
		billboard[1] = vm[4];
		billboard[2] = vm[8];
		billboard[4] = vm[1];
		billboard[5] = vm[5];
		billboard[6] = vm[9];
		billboard[8] = vm[2];
		billboard[9] = vm[6];
		billboard[10] = vm[10];
		return MatrixUtils.multiply(vm, billboard, null);
	}
	
	private float[] computeTransform(SunLight sun, Geometry cam) {
		// Resetting to identity stops the translation from building on values left in the reused
		// array by the previous call.
		MatrixUtils.setIdentity(transformMatrix);
		Vec3 pos = sun.getWorldPosition(cam.getPosition());
		MatrixUtils.translate(pos, transformMatrix, transformMatrix);
		float[] billboard = billboardMatrix(transformMatrix, cam.getViewMatrix());
		// Uniform scale by getScale(), so the scale sets the drawn size of the quad.
		Matrix.scaleM(billboard, 0, sun.getScale(), sun.getScale(), sun.getScale());
		return MatrixUtils.multiply(cam.getProjectionMatrix(), billboard, null);
	}

	private void bind(SunLight sun, Geometry cam) {
		GlState.enableBlend(); 
		sunShader.start();
		sunShader.loadMvpMatrix(computeTransform(sun, cam));
		quad.enableVertexAttribs(0);
		// Attribute 0 reads 2 floats per corner, 8 bytes apart.
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
		sun.getTexture().bind(0);
	}

	public void render(SunLight sun, Geometry cam) {
		// Culls with a radius of 4 around the sun's position.
		if(Frustum.intersectsCenterRadius(sun.getWorldPosition(cam.getPosition()), 4f)) {
			bind(sun, cam);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			unbind();
		}
	}

	public void renderWithCallback(SunLight sun, Geometry cam, LensFlareManager lensFlareManager) {
		// The radius of 8.5 keeps the draw and the flare update running while the sun's centre is
		// somewhat farther outside the view than render allows.
		if(Frustum.intersectsCenterRadius(sun.getWorldPosition(cam.getPosition()), 8.5f)) {
			bind(sun, cam);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			unbind();
			if (lensFlareManager != null)
				lensFlareManager.update(cam, sun.getWorldPosition(cam.getPosition()));
		}
	}	
}
