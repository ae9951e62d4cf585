/*
 * Receives broadcast intents that carry video sensor values as extras and forwards them to the
 * tracker as video sensor events. Each broadcast's extras are copied into a map, which must hold a
 * string under name. The whole map, name included, becomes the event parameters.
 */
package com.conviva.apptracker.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.tracker.Tracker;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Set;

@Instrumented
public class VideoSensorReceiver extends BroadcastReceiver {
    private static final String TAG = VideoSensorReceiver.class.getSimpleName();
    private final Tracker tracker;

    public VideoSensorReceiver(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Copies every extra into a new map. Returns null for a null bundle or when reading fails,
     * which onReceive treats as nothing to track.
     */
    private static HashMap<String, Object> bundleToMap(Bundle bundle) {
        if (bundle != null) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    map.put(key, bundle.get(key));
                }
                return map;
            }catch (Exception e) {
                Logger.e(TAG, "Exception caught in VideoSensorReceiver :: " + e.getLocalizedMessage());
            }
        }
        return null;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is read inside the task handed to Executor.executeSingleThreadExecutor, not
        // directly in this callback.
        Executor.executeSingleThreadExecutor(TAG, () -> {
            if (intent != null && intent.getExtras() != null) {
                HashMap<String, Object> payload = bundleToMap(intent.getExtras());
                if (payload != null && !payload.isEmpty()) {
                    // A name that is not a String throws inside the task; a missing name or a null
                    // tracker drops the broadcast.
                    String eventName = (String) payload.get("name");
                    if (this.tracker != null && eventName != null) {
                        tracker.trackVideoSensorEvent(eventName, payload);
                    }
                }
            }
        });
    }
}
