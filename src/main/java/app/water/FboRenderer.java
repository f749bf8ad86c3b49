/*
 * Sets up an offscreen OpenGL ES 2.0 render target of 128 by 128 pixels: a framebuffer with an RGB
 * colour texture and a 16-bit depth renderbuffer attached, and other code samples that texture
 * through getTexture(). The constructor runs the three create steps in order while the framebuffer
 * stays bound, then calls unbind(). Callers wrap offscreen drawing in bind() and unbind(), which
 * also switch the viewport between the texture size and the screen size.
 */
package app.water;

import static android.opengl.GLES20.*;

import android.util.Log;

import app.state.ScreenSize;

public class FboRenderer {

    private int framebuffer;
    private int texture;
    private int renderbuffer;

    public FboRenderer() {
        initialize();
    }

    private void initialize() {
        // Must run first: it leaves the new framebuffer bound, and the two attach calls below act
        // on whichever framebuffer is bound.
        this.framebuffer = createFramebuffer();
        this.texture = createColorTexture(128, 128);
        this.renderbuffer = createDepthRenderbuffer(128, 128);
        this.unbind();
    }

    private int createFramebuffer() {
        int[] ids = new int[1];
        glGenFramebuffers(1, ids, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, ids[0]);
        return ids[0];
    }

    private int createColorTexture(int width, int height) {
        int[] ids = new int[1];
        glGenTextures(1, ids, 0);
        glBindTexture(GL_TEXTURE_2D, ids[0]);
        // Passing null allocates storage for the 128 by 128 image without uploading any pixels.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB, width, height, 0, GL_RGB, GL_UNSIGNED_BYTE, null);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // A non-mipmap minifying filter is needed because no mipmaps are built, and the default
        // mipmap filter would leave the texture incomplete.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glBindTexture(GL_TEXTURE_2D, 0);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, ids[0], 0);
        return ids[0];
    }

    private int createDepthRenderbuffer(int width, int height) {
        int[] ids = new int[1];
        glGenRenderbuffers(1, ids, 0);
        glBindRenderbuffer(GL_RENDERBUFFER, ids[0]);
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, width, height);
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, ids[0]);
        // Checked only after both attachments are made; an incomplete status is logged, and the id
        // is still returned.
        int fbStatus = glCheckFramebufferStatus(GL_FRAMEBUFFER);

        if (fbStatus != GL_FRAMEBUFFER_COMPLETE) {
            Log.d("FBORenderer", "Framebuffer incomplete. Status: " + fbStatus);
            System.err.println(String.format("FBO not complete: 0x%x", fbStatus));
        }

        return ids[0];
    }

    private void bindFramebuffer(int framebuffer, int width, int height) {
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glViewport(0, 0, width, height);
    }

    public void bind() {
        bindFramebuffer(framebuffer, 128, 128);
    }

    public int getTexture() {
        return texture;
    }

    public void unbind() {
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glViewport(0, 0, ScreenSize.getWidth(), ScreenSize.getHeight());
    }
}
