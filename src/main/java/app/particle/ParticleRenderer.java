/*
 * Draws particles as camera-facing unit quads with additive blending. renderGroups sets GL state
 * once, then handles each particle that passes the frustum test and lies within the distance
 * limit: it loads the particle's atlas data and model-view matrix, binds its group's texture and
 * draws a four-vertex strip. finishRender then restores depth writes and blending, while the
 * projection matrix is loaded separately.
 */
package app.particle;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.geom.Frustum;
import app.geom.Mesh;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.scene.ChaseCamera;

import java.util.List;
import java.util.Map;

public class ParticleRenderer {

	/**
	 * Four 2D corners of a unit square centred on the origin, ordered for a triangle strip.
	 */
	private static final float[] QUAD_VERTICES = new float[] { -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, -0.5f };
	private ParticleShader shader;
	private Mesh quad = new Mesh(QUAD_VERTICES);

	protected ParticleRenderer(Context context) {
		this.shader = new ParticleShader(context);
	}

	private void finishRender() {
		quad.disableVertexAttribs(0);
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);
		shader.stop();
	}

	private void renderParticle(Vec3 offset, float rotation, float scale, float[] viewMatrix) {
		float[] modelMatrix = MatrixUtils.createIdentity();
		MatrixUtils.translate(offset, modelMatrix, modelMatrix);
		// Transposed view rotation cancels the camera rotation so the quad faces the camera.
		modelMatrix[0] = viewMatrix[0];
		modelMatrix[1] = viewMatrix[4];
		modelMatrix[2] = viewMatrix[8];
		modelMatrix[4] = viewMatrix[1];
		modelMatrix[5] = viewMatrix[5];
		modelMatrix[6] = viewMatrix[9];
		modelMatrix[8] = viewMatrix[2];
		modelMatrix[9] = viewMatrix[6];
		modelMatrix[10] = viewMatrix[10];
		// Applied after billboarding, so it spins the quad within the screen plane.
		MatrixUtils.rotate((float) Math.toRadians(rotation), new Vec3(0, 0, 1), modelMatrix, modelMatrix);
		Matrix.scaleM(modelMatrix, 0, scale, scale, scale);
		shader.loadModelViewMatrix(MatrixUtils.multiply(viewMatrix, modelMatrix, null));
	}

	private void prepareRender() {
		shader.start();
		quad.enableVertexAttribs(0);
		// Attribute 0 reads two floats per vertex with an 8-byte stride, matching the x,y pairs in
		// QUAD_VERTICES.
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 8, 0);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Depth writes are turned off so blended quads do not hide one another; finishRender turns
		// them back on.
		GLES20.glDepthMask(false);
	}

	protected void renderGroups(Map<TextureKey, List<Particle>> particles, ChaseCamera camera) {
		prepareRender();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// SRC_ALPHA with ONE is additive: each particle adds its alpha-weighted colour to what is
		// already drawn.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		for (TextureKey texture : particles.keySet()) {
			for (Particle particle : particles.get(texture)) {
				if (Frustum.containsPoint(particle.getPosition().x, particle.getPosition().y, particle.getPosition().z)) {
					// 130 is compared with a squared distance, so particles farther than about
					// 11.4 units are skipped.
					if (MatrixUtils.distanceSquared(particle.getPosition(), camera.getPosition()) < 130) {
						shader.loadTextureData(particle.getTexOffset1(), particle.getTexOffset2(), texture.getRows(),
								particle.getBlendFactor());
						renderParticle(particle.getPosition(), particle.getRotation(), particle.getScale(), camera.getViewMatrix());
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
						GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
					}
				}
			}
		}
		finishRender();
	}

	protected void loadProjectionMatrix(float[] projectionMatrix) {
		shader.start();
		shader.loadProjectionMatrix(projectionMatrix);
		shader.stop();
	}

}
