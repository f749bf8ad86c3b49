/*
 * Holds a resume request; on replay, the engine's resumeRendering resumes the GL view, which
 * exists by then.
 */
package pelbetia.lanterns3d.livewallpaper;

class ResumeTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;

    ResumeTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.resumeRendering();
    }
}
