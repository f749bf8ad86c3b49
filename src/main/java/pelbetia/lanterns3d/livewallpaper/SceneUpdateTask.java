/*
 * Runnable that, when run, calls scheduleFrame on the wallpaper engine it was built with.
 */
package pelbetia.lanterns3d.livewallpaper;

class SceneUpdateTask implements Runnable {
    final PelbeTiaWallpaperService.WallpaperEngine engine;

    SceneUpdateTask(PelbeTiaWallpaperService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.scheduleFrame();
    }
}
