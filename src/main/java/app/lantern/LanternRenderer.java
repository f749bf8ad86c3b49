/*
 * Draws lantern meshes grouped by model. For each model it binds the vertex, texture-coordinate,
 * normal and index buffers and the atlas texture, then draws every instance nearer than
 * maxDistance. Each instance gets its transformation matrix, a white point light just below it,
 * and an atlas offset. render never starts or stops the shader, so the caller must have it
 * running. Only loadProjectionMatrix starts and stops it itself.
 */
package app.lantern;

import android.content.Context;
import android.opengl.GLES20;

import app.geom.Mesh;
import app.geom.RenderableModel;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.particle.ParticleSorter;
import app.render.MasterRenderer;
import app.scene.Basis;
import app.scene.GameObject;
import app.state.Geometry;
import app.state.Settings;
import app.texture.Material;

import java.util.List;
import java.util.Map;

public class LanternRenderer {
    private LanternShader shader;

    public LanternRenderer(Context context, LanternShader shader) {
        this.shader = shader;
    }

    private void unbindTexturedModel() {
        // Culling goes back on after every model, undoing the disable that bindModel applies to
        // transparent materials.
        MasterRenderer.enableCulling();
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(1);
        GLES20.glDisableVertexAttribArray(2);
    }

    /**
     * Slot 0 reads 3 floats and slot 1 reads 2 floats, from the vertex and texture handles. Slot 2
     * reads 3 floats from the normal handle. The counts must match the shader's position,
     * textureCoords and normal bindings.
     */
    private void bindModel(RenderableModel model) {
        Mesh mesh = model.getMesh();

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexHandle());
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 12, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getTextureHandle());
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 8, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getNormalHandle());
        GLES20.glVertexAttribPointer(2, 3, GLES20.GL_FLOAT, false, 12, 0);

        // This index buffer binding is what glDrawElements in render reads from, at offset 0.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexHandle());

        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glEnableVertexAttribArray(2);

        Material material = model.getMaterial();

        // Transparent materials are drawn two-sided; culling stays off until unbindTexturedModel.
        if (material.hasTransparency()) {
            MasterRenderer.disableCulling();
        }
        this.shader.loadNumberOfRows(material.getNumberOfRows());

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, material.getTextureId());
    }

    private void prepareInstance(final GameObject entity) {
        float[] transformationMatrix = MatrixUtils.createTransformationMatrix(entity.getPosition(), entity.getRotX(), entity.getRotY(), entity.getRotZ(), entity.getScale());
        // This is sin of the coordinate sum, halved, so the offset lies between -0.5 and 0.5. The
        // light then sits between 1 unit and 0 units below the lantern; at a sum of 0 it is 0.5
        // below.
        float heightOffset = (float)Math.sin(entity.getPosition().getX() + entity.getPosition().getY() + entity.getPosition().getZ()) / 2.0f;

        Basis light = new Basis(new Vec3(entity.getPosition().x, entity.getPosition().getY() - heightOffset -0.5f, entity.getPosition().z), new Vec3(1, 1, 1));

        shader.loadLight(light);
        shader.loadTransformationMatrix(transformationMatrix);

        // Colour 4 uses each lantern's own tile coordinates; any other colour picks one atlas cell
        // shared by all.
        if (Settings.getLanternColour() == 4) {
            shader.loadOffset(entity.getTileU(), entity.getTileV());
        } else {
            shader.loadOffset(getTextureXOffset(entity), getTextureYOffset(entity));
        }
    }

    /**
     * Column = colour % rows, over rows. With 4 rows and colour 6 this gives 0.5. Zero rows throws.
     */
    public float getTextureXOffset(final GameObject entity) {
        RenderableModel model = entity.getModel();
        Material material = model.getMaterial();
        int column = Settings.getLanternColour() % material.getNumberOfRows();

        return (float) column / (float) material.getNumberOfRows();
    }

    public void render(Geometry geometry, Map<RenderableModel, List<GameObject>> entities, float maxDistance) {

        for (RenderableModel model : entities.keySet()) {
            bindModel(model);
            List<GameObject> batch = entities.get(model);

            // Batches are reordered only when sorting is enabled.
            if (Settings.isSortingEnabled()) {
                ParticleSorter.sortNearestFirst(batch);
            }

            for (GameObject entity : batch) {
                // Strict comparison: a lantern exactly at maxDistance is skipped.
                if (entity.getDistance() < maxDistance) {
                    prepareInstance(entity);
                    // Indices are read as unsigned shorts, so a mesh can address at most 65536
                    // vertices.
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, model.getMesh().getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
                }
            }
            unbindTexturedModel();
        }
    }

    public void loadProjectionMatrix(float[] projectionMatrix) {
        // Uniform loads apply to the program in use, hence the start and stop around this one-off
        // load.
        this.shader.start();
        this.shader.loadProjectionMatrix(projectionMatrix);
        this.shader.stop();
    }

    /**
     * Row = colour / rows, over rows. With 4 rows and colour 6 this gives 0.25.
     */
    public float getTextureYOffset(final GameObject entity) {
        RenderableModel model = entity.getModel();
        Material material = model.getMaterial();
        // Integer division. Once the colour reaches rows squared, the row reaches rows: 4 rows and
        // colour 16 give 1.0.
        int row = Settings.getLanternColour() / material.getNumberOfRows();

        return (float) row / (float) material.getNumberOfRows();
    }

}
