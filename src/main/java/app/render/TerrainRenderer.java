/*
 * Draws terrain tiles with the terrain shader. The constructor maps the shader's samplers to
 * texture units once. For each terrain, render binds the mesh buffers to attributes 0 to 2 and
 * binds five textures. It then loads fixed shine values and a translation to the tile's origin,
 * draws all indices and unbinds the attributes. The shader must already be started when render is
 * called, while loadProjectionMatrix starts and stops it itself.
 */
package app.render;

import static android.opengl.GLES20.*;

import app.geom.Mesh;
import app.geom.Vec3;
import app.math.MatrixUtils;
import c.a.terrain.Terrain;
import c.a.terrain.TerrainShader;
import c.a.terrain.TexturePack;

import java.util.List;

public class TerrainRenderer {

    private TerrainShader shader;

    public TerrainRenderer(TerrainShader shader) {
        this.shader = shader;
        // Sampler unit assignments are program uniforms, so setting them once here lasts for all
        // later frames.
        shader.start();     //start working with the shader
        shader.connectTextureUnits(); //connect sampler2D to correct Terrain
        shader.stop();
    }

    private void disableAttributes(){
        //disable the vertex handles reads the model is done being rendered
        glDisableVertexAttribArray(0);
        glDisableVertexAttribArray(1);
        glDisableVertexAttribArray(2);
        // Only the array buffer is unbound; the element buffer stays bound until the next
        // bindModel replaces it.
        glBindBuffer(GL_ARRAY_BUFFER, 0);

    }


    private void bindTextures(Terrain terrain){
        TexturePack texturePack = terrain.getTexturePack();

        // Units 0 to 4 hold the background, R, G and B textures and then the blend map, and this
        // order must match the units connectTextureUnits assigns.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, texturePack.getBackgroundTexture().getId());

        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, texturePack.getRTexture().getId());

        glActiveTexture(GL_TEXTURE2);
        glBindTexture(GL_TEXTURE_2D, texturePack.getGTexture().getId());

        glActiveTexture(GL_TEXTURE3);
        glBindTexture(GL_TEXTURE_2D, texturePack.getBTexture().getId());

        glActiveTexture(GL_TEXTURE4);
        glBindTexture(GL_TEXTURE_2D, terrain.getBlendMap().getId());
    }

    private void loadTransformation(Terrain terrain){
        // Translation only: the tile sits at its origin x and z with height 0, no rotation and
        // scale 1.
        shader.loadTransformationMatrix(MatrixUtils.createTransformationMatrix(
                new Vec3(terrain.getOriginX(), 0, terrain.getOriginZ()), 0, 0, 0, 1));

    }

    /**
     * Binds everything one terrain draw needs, and every terrain gets the same shine damper 10 and
     * reflectivity 0.5.
     */
    private void bindModel(Terrain terrain){

        // Turns culling on so terrain drawing does not depend on the culling state left by earlier
        // passes.
        MasterRenderer.enableCulling();
        //extract the raw model data from terrain
        Mesh model = terrain.getModel();

        glBindBuffer(GL_ARRAY_BUFFER, model.getVertexHandle());
        glVertexAttribPointer(0, 3, GL_FLOAT, false, 12, 0);
        //connect textures
        glBindBuffer(GL_ARRAY_BUFFER, model.getTextureHandle());
        glVertexAttribPointer(1, 2, GL_FLOAT, false, 8, 0);
        //normals
        glBindBuffer(GL_ARRAY_BUFFER, model.getNormalHandle());
        glVertexAttribPointer(2, 3, GL_FLOAT, false, 12, 0);
        //indice
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, model.getIndexHandle());

        //enable
        glEnableVertexAttribArray(0);
        glEnableVertexAttribArray(1);
        glEnableVertexAttribArray(2);
        // bind textures
        bindTextures(terrain);
        //load shine variable modifiers
        shader.loadShineVariables(10,0.5f);
    }


    public void render(List<Terrain> terrains){

        //get a terrain from the list and prepare data for rendering
        for(Terrain terrain: terrains){

            bindModel(terrain);
            loadTransformation(terrain);
            //render
            glDrawElements(GL_TRIANGLES, terrain.getModel().getIndexCount(), GL_UNSIGNED_SHORT, 0);
            // we no longer need the data, reset it
            disableAttributes();

        }

    }

    public void loadProjectionMatrix(float[] projectionMatrix) {
        shader.start();
        shader.loadProjectionMatrix(projectionMatrix);
        shader.stop();
    }

}
