/*
 * Base wallpaper service whose engine renders through a GLSurfaceView that draws into the
 * wallpaper's own surface. One lock guards the view and a queue of pending calls. While the view
 * does not exist, each setter and each surface or visibility callback wraps itself in a task
 * object and queues it. The first onSurfaceCreated builds the view and replays the queue in call
 * order. Callers must therefore keep GLSurfaceView's ordering rules: set the EGL version before
 * the renderer, and the renderer before the render mode.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base whose engine draws the wallpaper surface through a GLSurfaceView; subclasses
 * provide the engine and renderer.
 */
public abstract class PelbeTiaGLWallpaperService extends WallpaperService {

    public interface PelbeTiaRenderer extends GLSurfaceView.Renderer {
    }

    /**
     * Inner class, so it can pass the enclosing service to WallpaperGLView as its context.
     */
    public class PelbeTiaEngine extends Engine {

        /**
         * Guards glView and pendingActions; Java monitors are reentrant, so replayed tasks can
         * call back into the locked methods.
         */
        private Object lock = new Object();
        // Calls made before the GL view exists, replayed once the surface is created
        private List<Runnable> pendingActions = new ArrayList<Runnable>();

        /**
         * Null until the first onSurfaceCreated; package-visible because VisibilityTask uses it
         * directly.
         */
        GLSurfaceView glView;

        private int renderMode;

        public void pauseRendering() {
            synchronized (lock) {
                if (glView != null) {
                    glView.onPause();
                } else {
                    pendingActions.add(new PauseTask(this));
                }
            }
        }

        /**
         * Calls setEGLContextClientVersion through reflection; if the lookup fails, the request is
         * dropped rather than queued, and invocation failures are ignored.
         */
        public void setEglContextVersion(int version) {
            synchronized (lock) {
                Method setEglContextVersion;
                try {
                    setEglContextVersion = GLSurfaceView.class.getMethod(
                            "setEGLContextClientVersion", int.class);
                } catch (NoSuchMethodException e) {
                    return;
                }

                if (glView != null) {
                    try {
                        setEglContextVersion.invoke(glView, version);
                    } catch (IllegalAccessException ex) {
                        return;
                    } catch (InvocationTargetException ex) {
                        return;
                    }
                } else {
                    pendingActions.add(new EglVersionTask(this, version));
                }
            }
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            synchronized (lock) {
                if (glView != null) {
                    glView.setRenderer(renderer);
                    if (!isVisible()) {
                        // Wallpaper is not visible, stay paused.
                        glView.onPause();
                    }
                } else {
                    pendingActions.add(new RendererTask(this, renderer));
                }
            }
        }

        public void resumeRendering() {
            synchronized (lock) {
                if (glView != null) {
                    glView.onResume();
                } else {
                    pendingActions.add(new ResumeTask(this));
                }
            }
        }

        /**
         * The field records the mode only on the queued path; once the view exists, the mode goes
         * straight to it.
         */
        public void setRenderMode(int renderMode) {
            synchronized (lock) {
                if (glView != null) {
                    glView.setRenderMode(renderMode);
                } else {
                    this.renderMode = renderMode;
                    pendingActions.add(new RenderModeTask(this, renderMode));
                }
            }
        }

        /**
         * Unlike the other calls, this one is not queued, so a request made before the view exists
         * is lost.
         */
        public void requestRender() {
            synchronized (lock) {
                if (glView != null) {
                    glView.requestRender();
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            synchronized (lock) {
                // The GL view is created once the surface exists.
            }
        }

        @Override
        public void onDestroy() {

            synchronized (lock) {
                if (glView != null) {
                    // Hands the view the engine's holder, the same surface WallpaperGLView reports
                    // from getHolder.
                    glView.destroyDrawingCache();
                    glView.surfaceDestroyed(getSurfaceHolder());
                    super.onDestroy();
                }
            }
        }

        /**
         * A queued SurfaceChangedTask calls this method again on replay, and by then the view
         * exists.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            synchronized (lock) {
                if (glView != null) {
                    glView.surfaceChanged(holder, format, width, height);
                } else {
                    pendingActions.add(new SurfaceChangedTask(this, holder, format, width, height));
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            synchronized (lock) {
                // The view is built only once. Every surface created, later ones too, is passed on.
                if (glView == null) {
                    super.onSurfaceCreated(surfaceHolder);
                    // glView is assigned before the replay so each task finds the view and acts on
                    // it; if it were still null, the tasks would queue themselves into the list
                    // being iterated and throw ConcurrentModificationException.
                    glView = new WallpaperGLView(this, PelbeTiaGLWallpaperService.this);
                    for (Runnable runnable : pendingActions) {
                        runnable.run();
                    }
                    // Cleared after the loop, so each queued call runs once; later surfaces skip
                    // this block.
                    pendingActions.clear();
                }
                // On the first surface, this runs after the replayed calls, including any queued
                // surfaceChanged.
                glView.surfaceCreated(surfaceHolder);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            synchronized (lock) {
                if (glView != null) {
                    glView.surfaceDestroyed(getSurfaceHolder());
                    super.onSurfaceDestroyed(getSurfaceHolder());
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The base call runs outside the lock; a queued VisibilityTask later resumes or pauses
            // the view directly.
            super.onVisibilityChanged(visible);
            synchronized (lock) {
                if (glView != null) {
                    if (visible) {
                        glView.onResume();
                    } else {
                        glView.onPause();
                    }
                } else {
                    pendingActions.add(new VisibilityTask(this, visible));
                }
            }
        }
    }
}
