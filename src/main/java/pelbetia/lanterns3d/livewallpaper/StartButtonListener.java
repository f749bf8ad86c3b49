package pelbetia.lanterns3d.livewallpaper;

import android.view.View;

/**
 * Click listener that opens the wallpaper picker
 */
class StartButtonListener implements View.OnClickListener {
    /**
     * Delegates the click to StartActivity.openWallpaperPicker.
     */
    final StartActivity activity;

    StartButtonListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWallpaperPicker();
    }
}
