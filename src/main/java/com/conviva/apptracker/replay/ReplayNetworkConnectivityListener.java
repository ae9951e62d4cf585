/*
 * Watches the default network and turns bursts of availability and loss events into one delayed
 * call of the onChange runnable. Platform callbacks hop onto the executor, which calls
 * scheduleDebouncedRun. That posts scheduledRun on a main-thread Handler after throttleDelayMs,
 * restarting the delay on each event, and scheduledRun finally runs onChange on the executor.
 * isListening gates every stage, so once stopListening flips it, callbacks and pending runs do
 * nothing. startListening and stopListening are paired: a second start while listening is ignored,
 * and a second stop is a no-op.
 */
package com.conviva.apptracker.replay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

@Instrumented
public class ReplayNetworkConnectivityListener {

    private static final String TAG = ReplayNetworkConnectivityListener.class.getSimpleName();

    /**
     * getAndSet on this flag lets exactly one concurrent startListening or stopListening call
     * proceed.
     */
    private final AtomicBoolean isListening = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so the debounce timer runs there whatever thread the callbacks
     * arrive on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor;

    @Nullable private ConnectivityManager.NetworkCallback networkCallback;
    @Nullable private Context applicationContext;
    @Nullable private Runnable onConnectivityChanged;
    private long throttleDelayMs;

    // Track the network that was active when we began listening
    @Nullable private volatile Network defaultNetworkAtRegistration;
    // Ignore only the very first onAvailable that equals the registration-time active network
    private volatile boolean firstOnAvailableHandled;

    /**
     * Reads onConnectivityChanged into a local because stopListening may null the field
     * concurrently. It is only posted from scheduleDebouncedRun, which runs only when executor is
     * non-null.
     */
    private final Runnable scheduledRun = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isListening.get()) return;
                Runnable callback = onConnectivityChanged;
                if (callback != null) {
                    executor.execute(callback);
                }
            } catch (Throwable t) {
                Logger.e(TAG, "scheduledRun: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
            }
        }
    };

    public ReplayNetworkConnectivityListener(@Nullable Executor executor) {
        this.executor = executor;
    }

    private void scheduleDebouncedRun() {
        try {
            if (!isListening.get()) return;
            // Removing before posting restarts the delay. With 10 s, events at 0 s, 3 s and 5 s
            // give one run at 15 s.
            handler.removeCallbacks(scheduledRun);
            // Second check narrows the gap in which a concurrent stopListening could leave a fresh
            // post behind after its removeCallbacks.
            if (isListening.get()) {
                handler.postDelayed(scheduledRun, throttleDelayMs);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "scheduleDebouncedRun: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
        }
    }

    public void startListening(@Nullable Context context, long throttleMs, @Nullable Runnable onChange) {
        try {
            // Returns before touching isListening, so a null context leaves the listener free to
            // start later.
            if (context == null) {
                Logger.d(TAG, "startListening: context is null; no-op");
                return;
            }
            // Claims the listening state before setup; each failure path below resets it so a
            // later call can retry.
            if (isListening.getAndSet(true)) return;

            // Keep ONLY application context to avoid Activity leaks
            applicationContext = context.getApplicationContext();

            // Use provided delay if positive; otherwise fall back to default
            this.throttleDelayMs = (throttleMs > 0L) ? throttleMs : ReplayIntegration.DEFAULT_NETWORK_CALLBACK_THROTTLE_DELAY_MS;
            // Assigned before registration because the scheduled run reads it.
            this.onConnectivityChanged = onChange;

            ConnectivityManager cm = NetworkUtils.connectivityManager(applicationContext);
            if (cm == null) {
                Logger.e(TAG, "startListening: ConnectivityManager is null");
                isListening.set(false);
                return;
            }

            // Record currently active (default) network; we will ignore the first onAvailable that equals it
            defaultNetworkAtRegistration = cm.getActiveNetwork();
            // Reset on each registration so each new registration skips its own baseline event.
            firstOnAvailableHandled = false;

            // Propagate connectivity change on both gain and loss; caller decides whether to start/stop
            networkCallback = new ConnectivityManager.NetworkCallback() {
                // If the first event is for network A and A was active at registration, it is
                // skipped. If it names another network, or none was active then (null never equals
                // a non-null network), it is debounced like any later event.
                @Override public void onAvailable(@androidx.annotation.Nullable Network network) {
                    onAvailableReceived(network);
                }
                // Every loss goes through the debounce; the caller decides whether it matters.
                @Override public void onLost(@androidx.annotation.Nullable Network network) { onConnectivityChange(); }
                private void onAvailableReceived(@Nullable Network network) {
                    try {
                        if (isListening.get() && executor != null) {
                            boolean initial = !firstOnAvailableHandled; // capture current state
                            if (initial) {
                                firstOnAvailableHandled = true;
                                // Skip the immediate baseline onAvailable that happens at registration
                                if (network != null && network.equals(defaultNetworkAtRegistration)) {
                                    return;
                                }
                            }
                            // Runs on the executor, which then touches the handler; executor was
                            // checked non-null just above.
                            executor.execute(()-> scheduleDebouncedRun());
                        }
                    } catch (Throwable t) {
                        Logger.e(TAG, "onAvailableReceived: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
                    }
                }
                private void onConnectivityChange() {
                    try {
                        if (isListening.get() && executor != null) {
                            executor.execute(()-> scheduleDebouncedRun());
                        }
                    } catch (Throwable t) {
                        Logger.e(TAG, "onConnectivityChange: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
                    }
                }
            };

            // Registered last, after defaultNetworkAtRegistration, firstOnAvailableHandled and the
            // callback fields are set, because the callback reads them as soon as it fires.
            cm.registerDefaultNetworkCallback(networkCallback);
        } catch (Throwable t) {
            Logger.e(TAG, "startListening: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
            // Clears the partial state so the next startListening starts from scratch.
            isListening.set(false);
            applicationContext = null;
            networkCallback = null;
        }
    }

    public void stopListening() {
        try {
            // Flipping the flag first makes in-flight callbacks and any scheduledRun already
            // posted return early even before unregistering finishes.
            if (!isListening.getAndSet(false)) return;
            // Cancels a pending debounced run so onChange does not fire after stopping.
            handler.removeCallbacks(scheduledRun);

            ConnectivityManager cm = applicationContext != null ? NetworkUtils.connectivityManager(applicationContext) : null;
            if (cm != null && networkCallback != null) {
                try {
                    // A failed unregister is only logged; the fields below are still cleared so a
                    // later startListening registers a fresh callback.
                    cm.unregisterNetworkCallback(networkCallback);
                } catch (Throwable t) {
                    Logger.e(TAG, "stopListening: unregisterNetworkCallback: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
                }
            }
            networkCallback = null;
            applicationContext = null;
            onConnectivityChanged = null;
            defaultNetworkAtRegistration = null;
        } catch (Throwable t) {
            Logger.e(TAG, "stopListening: " + (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "unexpected error"));
        }
    }
}
