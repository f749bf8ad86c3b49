/*
 * A single billboard particle that registers itself with ParticleManager as soon as it is
 * constructed; the manager then calls one of its two update methods each frame. The gravity update
 * moves it using frame time and reports expiry once elapsed reaches lifeLength, while the animated
 * update loops its lifetime. Both updates store the squared camera distance used for sorting, and
 * both choose two texture-atlas cells plus a blend factor for the shader.
 */
package app.particle;

import app.geom.Vec2;
import app.geom.Vec3;
import app.scene.ChaseCamera;
import app.state.FrameTimer;

public class Particle {

	private Vec2 texOffset1 = new Vec2();
	private Vec2 texOffset2 = new Vec2();
	private TextureKey texture;
	private Vec3 position;
	private Vec3 velocity;
	private float gravity;
	private float elapsed;
	private float lifeLength;
	private float scale;
	private float rotation;
	private float cameraDistance;
	private float blendFactor;
	private boolean animated = false;

	public Particle(TextureKey texture, Vec3 position, Vec3 velocity, float gravity, float lifeLength, float rotation, float scale,
			boolean animated) {
		this.elapsed = 0;
		this.texture = texture;
		this.position = position;
		this.velocity = velocity;
		this.gravity = gravity;
		this.lifeLength = lifeLength;
		this.rotation = rotation;
		this.scale = scale;
		this.animated = animated;
		// Every new particle is placed in the shared map at once; no separate add call is needed.
		ParticleManager.addParticle(this);
	}

	private void computeTexOffset(Vec2 offset, int index) {
		// The atlas is rows×rows cells in row-major order; with rows=4, index 6 gives column 2,
		// row 1 and offset (0.5, 0.25).
		int column = index % texture.getRows();
		int row = index / texture.getRows();
		offset.x = (float) column / texture.getRows();
		offset.y = (float) row / texture.getRows();
	}

	// Picks the two atlas stages for the current life progress and the blend between them.
	private void updateTexCoords() {
		// With rows=4 there are 16 stages, so a lifeFactor of 0.53 gives a progression of 8.48,
		// cells 8 and 9, and a blend of 0.48; on the last cell, index2 is clamped to index1.
		float lifeFactor = elapsed / lifeLength;
		int stageCount = texture.getRows() * texture.getRows();
		float atlasProgression = lifeFactor * stageCount;
		int index1 = (int) Math.floor(atlasProgression);
		int index2 = index1 < stageCount - 1 ? index1 + 1 : index1;
		this.blendFactor = atlasProgression % 1;
		computeTexOffset(texOffset1, index1);
		computeTexOffset(texOffset2, index2);
	}

	public float getBlendFactor() {
		return blendFactor;
	}

	protected boolean updateGravity(ChaseCamera camera) {
		// Velocity is updated before position; gravity is scaled by -50, so a positive gravity
		// lowers y velocity.
		this.velocity.y += gravity * -50 * FrameTimer.getDeltaSeconds();
		Vec3 change = new Vec3(velocity);
		change.scale(FrameTimer.getDeltaSeconds());
		Vec3.add(change, position, position);
		// Squared distance is enough here because ParticleSorter only compares these values.
		this.cameraDistance = Vec3.subtract(camera.getPosition(), position, null).lengthSquared();
		updateTexCoords();
		// elapsed advances after the texture pick, so the first update uses stage 0.
		elapsed += FrameTimer.getDeltaSeconds();
		return elapsed < lifeLength;
	}

	public float getCameraDistance() {
		return cameraDistance;
	}

	protected boolean updateAnimated(ChaseCamera camera) {
		// Animated particles loop their lifetime and never report expiry. Each update moves them
		// by velocity times scale, regardless of frame time.
		if (elapsed > lifeLength) {
			elapsed = 0;
		}
		Vec3 change = new Vec3(velocity);
		change.scale(scale);
		Vec3.add(change, position, position);
		this.cameraDistance = Vec3.subtract(camera.getPosition(), position, null).lengthSquared();
		updateTexCoords();
		elapsed += FrameTimer.getDeltaSeconds();
		return true;
	}

	public Vec3 getPosition() {
		return position;
	}

	public float getRotation() {
		return rotation;
	}

	public float getScale() {
		return scale;
	}

	public TextureKey getTexture() {
		return texture;
	}

	public Vec2 getTexOffset1() {
		return texOffset1;
	}

	public Vec2 getTexOffset2() {
		return texOffset2;
	}

	public boolean isAnimated() {
		return animated;
	}

}
