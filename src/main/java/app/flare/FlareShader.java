/*
 * GL program for lens flares, with one position attribute and two uniforms, brightness and a
 * four-component transform.
 */
package app.flare;

import android.content.Context;

import app.geom.BoundingSphere;
import app.gl.ShaderProgram;

public class FlareShader extends ShaderProgram{

    int brightnessLocation;
    int transformLocation;

    public FlareShader(Context context) {
        super(context, "shaders/flareShaders/vertexShader", "shaders/flareShaders/fragmentShader", "LensFlare");
    }

    @Override
    protected void bindAttributes() {
        bindAttribute(0, "position");

    }

    public void loadBrightness(float value){
        super.loadFloat(brightnessLocation, value);
    }

    public void loadTransform(float x, float y, float scale, float scaleFix){
        // Packs x, y, scale and scaleFix into the four components of a BoundingSphere, used here
        // as a four-float vector for loadVector4.
        BoundingSphere transform = new BoundingSphere(x, y, scale, scaleFix);
        super.loadVector4(transformLocation, transform);
    }

    @Override
    protected void getAllUniformLocations() {
        brightnessLocation = getUniformLocation("brightness");
        transformLocation = getUniformLocation("transform");
    }
}
