package com.fenrario.dortano.analytics

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.fenrario.peacockfiretv.R
import com.fenrario.dortano.App
import com.fenrario.dortano.network.connection.ConnectionProvider
import com.fenrario.dortano.util.ActivityLifecycleListener
import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.Prefs
import com.fenrario.dortano.util.PrefsKeys
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Initialises the New Relic agent and records custom events and handled exceptions once it is ready.
 */
@Suppress("FunctionName")
object NewRelicManager {
    private const val TAG = "NewRelicManager"

    /**
     *  That stores the deferred initialisation state
     */
    lateinit var deferred: Deferred<*>

    /**
     * Volatile because it is written from outside and read on scope coroutines while building
     * attributes.
     */
    @Volatile
    var jsSession: String? = null

    val scope: CoroutineScope = CoroutineUtils.createNewSafetyScope()

    /**
     * Initialises the New Relic agent once; feature flags depend on whether this session is sampled.
     */
    @Synchronized
    fun initialise(context: Context) {
        // don't initialise several times
        if (::deferred.isInitialized) return

        // The agent is started inside the async block, so callers that need it ready must await
        // the deferred rather than rely on initialise having returned.
        deferred = scope.async {
            // handling sampling
            if (!isSampled()) {
                // not sampled: disable the reporting features
                val flagsToDisable =
                    listOf(
                        FeatureFlag.AnalyticsEvents,
                        FeatureFlag.CrashReporting,
                        FeatureFlag.HandledExceptions,
                        FeatureFlag.OfflineStorage
                    )
                // The list holds only the four reporting flags; OfflineStorage is enabled again
                // just below for unsampled sessions too.
                flagsToDisable.forEach {
                    LogInstrumentation.d(TAG, "disabling $it")
                    NewRelic.disableFeature(it)
                }
            }
            else {
                NewRelic.enableFeature(FeatureFlag.BackgroundReporting)
            }

            // Offline storage keeps events while the device is offline and sends them once it is back online,
            // limited to 10 MB
            NewRelic.enableFeature(FeatureFlag.OfflineStorage)
            // The value is taken as megabytes, matching the 10 MB limit above.
            NewRelic.setMaxOfflineStorageSize(10)

            val deviceId = AnalyticsUtils.deviceId
            LogInstrumentation.i(TAG, "Current sessionId: ${getSessionId()}, deviceId: $deviceId")

            NewRelic.withApplicationToken(context.getString(R.string.newrelic_id))
                .withLogLevel(6)
                // don't do any agent logging
                .withLoggingEnabled(false)
                .start(context)

            NewRelic.setAttribute("deviceId", deviceId)
            NewRelic.setAttribute("flavorProposition", "peacock")
            setTerritoryAttributes()

            ConnectionProvider.onNewRelicInitialised()
        }
    }

    // every recording waits for the initialisation first, starting it if needed
    suspend fun awaitInitialised() {
        // Checked under the same lock as initialise, so a recording that arrives before explicit
        // initialisation starts it exactly once and then waits on the shared deferred.
        synchronized(this) { if (!::deferred.isInitialized) { initialise(App.getAppContext()) } }
        deferred.await()
    }

    fun setTerritory() {
        // Runs after initialisation so the attributes are set on a started agent; initialisation
        // also sets them once itself.
        scope.launch {
            awaitInitialised()
            setTerritoryAttributes()
        }
    }

    /**
     * Records a custom event of type AndroidTVTracking once New Relic is initialised.
     */
    fun recordCustomEvent(eventName: String, customAttributes: LinkedHashMap<String, Any>) {
        val eventType = "AndroidTVTracking"
        // Start time and wall clock are taken on the caller's thread, so processTime, activityTime
        // and timestampOriginal reflect when the event happened, not when initialisation finished.
        val start = System.nanoTime()
        val timestamp = System.currentTimeMillis()
        scope.launch {
            awaitInitialised()
            val nowStartTimestamp = System.nanoTime()
            val customAttributesExtended = buildCustomAttributes(customAttributes, start, timestamp)
            val isRecorded = NewRelic.recordCustomEvent(eventType, eventName, customAttributesExtended)
            // the message attribute has to stay below 4096 bytes
            val messageSize = customAttributesExtended["message"]?.toString()?.toByteArray(Charsets.UTF_8)?.size ?: 0
            // Only checked after recording, so an oversized message is still sent; the flag just
            // changes the log line to an error.
            val isMessageValid = messageSize < 4096
            // Nanoseconds to milliseconds: a 250,000,000 ns wait for initialisation gives 250 ms.
            val latency = (nowStartTimestamp - start) / 1_000_000
            if (isRecorded && isMessageValid) {
                LogInstrumentation.i(
                    TAG, "Logged custom event type '${eventType}', name '${eventName}' => " +
                            "$customAttributesExtended, latency ${latency}ms"
                )
            } else {
                LogInstrumentation.e(
                    TAG, "Failed to log custom event type '${eventType}', name '${eventName}', " +
                            "isMessageValid '$isMessageValid' => $customAttributesExtended, latency ${latency}ms"
                )
            }
        }
    }

    fun recordHandledException(exception: Exception, customAttributes: Map<String, Any>) {
        val start = System.nanoTime();
        val timestamp = System.currentTimeMillis()
        scope.launch {
            awaitInitialised()
            val customAttributesExtended = buildCustomAttributes(customAttributes, start, timestamp)
            if (NewRelic.recordHandledException(exception, customAttributesExtended)) {
                LogInstrumentation.i(TAG, "Logged handled exception '${exception}' => $customAttributesExtended")
            } else {
                LogInstrumentation.e(TAG, "Failed to log handled exception '${exception}' => $customAttributesExtended")
            }
        }
    }

    /**
     * Whether this session is sampled in for full reporting.
     */
    fun isSampled(): Boolean {
        return samplingEnabled.value
    }

    fun getSessionId(): String {
        return this.sessionId.value
    }

    /**
     * Lazy so one random id is generated per process and shared by every event's unifiedSession.
     */
    val sessionId = lazy {
        UUID.randomUUID().toString()
    }

    val samplingEnabled = lazy {
        // Always false, so every session takes the unsampled path and attributes report "sampling"
        // as false.
        false
    }

    /**
     * Set territory and activeTerritory attributes from the localisation prefs.
     */
    fun setTerritoryAttributes() {
        val territoryRaw = Prefs.getStringFromJsonPref(PrefsKeys.LOCALISATION.key, "territory");
        val activeTerritoryRaw = Prefs.getStringFromJsonPref(PrefsKeys.LOCALISATION.key, "activeTerritory");
        // Blank or missing values are skipped, leaving any previously set attribute unchanged.
        if (!territoryRaw.isNullOrBlank()) NewRelic.setAttribute("territory", territoryRaw)
        if (!activeTerritoryRaw.isNullOrBlank()) NewRelic.setAttribute("activeTerritory", activeTerritoryRaw)
    }

    // default attributes take precedence over the caller's attributes
    fun buildCustomAttributes(
        customAttributes: Map<String, Any>,
        start: Long,
        timestamp: Long
    ): LinkedHashMap<String, Any> {
        val am = App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Bytes to MiB: 2,147,483,648 bytes gives 2048.
        val totalMemory = mi.totalMem / 1_048_576L
        val availableMemory = mi.availMem / 1_048_576L
        val lowMemory = mi.lowMemory
        val connectivityInfo = ConnectionProvider.getConnectionInfo()
        val defaultAttributes = mutableMapOf<String, Any>(
            "unifiedSession" to getSessionId(),
            "processTime" to ActivityLifecycleListener.elapsedProcessTime(start),
            "activityTime" to ActivityLifecycleListener.elapsedActivityTime(start),
            "systemUptime" to (SystemClock.elapsedRealtime() / 1000.0),
            "buildType" to "release",
            "appStartType" to ActivityLifecycleListener.getMainActivityStartupState(true).value,
            "mainActivityStartupState" to ActivityLifecycleListener.getMainActivityStartupState().value,
            "appStartupState" to ActivityLifecycleListener.getAppStartupState().value,
            "appState" to ActivityLifecycleListener.getAppState().value,
            "systemRebooted" to (SystemClock.elapsedRealtime() / 1000.0 < 600.0), // 10 minutes
            "totalMemory" to totalMemory,
            "availableMemory" to availableMemory,
            "lowMemory" to lowMemory,
            "connection_type" to connectivityInfo.name,
            "sampling" to isSampled(),
            "appVersionOriginal" to "7.5.108",
            "timestampOriginal" to timestamp,
        ).also {
            // Added only once a JS session id has been set; events recorded earlier carry no
            // jsSession key.
            this.jsSession?.let { sessionId ->
                it["jsSession"] = sessionId
            }
        }
        // Built-in attributes are put after the caller's map, so a caller key such as
        // "unifiedSession" or "timestampOriginal" is overwritten; key order keeps the caller's
        // keys first.
        return LinkedHashMap(customAttributes).apply { putAll(defaultAttributes) }
    }

}
