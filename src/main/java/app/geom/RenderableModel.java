package app.geom;

import app.texture.Material;

/**
 * Pairs one mesh with one material. Both stay null until setMeshAndMaterial is called.
 */
public class RenderableModel {

    private Mesh mesh;
    private Material material;

    public RenderableModel(){

    }
    public Mesh getMesh() {
        return mesh;
    }

    public void setMeshAndMaterial(Mesh mesh,Material material) {
        this.mesh = mesh;
        this.material = material;
    }

    public Material getMaterial(){
        return this.material;
    }
}
