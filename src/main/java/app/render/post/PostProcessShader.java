package app.render.post;

import android.content.Context;

import app.geom.Vec2;
import app.gl.ShaderProgram;

/**
 * Full-screen pass: samples the main pass's colour texture, blurs it when asked and applies the
 * contrast. Attribute 0 takes the quad's 2D corners.
 */
public class PostProcessShader extends ShaderProgram {

    private int colourTextureLocation;
    private int texelSizeLocation;
    private int blurEnabledLocation;
    private int contrastLocation;

    public PostProcessShader(Context context) {
        super(context, "shaders/postprocess/vertexShader", "shaders/postprocess/fragmentShader", "PostProcess");
    }

    @Override
    protected void bindAttributes() {
        super.bindAttribute(0, "position");
    }

    @Override
    protected void getAllUniformLocations() {
        colourTextureLocation = super.getUniformLocation("colourTexture");
        texelSizeLocation = super.getUniformLocation("texelSize");
        blurEnabledLocation = super.getUniformLocation("blurEnabled");
        contrastLocation = super.getUniformLocation("contrast");
    }

    /**
     * The colour texture is read from unit 0. Call only while the shader is started.
     */
    public void connectTextureUnits() {
        super.loadInt(colourTextureLocation, 0);
    }

    /**
     * One pixel's size in texture coordinates: the blur's step.
     */
    public void loadTexelSize(int width, int height) {
        super.loadVector2(texelSizeLocation, new Vec2(1f / width, 1f / height));
    }

    public void loadEffects(boolean blur, float contrast) {
        super.loadBoolean(blurEnabledLocation, blur);
        super.loadFloat(contrastLocation, contrast);
    }
}
