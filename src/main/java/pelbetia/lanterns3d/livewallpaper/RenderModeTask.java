package pelbetia.lanterns3d.livewallpaper;

/**
 * Queued call to setRenderMode, replayed when the GL view is created.
 */
class RenderModeTask implements Runnable {
    final PelbeTiaWallpaperService2.PelbeTiaEngine engine;
    final int mode;

    RenderModeTask(PelbeTiaWallpaperService2.PelbeTiaEngine engine, int mode) {
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public void run() {
        engine.setRenderMode(mode);
    }
}
