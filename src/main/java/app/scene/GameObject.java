package app.scene;

import app.geom.Mesh;
import app.geom.RenderableModel;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.state.Geometry;

public class GameObject {
    public float distance;
    private boolean visible = false;
    private float pitch = 0.0f;
    private float roll = 0.0f;
    private boolean solid = true;
    private int tileIndex = 0;
    private float[] modelMatrix = new float[16];
    private RenderableModel map;
    private Vec3 position;
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    private float size;

    /**
     * The position vector is stored, not copied, so translate and setPosition also change the
     * caller's Vec3.
     */
    public GameObject(RenderableModel renderableModel, int tileIndex, Vec3 position, float offsetX, float offsetY, float offsetZ, float size) {
        this.tileIndex = tileIndex;
        this.map = renderableModel;
        this.position = position;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.size = size;
    }

    /**
     * This constructor leaves tileIndex at 0. The object keeps the given model to draw; its
     * bounding sphere is built from the mesh bounds, position and size when culled.
     */
    public GameObject(RenderableModel renderableModel, Vec3 position, float offsetX, float offsetY, float offsetZ, float size) {
        this.map = renderableModel;
        this.position = position;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.size = size;
    }

    public float getDistance() {
        return this.distance;
    }

    /**
     * The distance field changes only when this is called, so getDistance returns the value from
     * the last call.
     */
    public void updateDistance(Geometry geometry) {
        this.distance = MatrixUtils.distance(getPosition(), geometry.getPosition());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMap(RenderableModel renderableModel) {
        this.map = renderableModel;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void translate(float dx, float dy, float dz) {
        this.position.x += dx;
        this.position.y += dy;
        this.position.z += dz;
    }

    public Vec3 getMinCorner() {
        return getTile().getMinBounds();
    }

    public void offset(float dx, float dy, float dz) {
        this.offsetX += dx;
        this.offsetY += dy;
        this.offsetZ += dz;
    }

    public Vec3 getMaxCorner() {
        return getTile().getMaxBounds();
    }

    public void setPosition(float x, float y, float z) {
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
    }

    public RenderableModel getMap() {
        return this.map;
    }

    public Vec3 getPosition() {
        return this.position;
    }

    public Mesh getTile() {
        return this.map.getMesh();
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getOffsetZ() {
        return this.offsetZ;
    }

    public float getSize() {
        return this.size;
    }

    /**
     * The tile grid has getNumberOfRows() columns. For example, tileIndex 5 with 4 rows gives
     * U = 0.25. Zero rows throws ArithmeticException from the integer modulo.
     */
    public float getTileU() {
        return ((float) (this.tileIndex % (this.map.getBody().getNumberOfRows()))) / ((float) this.map.getBody().getNumberOfRows());
    }

    /**
     * For example, tileIndex 5 with 4 rows gives row 1, so V = 0.25.
     */
    public float getTileV() {
        return ((float) (this.tileIndex / (this.map.getBody().getNumberOfRows()))) / ((float) this.map.getBody().getNumberOfRows());
    }
}
