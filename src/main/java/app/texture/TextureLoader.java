package app.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLES20;

import game.engine.texture.TextureDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TextureLoader {
    Bitmap bitmap;
    private List<Integer> textureIds = new ArrayList<>();
    private List<Integer> bufferIds = new ArrayList<>();
    int[] idHolder = new int[1];

    /**
     * Wrap mode 0 picks the one-argument load. The stream is closed after decoding, and a failed close
     * is only printed, so the id is still returned.
     */
    public int loadResource(Context context, int resId, int wrapMode) {
        TextureDecoder textureDecoder = new TextureDecoder();
        InputStream stream = context.getResources().openRawResource(resId);
        if (wrapMode == 0) {
            textureDecoder.load(stream);
        } else {
            textureDecoder.load(stream, wrapMode);
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return textureDecoder.getTextureId();
    }

    /**
     * Binding happens before the face uploads so that they land in this new texture.
     */
    public int loadCubeMap(Context context, int[] resourceIds) {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, textureHandle[0]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Face i is uploaded to target GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, so the order of
        // resourceIds sets which side each image becomes. A face that fails to load is only
        // printed, and the handle is still returned.
        for (int i = 0; i < resourceIds.length; i++) {
            try (InputStream stream = context.getResources().openRawResource(resourceIds[i])) {
                // one ETC1 face per cube side, starting at GL_TEXTURE_CUBE_MAP_POSITIVE_X
                ETC1Util.loadTexture(i + GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X, 0, 0, GLES20.GL_RGB,
                        GLES20.GL_UNSIGNED_SHORT_5_6_5, stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return textureHandle[0];
    }

    /**
     * The decoded bitmap is also kept in the bitmap field. The finally block closes the stream
     * even if decoding throws, and close errors are ignored.
     */
    public Bitmap decodeBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        InputStream stream = context.getResources().openRawResource(resId);
        try {
            this.bitmap = BitmapFactory.decodeStream(stream);
            return this.bitmap;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
