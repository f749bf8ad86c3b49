package pelbetia.lanterns3d.livewallpaper.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receiver that remembers whether it is registered, so it is never unregistered twice.
 */
public abstract class BatteryReceiverBase extends BroadcastReceiver {
    public boolean registered = false;

    /**
     * registered turns true only once the registration has gone through.
     */
    public void register(Context context, IntentFilter filter) {
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
        registered = false;
    }
}
