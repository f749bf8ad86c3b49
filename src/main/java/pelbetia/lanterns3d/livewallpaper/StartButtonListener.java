package pelbetia.lanterns3d.livewallpaper;

import android.view.View;

/**
 * Click listener that opens the store page of the maker's wallpapers
 */
class StartButtonListener implements View.OnClickListener {
    /**
     * Delegates the click to StartActivity.openMoreWallpapers.
     */
    final StartActivity activity;

    StartButtonListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMoreWallpapers();
    }
}
