package c.a.sun;

import app.geom.Vec3;
import app.texture.Texture;

public class SunLight {

	private final Texture sun;
	
	private float distance;
	
	private Vec3 direction = new Vec3(0, -1, 0);
	
	public SunLight(Texture sun, float distance) {
		this.sun = sun;
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
	
	/**
	 * Returns the point 190 units from load, opposite to direction. Example: direction (0,-1,0)
	 * gives load + (0,190,0).
	 */
	public Vec3 getRotatedDirection(Vec3 load) {
		Vec3 pos = new Vec3(direction);
		pos.negate();
		pos.scale(190f);
		return Vec3.add(load, pos, null);
	}

	/**
	 * The direction is normalized so that the 190 offset in getRotatedDirection is a true
	 * distance.
	 */
	public void setDirection(float dirX, float dirY, float dirZ) {
		this.direction.set(dirX, dirY, dirZ);
		this.direction.normalize();
	}

	public Texture getSun() {
		return sun;
	}
	
}
