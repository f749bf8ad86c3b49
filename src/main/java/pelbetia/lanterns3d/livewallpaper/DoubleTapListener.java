package pelbetia.lanterns3d.livewallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Listener to detect double tap and launch the start activity upon detection
 */
class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final PelbeTiaWallpaperService.WallpaperEngine engine;

    DoubleTapListener(PelbeTiaWallpaperService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // When double tap is disabled the gesture is still reported as handled.
        if (engine.doubleTapEnabled) {
            try {
                Intent startIntent = new Intent().setClass(engine.renderer.getContext(), StartActivity.class);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                engine.renderer.getContext().startActivity(startIntent);
            } catch (ActivityNotFoundException e1) {
                try {
                    // Fallback: the system live wallpaper chooser, started through the service, so
                    // also in a new task. A second failure is only printed.
                    Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    engine.service.startActivity(chooserIntent);

                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return true;
    }
}
