/*
 * Holds the arguments of a surface change that arrived before the GL view existed; on replay it
 * passes them back to the engine's onSurfaceChanged, which forwards them to the view.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.view.SurfaceHolder;

class SurfaceChangedTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;
    final SurfaceHolder holder;
    final int format;
    final int width;
    final int height;

    SurfaceChangedTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine, SurfaceHolder holder, int format, int width, int height) {
        this.engine = engine;
        this.holder = holder;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        engine.onSurfaceChanged(holder, format, width, height);
    }
}
