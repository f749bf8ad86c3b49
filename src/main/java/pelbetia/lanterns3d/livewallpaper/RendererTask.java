/*
 * Holds a renderer assignment; on replay it calls the engine's setRenderer again, which attaches
 * the renderer and pauses the view if the wallpaper is hidden.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.opengl.GLSurfaceView;

class RendererTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;
    final GLSurfaceView.Renderer renderer;

    RendererTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine, GLSurfaceView.Renderer renderer) {
        this.engine = engine;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        engine.setRenderer(renderer);
    }
}
