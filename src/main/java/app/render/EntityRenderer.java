/*
 * Draws visible entities with the static shader, grouped by model so each model's buffers, texture
 * and material uniforms are bound once per batch. For each model, render binds the vertex buffers
 * to attributes 0 to 2 and sorts the batch nearest first. For each entity it loads the transform,
 * shine values and atlas offset, then issues one indexed draw. The shader must already be started
 * when render runs.
 */
package app.render;

import static android.opengl.GLES20.*;

import app.geom.Mesh;
import app.geom.RenderableModel;
import app.gl.StaticShader;
import app.texture.Material;
import app.math.MatrixUtils;
import app.particle.ParticleSorter;
import app.scene.Basis;
import app.scene.GameObject;

import java.util.List;
import java.util.Map;

public class EntityRenderer {

    private StaticShader shader;

    public EntityRenderer(StaticShader shader) {
        this.shader = shader;
    }

    private void disableAttributes(){
        // Culling is restored here because bindModel turns it off for transparent materials.
        // Without this, the next batch would also draw back faces.
        MasterRenderer.enableCulling();
        glDisableVertexAttribArray(0);
        glDisableVertexAttribArray(1);
        glDisableVertexAttribArray(2);
    }

    private void loadEntity(GameObject entity,List<Basis> lights,RenderableModel model){
        Material material = model.getMaterial();


        // Create the transformation matrix and load it to the vertex shader
        final float[] transformationMatrix = MatrixUtils.createTransformationMatrix(entity.getPosition(),
                entity.getRotX(), entity.getRotY(), entity.getRotZ(), entity.getScale());

        // load shine variables to fragment shader    shine damper and reflectivity
        shader.loadShineVariables(material.getShineDamper(), material.getReflectivity());

        // load the transformation matrix to the shader
        shader.loadTransformationMatrix(transformationMatrix);

        //for texture atlas
        shader.loadOffset(entity.getTileU(), entity.getTileV());
    }

    private void bindModel(RenderableModel model){

        Mesh mesh = model.getMesh();

        //mesh.getVertexHandle bind the array to position
        glBindBuffer(GL_ARRAY_BUFFER, mesh.getVertexHandle());
        // Buffers are tightly packed: a stride of 12 bytes is three floats per position and 8 is
        // two floats per texture coordinate. Offset 0 starts at the first vertex.
        glVertexAttribPointer(0, 3, GL_FLOAT, false, 12, 0);
        //connect textures
        glBindBuffer(GL_ARRAY_BUFFER, mesh.getTextureHandle());
        glVertexAttribPointer(1, 2, GL_FLOAT, false, 8, 0);
        //normals
        glBindBuffer(GL_ARRAY_BUFFER, mesh.getNormalHandle());
        glVertexAttribPointer(2, 3, GL_FLOAT, false, 12, 0);
        //indice
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexHandle());


        glEnableVertexAttribArray(0);
        glEnableVertexAttribArray(1);
        glEnableVertexAttribArray(2);


        final Material material = model.getMaterial();

        // Faces of a transparent texture can be seen from behind, so culling stays off until
        // disableAttributes runs after this batch.
        if (material.hasTransparency()) {
            MasterRenderer.disableCulling();
        }

        shader.loadUseFakeLighting(material.isUseFakeLighting());

        shader.loadNumberOfRows(material.getNumberOfRows());

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, model.getMaterial().getTextureId());


    }

    public void render(List<Basis> lights,Map<RenderableModel, List<GameObject>> entities){
        for (RenderableModel model : entities.keySet()) { // looping through the list of keys
            bindModel(model);
            final List<GameObject> batch = entities.get(model);

            // The batch is sorted on every render by the distance each entity last stored, so the
            // draw order follows the camera.
            ParticleSorter.sortNearestFirst(batch);

            for (GameObject entity : batch) {
                loadEntity(entity,lights,model);
                // Draws the whole index buffer bound in bindModel, read as unsigned 16-bit indices
                // starting at offset 0.
                glDrawElements(GL_TRIANGLES, model.getMesh().getIndexCount(), GL_UNSIGNED_SHORT, 0);
            }
            disableAttributes();
        }
    }

    public void prepare(float[] projectionMatrix) {
        shader.start();  // use the shader
        // The projection uniform stays in the program, so it is uploaded here once and not per
        // frame.
        shader.loadProjectionMatrix(projectionMatrix);
        shader.stop();
    }
}
