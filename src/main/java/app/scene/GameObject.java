/*
 * Holds one placed instance of a model: its position, rotation angles, scale and an atlas tile,
 * plus a cached distance to a viewer. Position is the very Vec3 handed to the constructor, and
 * translate and setPosition change its fields in place, so anyone else holding that vector sees
 * the moves. getDistance returns whatever updateDistance last stored, which starts at zero. The
 * tile getters split tileIndex by the material's number of rows to give atlas offsets.
 */
package app.scene;

import app.geom.Mesh;
import app.geom.RenderableModel;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.state.Geometry;

public class GameObject {
    /**
     * Public, so it can be written directly as well as through updateDistance.
     */
    public float distance;
    private boolean visible = false;
    private float pitch = 0.0f;
    private float roll = 0.0f;
    private boolean solid = true;
    private int tileIndex = 0;
    private float[] modelMatrix = new float[16];
    private RenderableModel model;
    private Vec3 position;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float scale;

    /**
     * tileIndex selects a cell of the material's texture atlas, which getTileU and getTileV turn
     * into offsets.
     */
    public GameObject(RenderableModel renderableModel, int tileIndex, Vec3 position, float rotX, float rotY, float rotZ, float scale) {
        this.tileIndex = tileIndex;
        this.model = renderableModel;
        this.position = position;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        this.scale = scale;
    }

    /**
     * This constructor leaves tileIndex at 0. The object keeps the given model to draw; its
     * bounding sphere is built from the mesh bounds, position and scale when culled.
     */
    public GameObject(RenderableModel renderableModel, Vec3 position, float rotX, float rotY, float rotZ, float scale) {
        this.model = renderableModel;
        this.position = position;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        this.scale = scale;
    }

    public float getDistance() {
        return this.distance;
    }

    public void updateDistance(Geometry geometry) {
        this.distance = MatrixUtils.distance(getPosition(), geometry.getPosition());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setModel(RenderableModel renderableModel) {
        this.model = renderableModel;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void translate(float dx, float dy, float dz) {
        this.position.x += dx;
        this.position.y += dy;
        this.position.z += dz;
    }

    /**
     * Returns the mesh's own bounds as stored, without this object's position, rotation or scale
     * applied.
     */
    public Vec3 getMinCorner() {
        return getMesh().getMinBounds();
    }

    public void increaseRotation(float dx, float dy, float dz) {
        this.rotX += dx;
        this.rotY += dy;
        this.rotZ += dz;
    }

    public Vec3 getMaxCorner() {
        return getMesh().getMaxBounds();
    }

    public void setPosition(float x, float y, float z) {
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
    }

    public RenderableModel getModel() {
        return this.model;
    }

    public Vec3 getPosition() {
        return this.position;
    }

    /**
     * Goes through the current model, so after setModel the mesh and both corners change with it.
     */
    public Mesh getMesh() {
        return this.model.getMesh();
    }

    public float getRotX() {
        return this.rotX;
    }

    public float getRotY() {
        return this.rotY;
    }

    public float getRotZ() {
        return this.rotZ;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * The tile grid has getNumberOfRows() columns. For example, tileIndex 5 with 4 rows gives
     * U = 0.25. Zero rows throws ArithmeticException from the integer modulo.
     */
    public float getTileU() {
        return ((float) (this.tileIndex % (this.model.getMaterial().getNumberOfRows()))) / ((float) this.model.getMaterial().getNumberOfRows());
    }

    public float getTileV() {
        // Integer division picks the row: tileIndex 5 with 4 rows gives row 1 and V = 0.25.
        return ((float) (this.tileIndex / (this.model.getMaterial().getNumberOfRows()))) / ((float) this.model.getMaterial().getNumberOfRows());
    }
}
