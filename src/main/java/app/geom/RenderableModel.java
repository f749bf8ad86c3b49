package app.geom;

import app.texture.Material;

/**
 * Pairs one mesh with one material. Both stay null until setMeshAndBody is called.
 */
public class RenderableModel {

    private Mesh mesh;
    private Material body;

    public RenderableModel(){

    }
    public Mesh getMesh() {
        return mesh;
    }

    public void setMeshAndBody(Mesh msh,Material bd) {
        this.mesh = msh;
        this.body = bd;
    }

    public Material getBody(){
        return this.body;
    }
}
