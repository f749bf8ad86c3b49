package game.engine.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.InputStream;

/**
 * Decodes one image and uploads it as a mipmapped GL texture. Needs a current GL context.
 */
public class TextureDecoder {

    private int textureId;

    /**
     * Loads with GL's default wrap mode, GL_REPEAT.
     */
    public void load(InputStream stream) {
        load(stream, GLES20.GL_REPEAT);
    }

    /**
     * The wrap mode applies to both S and T, e.g. GL_REPEAT or GL_CLAMP_TO_EDGE.
     */
    public void load(InputStream stream, int wrapMode) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapMode);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapMode);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    public int getTextureId() {
        return textureId;
    }
}
