package app.state;

import app.geom.Vec3;

/**
 * A viewpoint: its projection matrix (getVertices), its view matrix (getTextureCoords), both
 * column-major, and its position in the world.
 */
public interface Geometry {

    float[] getVertices();

    float[] getTextureCoords();

    Vec3 getPosition();
}
