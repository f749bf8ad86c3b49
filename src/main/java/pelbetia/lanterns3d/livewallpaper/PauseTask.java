/*
 * Holds a pause request; when run during replay, the engine's pauseRendering pauses the view,
 * which exists by then.
 */
package pelbetia.lanterns3d.livewallpaper;

class PauseTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;

    PauseTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.pauseRendering();
    }
}
