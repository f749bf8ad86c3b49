package app.flare;

import app.geom.Vec2;
import app.texture.Texture;

/**
 * Holds one lens-flare sprite: a texture, a fixed scale and a screen position that
 * LensFlareManager sets before FlareRenderer draws it.
 */
public class Flare {
    private final Texture texture;
    private final float scale;
    private Vec2 position = new Vec2();

    public Flare(Texture texture, float scale) {
        this.texture = texture;
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setPosition(Vec2 position) {
        // The position object is never replaced; copyFrom writes into it.
        this.position.copyFrom(position);
    }

    public Vec2 getPosition() {
        return position;
    }

    public Texture getTexture() {
        return texture;
    }

}
