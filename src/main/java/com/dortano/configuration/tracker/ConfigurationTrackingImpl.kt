/*
 * Records configuration downloads and restart triggers in a file data source, then reads them back
 * to send a "ConfigurationReport" analytics event. trackEvent and trackTrigger only write to the
 * store. onConfigFetched and flush each launch a coroutine in the injected scope on the main
 * dispatcher. Both read the stored downloads, build one attribute map in sendConfigurationReport
 * and record it. onConfigFetched also reads the stored triggers and calls resetRestartState after
 * reporting, so only triggers saved before that read appear in the report.
 */
package com.dortano.configuration.tracker

import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.configuration.tracker.store.ConfigurationEventFileDataSource
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfigurationTrackingImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val userTracking: AnalyticsTracker,
    private val configurationEventFileDataSource: ConfigurationEventFileDataSource
) : ConfigurationTracker {

    /**
     * Nothing is sent here; the saved data is read later by sendConfigurationReport.
     */
    override suspend fun trackEvent(event: ConfigurationTracker.TrackerEvent) {
        configurationEventFileDataSource.saveDownloaded(event)
    }

    override suspend fun trackTrigger(trigger: ConfigurationTracker.TrackerTrigger) {
        configurationEventFileDataSource.setRestartRequired(trigger)
    }

    /**
     * Returns at once; the reading, reporting and reset run later in the launched coroutine.
     */
    override fun onConfigFetched(isFreshFromNetwork: Boolean, isBundled: Boolean) {
        scope.launch(dispatcherProvider.main()) {
            val triggerList = configurationEventFileDataSource.getRestartRequired()
            val triggerLabels = triggerList.joinEventLabels()
            // One CloudMessaging trigger gives the label "CloudMessaging" and "true"; an empty
            // list gives "" and "false".
            val restartRequired = triggerLabels.isNotEmpty().toString()
            // isBundled is checked first, so (isFreshFromNetwork = true, isBundled = true) reports
            // "bundled"; both false reports "cache".
            val configLoadedFrom = when {
                isBundled -> ConfigurationSource.Bundled.code
                isFreshFromNetwork -> ConfigurationSource.Network.code
                else -> ConfigurationSource.Cache.code
            }
            sendConfigurationReport(
                ConfigurationAction.ConfigurationApplied,
                restartRequired,
                configLoadedFrom,
                triggerLabels
            )

            // Runs only after the report is recorded, so the triggers are read before this call.
            configurationEventFileDataSource.resetRestartState()
        }
    }

    override fun flush() {
        scope.launch(dispatcherProvider.main()) {
            // Empty strings fill the restart-required, load-source and trigger-origin attributes,
            // which only apply to the applied action.
            sendConfigurationReport(
                ConfigurationAction.ConfigurationDownloaded,
                "",
                "",
                ""
            )
        }
    }

    private suspend fun sendConfigurationReport(
        action: ConfigurationAction,
        forcedUpdate: String,
        configLoadedFrom: String,
        forcedUpdateOrigin: String
    ) {
        val appSettings = configurationEventFileDataSource.getDownloadedAppSettings()
        val belnoVan = configurationEventFileDataSource.getDownloadedBelnoVan()
        // Missing settings fall back to eTag "0" and version 0, but isNew and loadedConfigVersion
        // go through toString on a nullable value and become the text "null".
        val map = mapOf(
            "action" to action.action,
            "configETag" to (appSettings?.eTag ?: "0"),
            "experimentationETag" to (belnoVan?.eTag ?: "0"),
            "experiments" to (belnoVan?.experiments ?: ""),
            "isNewBelnoVan" to belnoVan?.isNew.toString(),
            "isNewConfigVersion" to appSettings?.isNew.toString(),
            "configVersion" to (appSettings?.configVersion?.getBuildMetadataNumber() ?: 0),
            "loadedConfigVersion" to appSettings?.configVersion.toString(),
            "configLoadedFrom" to configLoadedFrom,
            "forcedUpdate" to forcedUpdate,
            "forcedUpdateOrigin" to forcedUpdateOrigin
        )

        userTracking.recordEvent(
            eventType = "ApplicationEvents",
            eventName = "ConfigurationReport",
            attributes = map
        )
    }

    internal companion object {
        // Comma-separated labels describing what triggered the configuration reload.
        fun List<ConfigurationTracker.TrackerTrigger>.joinEventLabels(): String {
            return joinToString(",") { trigger -> describeLoadEvent(trigger) }
        }

        /**
         * The when has no else branch, so any new TrackerTrigger subtype needs its own label here
         * before this compiles.
         */
        private fun describeLoadEvent(event: ConfigurationTracker.TrackerTrigger): String {
            return when (event) {
                is ConfigurationTracker.TrackerTrigger.CloudMessaging -> "CloudMessaging"
                is ConfigurationTracker.TrackerTrigger.BelnoVan -> "BelnoVanTimeout"
                is ConfigurationTracker.TrackerTrigger.AppSettings -> {
                    // AppSettings triggers are split into two labels by forceLoadEnabled.
                    if (event.forceLoadEnabled) "AppSettingsForceLoad" else "AppSettingsTimeout"
                }
            }
        }
    }

    /**
     * The action strings are sent as the "action" attribute.
     */
    internal enum class ConfigurationAction(val action: String) {
        ConfigurationApplied("CONFIGURATION_APPLIED"),
        ConfigurationDownloaded("CONFIGURATION_DOWNLOADED")
    }

    /**
     * The code strings are sent as the "configLoadedFrom" attribute.
     */
    internal enum class ConfigurationSource(val code: String) {
        Network("network"),
        Cache("cache"),
        Bundled("bundled")
    }
}
