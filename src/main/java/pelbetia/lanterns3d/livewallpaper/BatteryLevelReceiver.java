/*
 * Forwards the charge level from each battery broadcast to the engine it was built with, through
 * the engine's frame-rate setter.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import pelbetia.lanterns3d.livewallpaper.util.BatteryReceiverBase;

/**
 * Receiver that passes the battery level to the engine
 */
class BatteryLevelReceiver extends BatteryReceiverBase {
    final PelbeTiaWallpaperService.WallpaperEngine engine;

    BatteryLevelReceiver(PelbeTiaWallpaperService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // If the intent has no EXTRA_LEVEL extra, 0 is passed.
        engine.setFps(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));

    }

}
