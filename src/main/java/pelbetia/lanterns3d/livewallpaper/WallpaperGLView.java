package pelbetia.lanterns3d.livewallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * The GLSurfaceView to be used for the wallpaper engine
 */
class WallpaperGLView extends GLSurfaceView {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;

    WallpaperGLView(PelbeTiaGLWallpaperService.PelbeTiaEngine engine, Context appContext) {
        super(appContext);
        this.engine = engine;
    }

    /**
     * Draws into the wallpaper engine's surface instead of a surface of its own. GLSurfaceView's
     * constructor calls this before engine is assigned; it gets the view's own holder then.
     */
    @Override
    public SurfaceHolder getHolder() {
        return engine == null ? super.getHolder() : engine.getSurfaceHolder();
    }
}
