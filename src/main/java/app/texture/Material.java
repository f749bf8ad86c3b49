package app.texture;

/**
 * Surface of a model: its texture (an atlas of rows x rows cells), a second texture, the
 * transparency that turns culling off, and the shine values of the lit shader.
 */
public class Material {

    private int textureId;
    private int secondTextureId;
    private float shineDamper = 1;
    private float reflectivity = 0;
    private boolean transparent = false;
    private boolean useFakeLighting = false;
    private int numberOfRows = 1;

    public Material(int textureId) {
        this.textureId = textureId;
    }

    public void setSecondTexture(int textureId) {
        this.secondTextureId = textureId;
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public int getTextureId() {
        return textureId;
    }

    public float getShineDamper() {
        return shineDamper;
    }

    public float getReflectivity() {
        return reflectivity;
    }

    public boolean hasTransparency() {
        return transparent;
    }

    public boolean isUseFakeLighting() {
        return useFakeLighting;
    }

    public int getNumberOfRows() {
        return numberOfRows;
    }
}
