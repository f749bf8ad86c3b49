package app.state;

/**
 * Size of the drawing surface, set in onSurfaceChanged; offscreen passes restore this viewport.
 */
public class ScreenSize {

    private static int width;
    private static int height;

    public static void setSize(int width, int height) {
        ScreenSize.width = width;
        ScreenSize.height = height;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
