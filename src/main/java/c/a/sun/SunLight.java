package c.a.sun;

import app.geom.Vec3;
import app.texture.Texture;

public class SunLight {

	private final Texture texture;
	
	private float scale;
	
	private Vec3 direction = new Vec3(0, -1, 0);
	
	public SunLight(Texture texture, float scale) {
		this.texture = texture;
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}
	
	/**
	 * Returns the point 190 units from cameraPosition, opposite to direction. Example: direction
	 * (0,-1,0) gives cameraPosition + (0,190,0).
	 */
	public Vec3 getWorldPosition(Vec3 cameraPosition) {
		Vec3 pos = new Vec3(direction);
		pos.negate();
		pos.scale(190f);
		return Vec3.add(cameraPosition, pos, null);
	}

	/**
	 * The direction is normalized so that the 190 offset in getWorldPosition is a true
	 * distance.
	 */
	public void setDirection(float dirX, float dirY, float dirZ) {
		this.direction.set(dirX, dirY, dirZ);
		this.direction.normalize();
	}

	public Texture getTexture() {
		return texture;
	}
	
}
