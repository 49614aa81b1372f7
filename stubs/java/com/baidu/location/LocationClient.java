/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device location service that can't
 * be had here. It reports the fix that the Java system property "baidu.location" gives, as
 * "latitude,longitude[,district]" (e.g. -Dbaidu.location=39.9042,116.4074,Dongcheng): once after
 * each start(), to the registered listeners, posted to the main looper. Without the setting no
 * fix is delivered, as when the device can't locate.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Locates the device and hands each fix to its listeners. */
public class LocationClient {

    /** The system property that gives the fix. */
    private static final String FIX_PROPERTY = "baidu.location";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private Runnable pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Reads the setting now; a malformed one throws here, on the caller's stack. */
    public void start() {
        String setting = System.getProperty(FIX_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return;
        }
        String[] parts = setting.split(",", 3);
        if (parts.length < 2) {
            throw new IllegalArgumentException(FIX_PROPERTY + " must be \"latitude,longitude[,district]\": " + setting);
        }
        String district = parts.length == 3 && option.isNeedAddress ? parts[2].trim() : null;
        final BDLocation fix = new BDLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), district);
        stop();
        pending = () -> {
            pending = null;
            // A listener may unregister itself when it receives the fix.
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        };
        mainHandler.post(pending);
    }

    /** A fix not yet delivered is dropped. */
    public void stop() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }
}
