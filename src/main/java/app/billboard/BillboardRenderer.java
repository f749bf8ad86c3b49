package app.billboard;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.geom.BoundingSphere;
import app.geom.Mesh;
import app.geom.RenderableModel;
import app.geom.SphereBuilder;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.scene.GameObject;
import app.state.Geometry;
import app.state.GlState;
import app.state.Settings;
import app.texture.Material;

import java.util.List;
import java.util.Map;

public class BillboardRenderer {
    /**
     * Four corners as x,y pairs. In this order, drawn as a triangle strip of 4 vertices, they form
     * two triangles covering a unit square centred on the origin.
     */
    private static final float[] VERTICES = {-0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, -0.5f};

    private final Mesh quad;
    private final BillboardShader shader;
    private float[] matrixBuffer = new float[16];

    public BillboardRenderer(Context context) {
        this.shader = new BillboardShader(context);
        this.quad = new Mesh(VERTICES);
        this.shader.start();
        this.shader.connectTextureUnits();
        this.shader.stop();
    }

    private void unbindTexturedModel() {
        quad.disableVertexAttribs(0);

        this.shader.stop();
        GlState.disableBlend();
    }

    /**
     * Order matters: translate to the bounding-sphere centre, then replace the rotation, then
     * scale. The unit quad then spans radius units, e.g. 4 units wide for radius 4.
     */
    private float[] createModelViewMatrix(final GameObject instance,
                                          final Geometry geometry) {
        float[] modelViewMatrix = MatrixUtils.createIdentity();
        BoundingSphere boundingSphere = SphereBuilder.computeSphere(instance.getMinCorner(), instance.getMaxCorner(), instance.getPosition(), instance.getScale());

        MatrixUtils.translate(new Vec3(boundingSphere.centerX, boundingSphere.centerY, boundingSphere.centerZ), modelViewMatrix, modelViewMatrix);
        modelViewMatrix = extractRotation(modelViewMatrix, geometry.getViewMatrix());
        Matrix.scaleM(modelViewMatrix, 0, boundingSphere.radius, boundingSphere.radius, boundingSphere.radius);

        return modelViewMatrix;
    }

    /**
     * Writes the transpose of the upper-left 3x3 of the second argument into destination.
     * Destination's translation entries (12-14) stay as set by the caller. The returned product is
     * what gets used, not destination.
     */
    private float[] extractRotation(float[] destination, float[] modelViewMatrix) {
        destination[0] = modelViewMatrix[0];
        destination[1] = modelViewMatrix[4];
        destination[2] = modelViewMatrix[8];
        destination[4] = modelViewMatrix[1];
        destination[5] = modelViewMatrix[5];
        destination[6] = modelViewMatrix[9];
        destination[8] = modelViewMatrix[2];
        destination[9] = modelViewMatrix[6];
        destination[10] = modelViewMatrix[10];

        return MatrixUtils.multiply(modelViewMatrix, destination, null);
    }

    private void prepareInstance(final GameObject instance,
                                 final Geometry geometry) {
        float[] mvpMatrix = createModelViewMatrix(instance, geometry);
        shader.loadMvpMatrix(mvpMatrix);

        // At lantern colour 4 the instance's own tile coordinates pick the atlas cell. Otherwise the
        // lantern colour itself is the cell index.
        if (Settings.getLanternColour() == 4) {
            shader.loadOffset(instance.getTileU(), instance.getTileV());
        } else {
            shader.loadOffset(getTextureXOffset(instance), getTextureYOffset(instance));
        }

        // Set per instance. Two floats with an 8-byte stride match the VERTICES layout.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 8, 0);
    }

    /**
     * Column = colour % rows, scaled to 0..1. With 4 rows and colour 6 the column is 2, giving x
     * 0.5. A row count of 0 throws ArithmeticException on the integer modulo.
     */
    public float getTextureXOffset(final GameObject entity) {
        RenderableModel model = entity.getModel();
        Material material = model.getMaterial();
        int count = Settings.getLanternColour() % material.getNumberOfRows();
        return (float) count / (float) material.getNumberOfRows();
    }

    /**
     * Per model: bind its atlas to unit 0 and load its row count. Then draw only instances farther
     * than minDistance, blended over the scene. The program is stopped and blending turned off
     * after every model, and both are turned on again for the next.
     */
    public void render(final Map<RenderableModel, List<GameObject>> map, Geometry camera, float minDistance) {

        for (RenderableModel model : map.keySet()) {
            shader.start();
            GlState.enableBlend();

            quad.enableVertexAttribs(0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, model.getMaterial().getTextureId());

            shader.loadNumberOfRows(model.getMaterial().getNumberOfRows());
            List<GameObject> batch = map.get(model);

            for (GameObject instance : batch) {
                if (instance.getDistance() > minDistance) {
                    prepareInstance(instance, camera);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                }
            }
            unbindTexturedModel();
        }
    }

    /**
     * The program is started around the load because the uniform applies to the program in use.
     */
    public void loadProjectionMatrix(float[] projectionMatrix){
        this.shader.start();
        this.shader.loadProjectionMatrix(projectionMatrix);
        this.shader.stop();
    }

    /**
     * Row = colour / rows. With 4 rows and colour 6 the row is 1, giving y 0.25.
     */
    public float getTextureYOffset(final GameObject entity) {
        RenderableModel model = entity.getModel();
        Material material = model.getMaterial();
        int row = Settings.getLanternColour() / material.getNumberOfRows();
        return (float) row / (float) material.getNumberOfRows();
    }
}
