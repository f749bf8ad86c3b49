package app.render.post;

import static android.opengl.GLES20.*;

import app.state.ScreenSize;

/**
 * Offscreen target the main pass draws into: a colour texture with a depth render buffer. The
 * target is the surface size divided by downscale, so 1 gives a full-size copy.
 */
public class RenderTarget {

    private final int width;
    private final int height;
    private int framebuffer;
    private int colourTexture;
    private int depthBuffer;

    public RenderTarget(int width, int height, int downscale) {
        this.width = width / downscale;
        this.height = height / downscale;
        int[] ids = new int[1];
        glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);

        glGenTextures(1, ids, 0);
        colourTexture = ids[0];
        glBindTexture(GL_TEXTURE_2D, colourTexture);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, this.width, this.height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        // Linear filtering and clamping let the post-process pass sample between and at the edge
        // of the pixels; the size need not be a power of two.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindTexture(GL_TEXTURE_2D, 0);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, colourTexture, 0);

        glGenRenderbuffers(1, ids, 0);
        depthBuffer = ids[0];
        glBindRenderbuffer(GL_RENDERBUFFER, depthBuffer);
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, this.width, this.height);
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, depthBuffer);
        glBindRenderbuffer(GL_RENDERBUFFER, 0);

        int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
        if (status != GL_FRAMEBUFFER_COMPLETE) {
            System.err.println(String.format("RenderTarget not complete: 0x%x", status));
        }
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws from here on go to this target, over its whole size, on cleared colour and depth.
     */
    public void bindAndClear() {
        // Unbound first so the colour texture is not sampled while it is drawn into.
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glViewport(0, 0, width, height);
        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Back to the screen and its full-size viewport.
     */
    public void restoreViewport() {
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glViewport(0, 0, ScreenSize.getWidth(), ScreenSize.getHeight());
    }

    public int getColourTexture() {
        return colourTexture;
    }
}
