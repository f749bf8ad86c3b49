/*
 * Holds a visibility change and resumes or pauses engine.glView directly instead of calling an
 * engine method, so it needs the view assigned before replay.
 */
package pelbetia.lanterns3d.livewallpaper;

class VisibilityTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;
    final boolean visible;

    VisibilityTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine, boolean visible) {
        this.engine = engine;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            engine.glView.onResume();
        } else {
            engine.glView.onPause();
        }
    }
}
