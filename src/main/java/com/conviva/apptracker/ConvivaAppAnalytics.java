/*
 * Static entry point that creates, looks up and removes trackers by namespace, and keeps them
 * supplied with configuration. Creating a tracker for a new namespace registers a ServiceProvider
 * at once. It also queues work on the single-thread executor: client id setup, then a
 * ConfigurationProvider that applies cached or default configuration before fetching remote
 * configuration. Fetch results update or remove trackers, replace the controlled-ingestion
 * setting, persist values to shared preferences, and either schedule the next periodic fetch or
 * cancel the timer. A notification observer can also start a fetch when a different configuration
 * version is reported. Most shared state is guarded by the monitor of serviceProviderInstances,
 * the client id has its own lock object, and cleanup empties the registry at once but finishes
 * shutdown later on the single-thread executor.
 */
package com.conviva.apptracker;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.configuration.Configuration;
import com.conviva.apptracker.configuration.ControlledIngestion;
import com.conviva.apptracker.configuration.RemoteConfiguration;
import com.conviva.apptracker.configuration.TrackerConfiguration;
import com.conviva.apptracker.controller.TrackerController;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.remoteconfiguration.ConfigurationBundle;
import com.conviva.apptracker.internal.remoteconfiguration.ConfigurationProvider;
import com.conviva.apptracker.internal.remoteconfiguration.ConfigurationState;
import com.conviva.apptracker.internal.remoteconfiguration.FetchedConfigurationBundle;
import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.tracker.ServiceProvider;
import com.conviva.apptracker.internal.tracker.Tracker;
import com.conviva.apptracker.internal.tracker.TrackerWebViewInterface;
import com.conviva.apptracker.internal.utils.ConvivaTimerManager;
import com.conviva.apptracker.internal.utils.ConvivaTimerTask;
import com.conviva.apptracker.internal.utils.DeviceInfoMonitor;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.conviva.apptracker.internal.utils.Util;
import com.conviva.apptracker.network.HttpMethod;
import com.conviva.apptracker.network.OkHttpNetworkConnection;
import com.conviva.apptracker.replay.Replay;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class acts as a process-wide registry and holds no per-instance
 * state.
 */
@Instrumented
public class ConvivaAppAnalytics {

    public static final String TAG = ConvivaAppAnalytics.class.getSimpleName();

    /**
     * Maps each namespace to its ServiceProvider, and its monitor is also the lock for the default
     * provider, the configuration provider and the cleanup sequence. Compound steps such as a get
     * followed by a put lock on this map explicitly, because the synchronized wrapper guards only
     * single calls.
     */
    @NonNull
    private static final Map<String, ServiceProvider> serviceProviderInstances =
            Collections.synchronizedMap(new HashMap<>());

    // Tracker used as the default
    @Nullable
    private static ServiceProvider defaultServiceProvider;

    /**
     * Stays null until a configuration result sets it or getControlledIngestion lazily creates the
     * sampling default; cleanup resets it to null.
     */
    private static ControlledIngestion controlledIngestion = null;
    /**
     * Replaced by each setup call and cleared by cleanup; the fetch observer and the fetch methods
     * read it without taking a lock.
     */
    private static ConfigurationProvider configurationProvider = null;

    /**
     * Remote config refresh interval in seconds. It starts at 1800, is reloaded from preferences
     * when a tracker is created, and is overwritten by each fetched bundle that carries a
     * different value.
     */
    private static int cacheIntervalInSec = 1800;

    /**
     * At most one periodic fetch task is kept: clearRemoteConfigTimerAndTask stops the current one
     * before a new one is stored.
     */
    private static ConvivaTimerTask remoteConfigTimerTask = null;

    //clientID
    public static final String CONVIVA_REMOTE_CONFIG_FETCH_EVENT = "ConvivaRemoteConfigFetchEvent";
    /**
     * Lock object that serializes getClientId and setClientId, so the cached id and the stored
     * sdkConfig entry change together.
     */
    private static final Object clientIdObj = new Object();
    private static String clientId = null;

    /**
     * Regenerated on every tracker creation and written into sdkConfig under "iId".
     */
    private static int instanceId;
    /**
     * Starts at -1 and is reset to -1 on each tracker creation, so the first index handed out
     * afterwards is 0.
     */
    private static int eventIndexClidBased = -1;
    /**
     * Namespace to custom tag map, with tags read and replaced through the custom tag accessors
     * below.
     */
    private static final Map<String, Map<String, Object>> customTagsNamespaceHash = Collections.synchronizedMap(new HashMap<>());
    /**
     * Set only by a successful compareAndSet in loadConfigFromServer, so at most one remote fetch
     * runs at a time. It is cleared when the fetch callback finishes and also by cleanup.
     */
    private static final AtomicBoolean isRemoteConfigFetchActive = new AtomicBoolean(false);
    /**
     * Wall-clock time of the last remote config response in milliseconds; 0 means no response yet,
     * which lets the first fetch through the 30-second gate.
     */
    private static long lastFetchedRemoteConfigResponseTimestamp = 0;
    /**
     * Defaults to true, and in this class it is only read and written through isTrackingEnabled
     * and setIsTrackingEnabled.
     */
    private static final AtomicBoolean isTrackingEnabled = new AtomicBoolean(true);

    /**
     * Reacts to CONVIVA_REMOTE_CONFIG_FETCH_EVENT notifications. It is registered during setup and
     * removed by cleanup.
     */
    private static final NotificationCenter.FunctionalObserver receiveRemoteConfigFetchObserver = new NotificationCenter.FunctionalObserver() {
        @Override
        public void apply(@NonNull Map<String, Object> args) {
            try {
                // The version arrives under the "rcv" key, and only a String value is acted on; a
                // missing key or any other type leaves the method with no effect.
                Object versionObj = null;
                if (args.containsKey("rcv")) {
                    versionObj = args.get("rcv");
                }
                if (versionObj instanceof String) {
                    String version = versionObj.toString();
                    FetchedConfigurationBundle cachedBundle = configurationProvider.cacheBundleReference.get();
                    // With no cached bundle the current version compares as "", so any non-empty
                    // reported version counts as new.
                    String currentRemoteConfigVersion = "";
                    if (cachedBundle != null) {
                        currentRemoteConfigVersion = cachedBundle.configurationVersion;
                    }
                    // Example: cached version "5", reported "6" and last response 40 s ago gives a
                    // fetch. The same report 10 s after a response is skipped, and clearRCV is
                    // called. Reported "5" with the interval elapsed only logs the unchanged
                    // version.
                    boolean shouldFetchRemoteConfig = ConvivaAppAnalytics.shouldFetchRemoteConfig();
                    if (!version.equals(currentRemoteConfigVersion) && shouldFetchRemoteConfig) {
                        invokeRemoteConfigFetch();
                    } else if (!shouldFetchRemoteConfig) {
                        Logger.d(TAG, "Remote config fetch skipped: minimum interval not reached (30000 ms)");
                        OkHttpNetworkConnection.clearRCV();
                    } else {
                        Logger.d(TAG, "Version check failed: Remote config version from CTP = " + version);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing configuration provider, is logged and never
                // reaches the notifying code.
                Logger.e(TAG, "Exception caught in receiveRemoteConfigFetchNotification :: " + e.getLocalizedMessage());
            }
        }
    };

    /**
     * Clears all held resources.
     */
    public static void cleanup() {
        // The registry is emptied and the default cleared synchronously, so lookups return null as
        // soon as cleanup returns. The heavier shutdown of providers and executors runs later on
        // the single-thread executor.
        try {
            Logger.d(TAG , "Conviva Cleanup invoked");
            //stop any live replays.
            // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
            synchronized (serviceProviderInstances) {
                // Live replays are stopped and the fetch observer removed first, so no new fetch
                // is triggered while providers are being torn down.
                Replay.stop(true);
                NotificationCenter.removeObserver(receiveRemoteConfigFetchObserver);

                // Providers are copied before the map is cleared so the deferred task can still
                // shut them down after the registry no longer holds them.
                ArrayList<ServiceProvider> providersToCleanup = new ArrayList<>();
                defaultServiceProvider = null;
                providersToCleanup.addAll(serviceProviderInstances.values());
                serviceProviderInstances.clear();
                Runnable afterTask = () -> {
                    synchronized (serviceProviderInstances) {
                        isRemoteConfigFetchActive.set(false);
                        if (configurationProvider != null) {
                            configurationProvider.cleanup();
                            configurationProvider = null;
                        }
                        controlledIngestion = null;
                        customTagsNamespaceHash.clear();

                        // Runs on the executor thread under the same map lock, so it cannot
                        // interleave with tracker creation or setup.
                        removeAllTrackers(providersToCleanup);
                        // If a tracker was created after cleanup cleared the map, the registry is
                        // no longer empty and the timers and executors are left running for it.
                        if (serviceProviderInstances.isEmpty()) {
                            clearRemoteConfigTimerAndTask();
                            ConvivaTimerManager.shutdown();
                            Executor.shutdownScheduledThreadPoolExecutor();
                            Executor.shutdownSingleThreadExecutor();
                        }
                        Logger.d(TAG , "Conviva Cleanup Completed");
                    }
                };

                // The error callback logs with the throwable's message when one is given, and with
                // no detail otherwise.
                Executor.executeSingleThreadExecutor("Tracker Cleanup",afterTask,throwable -> {
                    if(throwable != null) {
                        Logger.e(TAG, "Exception in executeSingleThreadExecutor in cleanup :: " + throwable.getLocalizedMessage());
                    }
                    else {
                        Logger.e(TAG, "Exception in executeSingleThreadExecutor in cleanup ::");
                    }
                });
            }
        } catch (Exception ex) {
            // Failures while scheduling cleanup are logged and not rethrown, so callers never see
            // an exception from cleanup.
            Logger.e(TAG, "Exception in cleanup :: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Stops the periodic fetch task through the timer manager and drops the reference, so a later
     * start cannot see a stale task.
     */
    private static void clearRemoteConfigTimerAndTask() {
        ConvivaTimerManager.stopTimer(remoteConfigTimerTask);
        remoteConfigTimerTask = null;
        Logger.trackDiagnosticInfo(TAG, "Cancelling remote config timer");
    }

    /**
     * Thin wrapper that passes every argument unchanged to createTrackerInternal.
     */
    @NonNull
    private static TrackerController createDefaultTracker(@NonNull final Context context,
                                                          @NonNull final String namespace,
                                                          @NonNull final String endpoint,
                                                          @NonNull final String appName,
                                                          @NonNull final Configuration... configurations) {
        return createTrackerInternal(context, namespace, endpoint, appName, configurations);
    }

    /**
     * Uses the fixed namespace "CAT" and a TrackerConfiguration built from the app name.
     */
    @NonNull
    public static TrackerController createTracker(@NonNull final Context context,
                                                  @NonNull final String endpoint,
                                                  @NonNull final String appName) {
        return createTrackerWithNamespace(context, "CAT", endpoint, appName);
    }

    /**
     * Returns the existing controller when the namespace is already registered; otherwise it
     * creates, registers and returns a new one, with configuration loaded asynchronously.
     */
    @NonNull
    private static TrackerController createTrackerInternal(@NonNull final Context context,
                                                           @NonNull final String namespace,
                                                           @NonNull final String endpoint,
                                                           @NonNull final String appName,
                                                           @NonNull final Configuration... configurations) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            ServiceProvider serviceProvider = serviceProviderInstances.get(namespace);
            if (serviceProvider == null) {
                Logger.d(TAG, "Tracker creation initiated with namespace =" + namespace);
                // The queued setup also locks serviceProviderInstances, and the caller holds that
                // lock until registerInstance has run. So setup cannot apply configuration before
                // the new provider is in the map, although the client id work before it may
                // already be running.
                Executor.executeSingleThreadExecutor("createDefaultTracker",()-> {
                    fetchConvivaClientIdSchema(context, endpoint);
                    // Each new namespace creates a fresh ConfigurationProvider built from only
                    // that namespace's bundle, and it replaces any provider made for an earlier
                    // namespace.
                    setup(context, getRemoteConfigurationBasedOnBuildType(configurations), endpoint, appName,
                            Collections.singletonList(new ConfigurationBundle(namespace, appName, configurations)));
                });
                // The provider is given the application context rather than the caller's context.
                serviceProvider = new ServiceProvider(context.getApplicationContext(), namespace, endpoint, appName,Arrays.asList(configurations));
                registerInstance(serviceProvider);
            } else {
                Logger.d(TAG, "Existing tracker with namespace =" + namespace);
            }
            return serviceProvider.getTrackerController();
        }
    }

    /**
     * Wraps the app name in a TrackerConfiguration and delegates to createDefaultTracker with that
     * single configuration.
     */
    @NonNull
    private static TrackerController createTrackerWithNamespace(@NonNull final Context context,
                                                                @NonNull final String namespace,
                                                                @NonNull final String endpoint,
                                                                @NonNull final String appName) {
        Configuration trackerConfig = new TrackerConfiguration(appName);
        return createDefaultTracker(context, namespace, endpoint, appName, trackerConfig);
    }

    /**
     * Removes an older session preferences file under a fixed legacy name; it is called at the end
     * of every client id setup.
     */
    private static void deleteLegacySharedPreferences(Context context){
        //check if there are any older snowplow shared prefs, if so delete them
        SharedPreferences legacySP = context.getSharedPreferences("snowplow_session_vars_CAT", MODE_PRIVATE);
        if(legacySP != null){
            context.deleteSharedPreferences("snowplow_session_vars_CAT");
        }
    }

    /**
     * Runs on the executor before setup. It makes sure a client id exists, reloads the cached
     * refresh interval and stores a new instance id in sdkConfig.
     */
    private static  void fetchConvivaClientIdSchema(Context context, String endpoint){
        try{
            SharedPreferences sp = context.getSharedPreferences("Conviva", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            //if clientId is not present then generate a new one
            getClientId(context);

            //get 'sdkConfig' from shared preferences
            Map<String,Object> sdkConf = new HashMap<>();
            if(sp.contains("sdkConfig")){
                String spProperty = sp.getString("sdkConfig",null);
                if(spProperty != null){
                    // Existing sdkConfig keys such as "clId" are loaded first so that writing
                    // "iId" merges with them rather than replacing them.
                    sdkConf = Util.jsonToMap(new JSONObject(spProperty));
                }
            }
            //generate a new iId, assign it and store
            eventIndexClidBased = -1;
            // Falls back to 1800 seconds when no interval has been persisted. The value is read
            // with getInt, which matches the putInt used when an Integer interval is saved.
            cacheIntervalInSec = sp.getInt("cacheIntervalInSec", 1800);
            instanceId = Util.generateInstanceId();
            sdkConf.put("iId",instanceId);

            editor.putString("sdkConfig",JSONObjectInstrumentation.toString(new JSONObject(sdkConf)));
            editor.apply();
            deleteLegacySharedPreferences(context);
        }
        catch (Exception ex){
            // Any failure, including malformed sdkConfig JSON, is recorded as diagnostic info; in
            // that case instanceId and the interval may keep their earlier values.
            Logger.trackDiagnosticInfo(TAG, "Exception in fetchConvivaClientIdSchema :: " + ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Never returns null for a namespace. A namespace that has no tags yet gets an empty map
     * stored and returned.
     */
    public static Map<String, Object> getAppAnalyticsCustomTags(String namespace) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (customTagsNamespaceHash) {
            // The tag map is created lazily and returned live, so callers' changes affect the
            // stored tags. The outer map holds its namespace keys strongly, so an entry stays
            // until it is replaced or the map is cleared.
            if (!customTagsNamespaceHash.containsKey(namespace)) {
                // A WeakHashMap can discard an entry once its key object is no longer strongly
                // reachable elsewhere.
                customTagsNamespaceHash.put(namespace, new WeakHashMap<>());
            }
            return customTagsNamespaceHash.get(namespace);
        }
    }

    /**
     * Increments a counter shared across namespaces without locking. Example: after a reset to -1,
     * calls return 0, 1, 2; a call made at Integer.MAX_VALUE returns 0 instead of overflowing to a
     * negative value.
     */
    public static int getAppAnalyticsEventIndexClidBased() {
        if( eventIndexClidBased >= Integer.MAX_VALUE){
            eventIndexClidBased = 0;
        }
        else{
            eventIndexClidBased++;
        }
        return eventIndexClidBased;
    }

    /**
     * Resolves the id in three steps: the in-memory value, then "clId" from stored sdkConfig, then
     * a newly generated id that is persisted through setClientId.
     */
    public static String getClientId(Context context) {
        synchronized (clientIdObj) {
            try {
                String c = ConvivaAppAnalytics.clientId;
                if(c != null && !c.isEmpty())
                    return  ConvivaAppAnalytics.clientId;
                SharedPreferences convivaSharedPreferences = context.getSharedPreferences("Conviva", MODE_PRIVATE);
                boolean isSdkConfigPresent = convivaSharedPreferences.contains("sdkConfig");
                if (isSdkConfigPresent) {
                    String sdkConfigJsonString = convivaSharedPreferences.getString("sdkConfig", null);
                    if (sdkConfigJsonString != null) {
                        Map<String, Object> sdkConfigMap = Util.jsonToMap(new JSONObject(sdkConfigJsonString));
                        if (sdkConfigMap.containsKey("clId")) {
                            ConvivaAppAnalytics.clientId = (String) sdkConfigMap.get("clId");
                            return ConvivaAppAnalytics.clientId;
                        }
                    }
                }
                // The field is assigned before setClientId validates the value. If persisting
                // fails, this process keeps using the generated id and only the logged return
                // value shows the failure.
                ConvivaAppAnalytics.clientId = Util.generateClientId();
                // setClientId takes the same lock; Java monitors are reentrant, so this nested
                // call does not block.
                boolean ret = ConvivaAppAnalytics.setClientId(context,ConvivaAppAnalytics.clientId);
                Logger.v(TAG,"setClientId :: ret = "+ ret);
            } catch (JSONException e) {
                Logger.e(TAG, "exception caught in getClientId :: " + e.getLocalizedMessage());
            }
            // Reached after generation or after a JSON parse failure, in which case the result may
            // still be null.
            return ConvivaAppAnalytics.clientId;
        }
    }

    /**
     * Lazily falls back to the sampling default, so callers get a non-null value even before any
     * configuration is applied. A configuration result that sets null is replaced again on the
     * next call.
     */
    public static ControlledIngestion getControlledIngestion() {
        if (controlledIngestion != null) {
            return controlledIngestion;
        }
        // Sets the controlled ingestion as initialiser for sampling
        controlledIngestion = ControlledIngestion.getControlledIngestionForSampling();
        return controlledIngestion;
    }

    /**
     * Same result as getTracker(): the default provider's controller, or null when none is
     * registered.
     */
    @Nullable
    @Deprecated
    public static TrackerController getDefaultTracker() {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            return defaultServiceProvider == null ? null : defaultServiceProvider.getTrackerController();
        }
    }

    /**
     * Returns the default provider's Tracker rather than its controller, or null when there is no
     * default.
     */
    private static Tracker getDefaultTrackerInstance() {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            return defaultServiceProvider == null ? null : defaultServiceProvider.getTracker();
        }
    }

    public static int getInstanceId() {
        return instanceId;
    }

    /**
     * Returns the key set view of the synchronized map, so it reflects later registrations and
     * removals. Iterating it safely needs a lock on serviceProviderInstances.
     */
    @NonNull
    public static Set<String> getInstancedTrackerNamespaces() {
        synchronized (serviceProviderInstances) {
            return serviceProviderInstances.keySet();
        }
    }

    /**
     * The configurations argument is not read; every call returns a GET RemoteConfiguration named
     * "default".
     */
    private static RemoteConfiguration getRemoteConfigurationBasedOnBuildType(Configuration... configurations) {
        return new RemoteConfiguration("default", HttpMethod.GET);
    }

    /**
     * Lookup used when applying fetched configuration info to each bundle's namespace.
     */
    @Nullable
    private static ServiceProvider getServiceProvider(@NonNull String namespace) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            return serviceProviderInstances.get(namespace);
        }
    }

    @Nullable
    public static TrackerController getTracker(@NonNull String namespace) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            ServiceProvider serviceProvider = serviceProviderInstances.get(namespace);
            return serviceProvider != null ? serviceProvider.getTrackerController() : null;
        }
    }

    /**
     * Called from the version observer. It fetches with the default tracker's context and does
     * nothing but log when no default tracker is registered.
     */
    private static void invokeRemoteConfigFetch() {
        try {
            Context context = null;
            if (defaultServiceProvider!= null) {
                context = defaultServiceProvider.getTracker().getContext();
            }
            if (context != null) {
                loadConfigFromServer(context);
            } else {
                Logger.trackDiagnosticInfo(TAG, "Context is null :: Not loading remote config from server");
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in invokeRemoteConfigFetch :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Treats the app as active when the device is awake and visible. Otherwise it is active only
     * if at least one tracker sent an event since the flags were last reset.
     */
    private static boolean isDeviceActive(@NonNull Context context) {
        if (DeviceInfoMonitor.inSleepingMode(context) || !DeviceInfoMonitor.isVisible(context)) {
            // Providers are copied under the lock and queried outside it, so tracker calls are not
            // made while holding the registry lock.
            ArrayList<ServiceProvider> serviceProviderArrayList = new ArrayList<>();
            synchronized (serviceProviderInstances) {
                serviceProviderArrayList.addAll(serviceProviderInstances.values());
            }
            for (ServiceProvider serviceProvider : serviceProviderArrayList) {
                if (serviceProvider.getTracker().getIsEventSentInCurrentRefreshInterval()) {
                    Logger.d(TAG, "Application is active due to tracker, fetch the remote config");
                    return true;
                }
            }
            Logger.d(TAG, "Application is sleeping or not visible: don't fetch the remote config");
            return false;
        }
        Logger.d(TAG, "Application is active, fetch the remote config");
        return true;
    }

    public static boolean isTrackingEnabled() {
        return isTrackingEnabled.get();
    }

    /**
     * Applies cached or default configuration first so trackers get settings immediately, then
     * registers the version observer, then starts the remote fetch.
     */
    private static void loadConfigFromCacheFromRemoteOnExpiry(@NonNull Context context) {
        try {
            if (configurationProvider == null) {
                Logger.d(TAG, "refresh failed as configurationProvider is null");
                return;
            }
            loadConfigFromCacheOrDefault(context);
            NotificationCenter.addObserver(CONVIVA_REMOTE_CONFIG_FETCH_EVENT,receiveRemoteConfigFetchObserver);
            loadConfigFromServer(context);
        } catch (Exception e) {
            Logger.trackDiagnosticInfo(TAG, "Exception in refresh :: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * The result pair holds the bundle first, then the configuration state and a message; each
     * part is applied in that order.
     */
    private static void loadConfigFromCacheOrDefault(@NonNull Context context) {
        if (configurationProvider != null) {
            Pair<FetchedConfigurationBundle, Pair<ConfigurationState, String>> fetchedInfo = configurationProvider.retrieveConfigurationFromCacheOrDefault(context);
            setControlledIngestion(fetchedInfo.first.controlledIngestion);
            updateTracker(fetchedInfo.first.configurationBundle);
            updateLatestConfigAppliedInfo(fetchedInfo.first, fetchedInfo.second);
        }
    }

    /**
     * compareAndSet lets only one caller start a fetch. Any other caller that arrives while a
     * fetch is active just logs and returns.
     */
    private static void loadConfigFromServer(@NonNull Context context) {
        if (isRemoteConfigFetchActive.compareAndSet(false, true)) {
            if (configurationProvider != null) {
                configurationProvider.retrieveConfigurationFromRemote(
                   context, (fetchedInfo)-> {
                       FetchedConfigurationBundle fetchedConfigurationBundle = fetchedInfo.first;
                       ConfigurationState configurationState = fetchedInfo.second.first;
                       Map<String,Object> dataToStorePrefs = new HashMap<>();
                       // Customer key and sensor version are persisted for every outcome except an
                       // INVALID state whose message reports that the remote config was null.
                       boolean shouldStoreCurrentsdkVersion = !(configurationState == ConfigurationState.INVALID && fetchedInfo.second.second.equals("Remote config is not applied since remote config is null."));
                       if(shouldStoreCurrentsdkVersion){
                           dataToStorePrefs.put("customerKey", configurationProvider.getCustomerKey());
                           dataToStorePrefs.put("sensorVersion","1.3.1");
                       }
                       // Recorded for every response, including failures, so the 30-second gate
                       // counts from the last answer received.
                       lastFetchedRemoteConfigResponseTimestamp = System.currentTimeMillis();
                        if (fetchedConfigurationBundle != null) {
                            setControlledIngestion(fetchedConfigurationBundle.controlledIngestion);
                            // The interval is written to preferences only when it changes.
                            // Example: a cached 1800 and a fetched 1800 writes nothing, while a
                            // fetched 600 updates both the field and storage.
                            if(cacheIntervalInSec != fetchedConfigurationBundle.cacheRefreshInterval) {
                                // store cacheIntervalInSec in sharedpreferences.
                                cacheIntervalInSec = fetchedConfigurationBundle.cacheRefreshInterval;
                                dataToStorePrefs.put("cacheIntervalInSec", fetchedConfigurationBundle.cacheRefreshInterval);
                            }
                            updateTracker(fetchedConfigurationBundle.configurationBundle);
                        }
                       updateLatestConfigAppliedInfo(fetchedConfigurationBundle, fetchedInfo.second);
                       storeMapIntoSharedPrefs(context,dataToStorePrefs);
                       // When the device is not enabled for sampling, the next fetch is scheduled;
                       // example: 1800 s times 1000L gives 1,800,000 ms. The long multiplier keeps
                       // the product from overflowing int. Otherwise the periodic timer is
                       // cancelled.
                       if(!controlledIngestion.isDeviceEnabledForSampling(context)){
                           startRemoteConfigTimerTask(context, cacheIntervalInSec * 1000L);
                       }
                       else{
                           clearRemoteConfigTimerAndTask();
                       }
                        // Cleared last, so a fetch started during the callback is refused until
                        // all results are applied.
                        isRemoteConfigFetchActive.set(false);
                    });
            }
        } else {
            Logger.d(TAG, "loadConfigFromServer failed as remote config fetch is already active");
        }
    }

    /**
     * The first provider registered becomes the default. Later ones become default only through
     * setTrackerAsDefault.
     */
    private static void registerInstance(@NonNull ServiceProvider serviceProvider) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            serviceProviderInstances.put(serviceProvider.getNamespace(), serviceProvider);
            if (defaultServiceProvider == null) {
                defaultServiceProvider = serviceProvider;
            }
        }
    }

    /**
     * Shuts down every provider and empties the registry synchronously under the lock, unlike the
     * deferred shutdown in cleanup.
     */
    public static void removeAllTrackers() {
        try {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
            synchronized (serviceProviderInstances) {
                defaultServiceProvider = null;
                for (ServiceProvider s : serviceProviderInstances.values()) {
                    s.shutdown();
                }
                ConvivaAppAnalytics.serviceProviderInstances.clear();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in removeAllTrackers : " + e.getLocalizedMessage());
        }
    }

    /**
     * Looks up the provider by the controller's namespace. It returns true only when a registered
     * provider was shut down and removed.
     */
    public static boolean removeTracker(@NonNull TrackerController tracker) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            try {
                String namespace = tracker.getNamespace();
                Logger.d(TAG, "Remove Tracker invoked for namespace = " + namespace);
                ServiceProvider serviceProvider = serviceProviderInstances.get(namespace);
                if (serviceProvider != null) {
                    serviceProvider.shutdown();
                    serviceProviderInstances.remove(namespace);
                    // No replacement default is chosen, so getTracker() returns null until another
                    // tracker is registered or set as default.
                    if (serviceProvider == defaultServiceProvider) {
                        defaultServiceProvider = null;
                    }
                    return true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception caught in removeTracker : " + e.getLocalizedMessage());
            }
            return false;
        }
    }

    /**
     * Clears every tracker's sent-in-interval flag so the next isDeviceActive check only counts
     * events from the new interval.
     */
    private static void resetIsEventSentInCurrentRefreshInterval() {
        try {
            ArrayList<ServiceProvider> serviceProviderArrayList = new ArrayList<>();
            synchronized (serviceProviderInstances) {
                serviceProviderArrayList.addAll(serviceProviderInstances.values());
            }
            for (ServiceProvider serviceProvider : serviceProviderArrayList) {
                serviceProvider.getTracker().updateIsEventSentInCurrentRefreshInterval(false);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in resetIsEventSentInCurrentRefreshInterval :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Replaces the namespace's entry with the result of Util.clone on the given map, discarding
     * any tags stored before.
     */
    public static void setAppAnalyticsCustomTags(String namespace, Map<String, Object> customTags) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (customTagsNamespaceHash) {
            customTagsNamespaceHash.put(namespace, Util.clone(customTags));
        }
    }

    /**
     * Accepts only ids with exactly four dot-separated parts that each parse as a long. On success
     * it sets the in-memory id and merges "clId" into stored sdkConfig.
     */
    public static boolean setClientId(@NonNull Context context,@NonNull String clientId) {
        synchronized (clientIdObj) {
            try {
                 if(clientId.isEmpty()) {
                     Logger.e(TAG, "client id is empty in setClientId");
                     return false;
                 }
                 try {
                     String[] splitValues = clientId.split("\\.");
                     if (splitValues.length != 4) {
                         Logger.e(TAG, "client id is not 3 dot separated in setClientId");
                         return false;
                     }
                     for (String i : splitValues) {
                         Long.parseLong(i);
                     }
                 } catch (Exception e) {
                     Logger.e(TAG, "setClientId API has failed due to "+ e.getLocalizedMessage());
                     return false;
                 }
                 ConvivaAppAnalytics.clientId = clientId;
                 SharedPreferences sp = context.getSharedPreferences("Conviva", MODE_PRIVATE);
                 //get 'sdkConfig' from shared preferences
                 Map<String,Object> sdkConf = new HashMap<>();
                 if(sp.contains("sdkConfig")){
                     String spProperty = sp.getString("sdkConfig",null);
                     if(spProperty != null){
                         sdkConf = Util.jsonToMap(new JSONObject(spProperty));
                     }
                 }
                 sdkConf.put("clId",clientId);
                 SharedPreferences.Editor editor = sp.edit();
                 editor.putString("sdkConfig",JSONObjectInstrumentation.toString(new JSONObject(sdkConf)));
                 editor.apply();
                 return true;
            }
            catch (Exception ex) {
                Logger.e(TAG, "Error in generating client id in setClientId" + ex.getLocalizedMessage());
                return false;
            }
        }
    }

    /**
     * Stores the value as given, including null, which getControlledIngestion later replaces with
     * the sampling default.
     */
    private static void setControlledIngestion(ControlledIngestion controlledIngestion) {
        ConvivaAppAnalytics.controlledIngestion = controlledIngestion;
    }

    public static void setIsTrackingEnabled(boolean isEnabled) {
        isTrackingEnabled.set(isEnabled);
    }

    /**
     * Only a namespace already in the registry can become default; otherwise it returns false and
     * the current default is kept.
     */
    public static boolean setTrackerAsDefault(@NonNull TrackerController tracker) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            ServiceProvider serviceProvider = serviceProviderInstances.get(tracker.getNamespace());
            if (serviceProvider == null) {
                return false;
            }
            defaultServiceProvider = serviceProvider;
            return true;
        }
    }

    /**
     * Runs on the executor. It holds the registry lock for the whole cache load and fetch start,
     * so trackers cannot be created or removed in between.
     */
    private static void setup(@NonNull Context context,
                              @NonNull RemoteConfiguration remoteConfiguration,
                              @NonNull String endpoint,
                              @NonNull String appName,
                              @Nullable List<ConfigurationBundle> configurationBundle) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            configurationProvider = new ConfigurationProvider(remoteConfiguration, endpoint, appName, configurationBundle);
            loadConfigFromCacheFromRemoteOnExpiry(context);
        }
    }

    // Remote config may be fetched again only 30 seconds after the last response
    private static boolean shouldFetchRemoteConfig() {
        // A zero timestamp means no response has arrived yet, so the first fetch is always
        // allowed.
        if (lastFetchedRemoteConfigResponseTimestamp == 0L) {
            return true;
        }
        // Example: last response at 100,000 ms and now 125,000 ms gives 25,000, which is under
        // 30,000, so the fetch is refused.
        return System.currentTimeMillis() - lastFetchedRemoteConfigResponseTimestamp >= 30000L;
    }

    /**
     * Starts the periodic fetch with both times given in milliseconds. Any earlier task is stopped
     * first, so only one timer is active.
     */
    private static void startRemoteConfigTimerTask(Context context, long refreshInterval) {
        try {
            // Flags are cleared when the interval starts so activity is measured from this point.
            resetIsEventSentInCurrentRefreshInterval();
            clearRemoteConfigTimerAndTask();
            Runnable task = () -> {
                // When the app is inactive, the tick does nothing and the flags are left as they
                // are until the next tick.
                if (isDeviceActive(context)) {
                    resetIsEventSentInCurrentRefreshInterval();
                    loadConfigFromServer(context);
                }
            };
            remoteConfigTimerTask = new ConvivaTimerTask("startRemoteConfigTimerTask", refreshInterval,cacheIntervalInSec * 1000L, TimeUnit.MILLISECONDS,task);
            ConvivaTimerManager.scheduleWithFixedDelay(remoteConfigTimerTask);
            Logger.trackDiagnosticInfo(TAG, "Starting remote config timer with delay of " + refreshInterval/1000 + " seconds");
        } catch (Exception e) {
            Logger.trackDiagnosticInfo(TAG, "Exception in startRemoteConfigTimerTask :: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Acts on the default tracker only, and does nothing when none is registered.
     */
    public static void startReplay() {
        try {
            TrackerController trackerController = ConvivaAppAnalytics.getTracker();
            if (trackerController == null) return;
            trackerController.startReplay();
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in startReplay :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Mirrors startReplay: it uses the default tracker, does nothing when none exists, and logs
     * any failure.
     */
    public static void stopReplay() {
        try {
            TrackerController trackerController = ConvivaAppAnalytics.getTracker();
            if (trackerController == null) return;
            trackerController.stopReplay();
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in stopReplay :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Writes each entry with the put method for its boxed type in a single apply. An empty map
     * causes no write, and a value of any other type is logged and skipped.
     */
    private static void storeMapIntoSharedPrefs(Context context, Map<String,Object> map){
        try{
            if(!map.isEmpty()){
                SharedPreferences sp = context.getSharedPreferences("Conviva", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Long) {
                        editor.putLong(key, (Long) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(key, (Float) value);
                    } else {
                        Logger.e(TAG,"Data type not supported - "+key+":"+value);
                    }
                }
                editor.apply();
            }
        }
        catch (Exception e){
            Logger.trackDiagnosticInfo(TAG, "storeMapIntoSharedPrefs :: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Exposes a TrackerWebViewInterface to the page's JavaScript under the name
     * "ConvivaWebInterface".
     */
    @SuppressLint("AddJavascriptInterface")
    static void subscribeToWebViewEvents(@NonNull final WebView webView) {
        webView.addJavascriptInterface(new TrackerWebViewInterface(), "ConvivaWebInterface");
    }

    /**
     * Tells each registered tracker named in the bundle which configuration was applied and where
     * it came from. The state's message is logged even when the bundle is null.
     */
    private static void updateLatestConfigAppliedInfo(FetchedConfigurationBundle fetchedConfigurationBundle,Pair<ConfigurationState,String> configStatePair){
        try{
            if(fetchedConfigurationBundle != null) {
                for (ConfigurationBundle bundle : fetchedConfigurationBundle.configurationBundle) {
                    ServiceProvider serviceProvider = getServiceProvider(bundle.namespace);
                    if (serviceProvider != null) {
                        Tracker tracker = serviceProvider.getTracker();
                        // CACHED maps to "cac" and FETCHED to "rem"; any other state keeps "def".
                        String configSource = "def";
                        switch (configStatePair.first){
                            case CACHED : configSource = "cac";break;
                            case FETCHED : configSource = "rem";break;
                        }
                        tracker.updateLatestConfigApplied(fetchedConfigurationBundle,configSource);
                    }
                }
            }
            Logger.trackDiagnosticInfo(TAG, configStatePair.second);
        }
        catch (Exception e){
            Logger.trackDiagnosticInfo(TAG, "Exception in updateLatestConfigAppliedInfo :: " + e.getMessage(), e);
        }
    }

    /**
     * A bundle without network configuration removes that namespace's tracker, and any other
     * bundle updates the existing provider in place. Namespaces without a provider are only
     * logged.
     */
    private static void updateTracker(@NonNull List<ConfigurationBundle> configurationBundles) {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            for (ConfigurationBundle configurationBundle : configurationBundles) {
                if (configurationBundle.networkConfiguration == null) {
                    // getTracker and removeTracker take the same map lock, which this thread
                    // already holds, so these nested calls run without blocking.
                    TrackerController tracker = getTracker(configurationBundle.namespace);
                    if (tracker != null) {
                        removeTracker(tracker);
                    }
                } else {
                    ServiceProvider serviceProvider = serviceProviderInstances.get(configurationBundle.namespace);
                    if (serviceProvider != null) {
                        serviceProvider.update(configurationBundle.getConfigurations());
                    } else {
                        Logger.d(TAG, "updateTracker :: missing service provider instance for the namespace: " + configurationBundle.namespace);
                    }
                }
            }
        }
    }

    /**
     * Same as the three-argument form, but with a caller-chosen namespace.
     */
    @NonNull
    public static TrackerController createTracker(@NonNull final Context context,
                                                  @NonNull final String namespace,
                                                  @NonNull final String endpoint,
                                                  @NonNull final String appName) {
        return createTrackerWithNamespace(context, namespace, endpoint, appName);
    }

    /**
     * Uses the fixed namespace "CAT" with the caller's configurations instead of a default
     * TrackerConfiguration.
     */
    @NonNull
    public static TrackerController createTracker(Context context, String endpoint, String appName, @NonNull Configuration... configurations) {
        return createTrackerWithNamespace(context, "CAT", endpoint, appName, configurations);
    }

    /**
     * Delegates unchanged to createDefaultTracker.
     */
    @NonNull
    private static TrackerController createTrackerWithNamespace(Context context, String namespace, String endpoint, String appName, @NonNull Configuration... configurations) {
        return createDefaultTracker(context, namespace, endpoint, appName, configurations);
    }

    /**
     * Most general public overload: namespace and configurations are both supplied by the caller.
     */
    @NonNull
    public static TrackerController createTracker(final Context context,
                                                  final String namespace,
                                                  final String endpoint,
                                                  final String appName,
                                                  @NonNull final Configuration... configurations) {
        return createTrackerWithNamespace(context, namespace, endpoint, appName, configurations);
    }

    /**
     * Returns the default provider's controller, or null when none is set, including after cleanup
     * or after the default tracker was removed.
     */
    @Nullable
    public static TrackerController getTracker() {
        // synchronized (): To be considered -> That all operations that modify the underlying map structure (such as direct changes to the map, creating collection objects...) are grouped in synchronized blocks:
        synchronized (serviceProviderInstances) {
            return defaultServiceProvider == null ? null : defaultServiceProvider.getTrackerController();
        }
    }

    /**
     * Shuts down the given providers, then clears the list; it does not touch the registry.
     * cleanup uses it on its snapshot after the map has already been emptied.
     */
    public static void removeAllTrackers(ArrayList<ServiceProvider> providersToCleanup) {
        try {
            if(providersToCleanup != null) {
                ListIterator<ServiceProvider> itr = (providersToCleanup).listIterator();
                while (itr.hasNext()) {
                    final ServiceProvider entry = itr.next();
                    entry.shutdown();
                }
                providersToCleanup.clear();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in removeAllTrackers : " + e.getLocalizedMessage());
        }
    }
}
