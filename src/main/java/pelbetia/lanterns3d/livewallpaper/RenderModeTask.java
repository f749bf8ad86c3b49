/*
 * Holds a render mode change; on replay it calls the engine's setRenderMode again, which then
 * applies the mode to the view.
 */
package pelbetia.lanterns3d.livewallpaper;

class RenderModeTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;
    final int mode;

    RenderModeTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine, int mode) {
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public void run() {
        engine.setRenderMode(mode);
    }
}
