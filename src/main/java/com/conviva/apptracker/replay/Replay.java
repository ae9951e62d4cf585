/*
 * Drives an optional replay module through reflection. init loads the class named by
 * REPLAY_CLASS_NAME, caches its INSTANCE singleton and its toggle(Context, String, boolean)
 * method, and marks the cache ready. start serializes the configuration and calls toggle with save
 * false. stop calls toggle with a null context and null JSON, and on reset also releases the cache
 * so the next start reloads it. The three static fields are shared across threads and guarded by
 * the Replay.class monitor; stop never calls init, so stopping before any start only logs.
 */
package com.conviva.apptracker.replay;

import android.content.Context;

import com.conviva.apptracker.configuration.SessionReplayConfiguration;
import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Instrumented
public final class Replay {
    private static final String REPLAY_CLASS_NAME = "com.conviva.ConvivaReplay";
    private static final String TAG = Replay.class.getSimpleName();

    private Replay() {}

    /**
     * Volatile so the unsynchronized initialized check in init and invokeToggle sees the
     * references written under the lock.
     */
    private static volatile Object replayInstance; // instance of ConvivaReplay (INSTANCE)
    private static volatile Method toggleMethod;   // ConvivaReplay.toggle(Context, String, boolean) -> Boolean
    private static volatile boolean initialized = false;

    private static void init() {
        // Double-checked locking: initialized is written last, so a thread that sees true also
        // sees replayInstance and toggleMethod set.
        if (initialized) return;
        synchronized (Replay.class) {
            if (initialized) return;
            try {
                // On any failure initialized stays false, so each later start retries this lookup
                // and logs again.
                Class<?> replayClass = Class.forName(REPLAY_CLASS_NAME);
                // Kotlin: object ConvivaReplay { fun toggle(...) }
                Field objectInstanceField = replayClass.getField("INSTANCE");
                replayInstance = objectInstanceField.get(null);
                toggleMethod = replayClass.getMethod("toggle", Context.class, String.class, boolean.class);
                initialized = true;
            } catch (ClassNotFoundException cnfe) {
                // Optional dependency not present
                Logger.e(TAG, "Replay not integrated: " + cnfe.getLocalizedMessage());
            } catch (Throwable ignored) {
                Logger.e(TAG, "Failed to load replay via reflection: " + ignored.getLocalizedMessage());
            }
        }
    }

    /**
     * Start Session Replay using the provided configuration.
     * @param context Android Context
     * @param config Session Replay configuration
     * @return true if the call path executed and the toggle returned true; false otherwise
     */
    public static boolean start(Context context, SessionReplayConfiguration config) {
        // Returns the toggle's own boolean result, or false when the replay module cannot be
        // loaded or invoked.
        return invokeToggle(context, config.toJSONString());
    }

    /**
     * Stop Session Replay without resetting persisted storage.
     */
    public static void stop() {
        stop(/*resetPersistedStorage*/ false);
    }

    public static void stop(boolean resetPersistedStorage) {
        // The toggle runs before release so it still has the cached references to call.
        invokeToggle(null, null, resetPersistedStorage);
        if (resetPersistedStorage) release();
    }

    private static boolean invokeToggle(Context context, String json) {
        init();
        return invokeToggle(context, json, false);
    }

    private static boolean invokeToggle(Context context, String json, boolean save) {
        // Fast exit without taking the lock when nothing is loaded, for example on a stop() before
        // any start.
        if (!initialized) {
            Logger.e(TAG, "Replay not initialized!");
            return false;
        }
        try {
            invoke: {
                synchronized (Replay.class) {
                    // Rechecked under the same monitor that the static synchronized release uses,
                    // so a concurrent release cannot null toggleMethod between this check and the
                    // invoke.
                    if (!initialized) {
                        Logger.e(TAG, "Replay not initialized!");
                        return false;
                    }
                    Object result = toggleMethod.invoke(replayInstance, context, json, save);
                    if (result instanceof Boolean) {
                        return (boolean) result;
                    } else {
                        Logger.e(TAG, "toggle returned non-boolean: " + (result == null ? "null" : result.getClass().getName()));
                        // Leaves the labeled block and falls through to the final return false.
                        break invoke;
                    }
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here, unlike init, so errors thrown during the invoke
            // propagate to the caller.
            Logger.e(TAG, "Exception in invokeToggle(): " + e.getLocalizedMessage());
        }
        return false;
    }

    // Drops the cached reflection references
    private static synchronized void release() {
        // After this, invokeToggle returns false until a later start runs init again.
        replayInstance = null;
        toggleMethod = null;
        initialized = false;
    }
}
