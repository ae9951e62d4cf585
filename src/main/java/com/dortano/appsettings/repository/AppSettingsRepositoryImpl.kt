/*
 * Acts on AppSettings in three independent ways: it forwards them to an observer, schedules
 * foreground configuration work at an interval read from the settings, and picks the fetch mode
 * for a store read request. No mutable state is kept, so the methods can be called in any order.
 */
package com.dortano.appsettings.repository

import app.settings.AppSettings
import app.settings.Origin
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.usecase.ScheduledEventsManager
import com.dortano.configuration.worker.ConfigurationWorkController
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import logging.Log2 as Log
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Implementation of [AppSettingsRepository] that handles tracking, scheduling of app settings refresh
 * and building store requests for app settings.
 */
@Instrumented
class AppSettingsRepositoryImpl(
    private val appSettingsTracker: AppSettingsObserver,
    private val scheduledEventsManager: ScheduledEventsManager,
    private val updateConfigurationForegroundWorkSchedulerFactory: ConfigurationWorkController.Factory,
) : AppSettingsRepository {

    /**
     * Extracts the configRefreshIntervalMinutes value from AppSettings.
     */
    private fun parseRefreshIntervalMinutes(appSettings: AppSettings): Long? {
        // The interval is read from
        // config["configuration"]["polling"]["configRefreshIntervalMinutes"]; for example, a value
        // of 15.9 yields 15. A missing polling map or interval returns null quietly, while a
        // missing or non-map "configuration" entry fails the hard cast and is logged before
        // returning null.
        return try {
            val configuration = appSettings.config["configuration"] as Map<*, *>
            val polling = configuration["polling"] as? Map<*, *> ?: return null
            val interval = polling["configRefreshIntervalMinutes"] as? Number
            interval?.toLong()
        } catch (e: Exception) {
            Log.error(e, "AppSettings") { "Unable to parse configRefreshIntervalMinutes" }
            null
        }
    }

    override fun trackAppSettings(appSettings: AppSettings) {
        appSettingsTracker.onAppSettings(appSettings)
    }

    override fun scheduleConfigurationRefresh(appSettings: AppSettings) {
        // The reschedule is forced unless the settings are both fresh and of Updated origin;
        // settings from toAppSettings have isFresh false, so they always force it.
        val forceReschedule = !(appSettings.metadata.isFresh && appSettings.metadata.origin == Origin.Updated)
        
        // When no interval can be parsed, no work is scheduled.
        parseRefreshIntervalMinutes(appSettings)?.let { intervalMinutes ->
            updateConfigurationForegroundWorkSchedulerFactory.create(intervalMinutes).schedule(forceReschedule)
        }
    }

    override fun observeAppSettingsStore(appSettings: AppSettings): StoreReadRequest<AppSettingsStoreInput> {
        // Cached data is used only if the settings are not Outdated and no scheduled event is
        // ongoing for them; otherwise a fresh fetch is made that falls back to the source of
        // truth.
        val useCachedData = appSettings.metadata.origin != Origin.Outdated &&
            !scheduledEventsManager.hasOngoingScheduledEventIn(appSettings)
        
        val fetchMode: FetchMode = if (useCachedData) {
            FetchMode.CachedFetch(
                refresh = false,
            )
        } else {
            FetchMode.FreshFetch(
                fallBackToSourceOfTruth = true,
            )
        }
        
        // The store input always has cacheOverride set to true, whichever fetch mode is chosen.
        return fetchMode.toStoreRequest(AppSettingsStoreInput(cacheOverride = true))
    }
}
