/*
 * Holds one call to set the EGL context client version; when run from the engine's pending queue,
 * it hands the stored version back to the engine's setter.
 */
package pelbetia.lanterns3d.livewallpaper;

class EglVersionTask implements Runnable {
    final PelbeTiaGLWallpaperService.PelbeTiaEngine engine;
    final int version;

    EglVersionTask(PelbeTiaGLWallpaperService.PelbeTiaEngine engine, int version) {
        this.engine = engine;
        this.version = version;
    }

    @Override
    public void run() {
        engine.setEglContextVersion(version);
    }
}
