/*
 * Decides whether session replay should run, starts or stops it through Replay, and mirrors the
 * outcome into an "isSR" custom tag for the configured namespace. startIfFeasible checks in order:
 * config present and enabled, sampled, then current network against the configured DataMode. In
 * WIFI mode it keeps a ReplayNetworkConnectivityListener whose debounced callback re-runs
 * startIfFeasible whenever connectivity no longer matches replayActive. The namespace and
 * configuration setters must be called before startIfFeasible, which reads both. With a null
 * context, the connectivity check always fails and replay never starts.
 */
package com.conviva.apptracker.replay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.conviva.apptracker.ConvivaAppAnalytics;
import com.conviva.apptracker.configuration.SessionReplayConfiguration;
import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@Instrumented
public class ReplayIntegration {

    /**
     * Debounce window for connectivity callbacks; the listener also falls back to it when given a
     * non-positive delay.
     */
    public static final long DEFAULT_NETWORK_CALLBACK_THROTTLE_DELAY_MS = 10_000L;
    private static final String TAG = ReplayIntegration.class.getSimpleName();
    private static final String TAG_IS_SR = "isSR";

    /**
     * Records only the tag keys this class adds, so turning replay off removes those keys and
     * leaves other custom tags alone.
     */
    private final Map<String, Object> tags = new HashMap<>();
    private String namespace;
    private @Nullable final Context applicationContext;
    private volatile boolean replayActive = false;
    private @Nullable SessionReplayConfiguration sessionReplayConfiguration;
    private final ReplayNetworkConnectivityListener networkConnectivityListener;

    public ReplayIntegration(@Nullable Context context, @Nullable Executor executor) {
        if (context == null) {
            this.applicationContext = null;
        } else {
            this.applicationContext = context.getApplicationContext();
        }
        // The executor may be null; the listener then registers, but its callbacks schedule
        // nothing.
        networkConnectivityListener = new ReplayNetworkConnectivityListener(executor);
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setReplayConfiguration(@Nullable SessionReplayConfiguration replayConfig) {
        sessionReplayConfiguration = replayConfig;
    }

    public void startIfFeasible() {
        try {
            if (sessionReplayConfiguration != null && sessionReplayConfiguration.isEnabled()) {
                if (!sessionReplayConfiguration.isSampled()) {
                    Logger.d(TAG, "startIfFeasible: not sampled; not starting replay");
                    // Both replay and the listener are stopped, so an unsampled session is not
                    // revived by later network changes.
                    stop();
                    networkConnectivityListener.stopListening();
                    return;
                }
                DataMode dataMode = sessionReplayConfiguration.getDataMode();
                // Only WIFI mode listens, since ANY needs no transport match. Calling
                // startListening again while it is already listening keeps the original callback
                // and delay.
                if (dataMode == DataMode.WIFI) {
                    // Lazy register network listener callback
                    networkConnectivityListener.startListening(applicationContext, DEFAULT_NETWORK_CALLBACK_THROTTLE_DELAY_MS, () -> {
                        onNetworkConnectivityChange();
                    });
                } else {
                    networkConnectivityListener.stopListening();
                }
                // Replay is stopped but the WIFI listener is kept, so regaining Wi-Fi later
                // triggers a new attempt.
                if (!NetworkUtils.isConnectedInPreferredDataMode(applicationContext, dataMode)) {
                    Logger.d(TAG, "startIfFeasible: does not match dataMode " + dataMode + "; not starting replay");
                    stop();
                    return;
                }
                // replayActive is whatever toggle returned, so it stays false when the replay
                // module is missing or reports failure.
                replayActive = Replay.start(applicationContext, sessionReplayConfiguration);
                updateSessionReplayTag(replayActive);
            } else {
                Logger.d(TAG, "startIfFeasible: sessionReplay config is null or not enabled; not starting replay");
                stop();
                networkConnectivityListener.stopListening();
            }
        } catch (Exception e) {
            Logger.e(TAG, "startIfFeasible: " + e.getLocalizedMessage());
        }
    }

    private void onNetworkConnectivityChange() {
        // Filters debounced callbacks. With replay active and Wi-Fi lost, connected false differs
        // from true and replay stops. With replay inactive and Wi-Fi back, true differs from false
        // and a start is tried. Matching states do nothing.
        if (wouldNetworkStateChangeReplayState()) {
            startIfFeasible();
        }
    }

    private boolean wouldNetworkStateChangeReplayState() {
        boolean willChange = false;
        if (sessionReplayConfiguration != null && applicationContext != null) {
            DataMode dataMode = sessionReplayConfiguration.getDataMode();
            boolean isConnected = NetworkUtils.isConnectedInPreferredDataMode(applicationContext, dataMode);
            // Because the comparison is against replayActive, a failed start on a connected
            // network is retried on every later connectivity change.
            willChange = isConnected != replayActive;
        }
        return willChange;
    }

    /**
     * Does not stop the network listener. Replay.stop(true) drops the cached reflection, so the
     * next start reloads it.
     */
    public void stop() {
        try {
            replayActive = false;
            updateSessionReplayTag(false);
            // stop replay and release the cached references
            Replay.stop(true);
        } catch (Exception e) {
            Logger.e(TAG, "stop: " + e.getLocalizedMessage());
        }
    }

    private void updateSessionReplayTag(boolean value) {
        try {
            // The map may be null when no custom tags exist yet; a new map is created only when
            // adding the tag.
            Map<String, Object> tagMap = ConvivaAppAnalytics.getAppAnalyticsCustomTags(namespace);
            if (value) {
                tags.put(TAG_IS_SR, true);
                if (tagMap == null) {
                    // Create the tag map if it does not exist already
                    tagMap = new HashMap<>();
                }
                tagMap.putAll(tags);
            } else {
                if (tagMap != null) {
                    // Remove the keys we have added
                    tagMap.keySet().removeAll(tags.keySet());
                }
            }
            // When turning off with no existing tags, nothing is written back.
            if (tagMap != null) {
                ConvivaAppAnalytics.setAppAnalyticsCustomTags(namespace, tagMap);
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateSessionReplayTag: " + e.getLocalizedMessage());
        }
    }

}
