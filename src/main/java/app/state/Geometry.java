package app.state;

import app.geom.Vec3;

/**
 * A viewpoint: its projection and view matrices, both column-major, and its position in the world.
 */
public interface Geometry {

    float[] getProjectionMatrix();

    float[] getViewMatrix();

    Vec3 getPosition();
}
