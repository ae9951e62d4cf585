/*
 * Declares suspend operations for persisting tracker state: a list of restart triggers that can be
 * read, added to or reset, and the last downloaded AppSettings and BelnoVan events, each possibly
 * absent.
 */
package com.dortano.configuration.tracker.store

import com.dortano.configuration.tracker.ConfigurationTracker

internal interface ConfigurationEventFileDataSource {
    suspend fun getRestartRequired(): List<ConfigurationTracker.TrackerTrigger>

    suspend fun setRestartRequired(event: ConfigurationTracker.TrackerTrigger)

    suspend fun resetRestartState()

    suspend fun saveDownloaded(event: ConfigurationTracker.TrackerEvent)

    suspend fun getDownloadedAppSettings(): ConfigurationTracker.TrackerEvent.AppSettings?

    suspend fun getDownloadedBelnoVan(): ConfigurationTracker.TrackerEvent.BelnoVan?
}
