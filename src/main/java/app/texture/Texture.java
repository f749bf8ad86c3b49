package app.texture;

import android.opengl.GLES20;

/**
 * A loaded 2D texture: its GL id and the rows of its atlas.
 */
public class Texture {

    public final int id;
    private final int rows;

    public Texture(int id, int rows) {
        this.id = id;
        this.rows = rows;
    }

    /**
     * Binds this texture to texture unit {@code unit} (0 is GL_TEXTURE0).
     */
    public void bind(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    }
}
