/*
 * Stores tracker state as JSON files in an "AppSettings" folder under the app's files directory:
 * one file per downloaded asset and one restart file, each suffixed with the device identity's
 * rank. Domain events are mapped to DTOs before storage.write and back after storage.read. Restart
 * triggers are kept as one list in a wrapper. setRestartRequired reads that list through
 * getRestartRequired, replaces the entry of the same type and writes the whole list back.
 * resetRestartState overwrites it with the wrapper's default. Since names include the rank, files
 * written under another rank are not read.
 */
package com.dortano.configuration.tracker.store

import app.appinfo.DeviceIdentity
import app.tracker.events.BelnoVanDto
import app.tracker.events.AppSettingsDto
import app.tracker.events.RestartRequiredEventWrapper
import com.dortano.configuration.tracker.ConfigurationTracker
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage

internal class ConfigurationEventFileDataSourceImpl(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
    private val applicationInfo: DeviceIdentity,
) : ConfigurationEventFileDataSource {

    /**
     * Recomputed on every access, so it follows whatever filesDirectory() returns at call time.
     */
    private val settingsDirectory
        get() = fileStorageProvider.filesDirectory().resolve("AppSettings")

    /**
     * For example, asset "BelnoVan" at rank 42 resolves to metadata_BelnoVan_42.json.
     */
    private fun getMetadataFile(
        assetName: String,
        versionCode: Int = applicationInfo.rank,
    ) = settingsDirectory.resolve("metadata_${assetName}_$versionCode.json")

    private fun getRestartFile(versionCode: Int = applicationInfo.rank) =
        settingsDirectory.resolve("metadata_restart_$versionCode.json")

    /**
     * Overwrites the current rank's restart file with the wrapper's default value.
     */
    override suspend fun resetRestartState() {
        storage.write(
            RestartRequiredEventWrapper.serializer(),
            getRestartFile(),
            RestartRequiredEventWrapper.createDefault(),
        )
    }

    override suspend fun getDownloadedBelnoVan(): ConfigurationTracker.TrackerEvent.BelnoVan? {
        val event = storage.read(BelnoVanDto.serializer(), getMetadataFile("BelnoVan"))
        return event?.toBelnoVanEvent()
    }

    override suspend fun setRestartRequired(event: ConfigurationTracker.TrackerTrigger) {
        // The whole list is read and rewritten, so triggers of other types are kept. For example,
        // stored [AppSettings(immediate=false), CloudMessaging] plus AppSettings(immediate=true)
        // becomes [CloudMessaging, AppSettings(immediate=true)], because the new trigger is
        // appended after the kept ones.
        val currentEvents = getRestartRequired()

        // Only one trigger per type is kept; the new one replaces any earlier trigger of its type.
        val updatedEvents = when (event) {
            is ConfigurationTracker.TrackerTrigger.AppSettings -> {
                currentEvents.filterNot { it is ConfigurationTracker.TrackerTrigger.AppSettings }
                    .plus(event)
            }

            is ConfigurationTracker.TrackerTrigger.BelnoVan -> {
                currentEvents.filterNot { it is ConfigurationTracker.TrackerTrigger.BelnoVan }
                    .plus(event)
            }

            is ConfigurationTracker.TrackerTrigger.CloudMessaging -> {
                currentEvents.filterNot { it is ConfigurationTracker.TrackerTrigger.CloudMessaging }
                    .plus(event)
            }
        }

        storage.write(
            RestartRequiredEventWrapper.serializer(),
            getRestartFile(),
            RestartRequiredEventWrapper.fromEvents(updatedEvents.toRestartDtos()),
        )
    }

    /**
     * The file name comes from event.name, while the getters read fixed "AppSettings" and
     * "BelnoVan" names, so the two must match for a saved event to be read back.
     */
    override suspend fun saveDownloaded(event: ConfigurationTracker.TrackerEvent) {
        // Resolved once before the branch, so both branches write to this same file.
        val file = getMetadataFile(event.name)
        when (event) {
            is ConfigurationTracker.TrackerEvent.AppSettings ->
                storage.write(
                    AppSettingsDto.serializer(),
                    file,
                    event.toAppSettingsDto(),
                )

            is ConfigurationTracker.TrackerEvent.BelnoVan ->
                storage.write(
                    BelnoVanDto.serializer(),
                    file,
                    event.toBelnoVanDto(),
                )
        }
    }

    override suspend fun getRestartRequired(): List<ConfigurationTracker.TrackerTrigger> {
        val eventList = storage.read(
            RestartRequiredEventWrapper.serializer(),
            getRestartFile(),
        )
        // A null read result and a null event list both give an empty list, so callers never
        // receive null.
        return eventList?.getEvents()?.toRestartEvents() ?: emptyList()
    }

    override suspend fun getDownloadedAppSettings(): ConfigurationTracker.TrackerEvent.AppSettings? {
        val event = storage.read(AppSettingsDto.serializer(), getMetadataFile("AppSettings"))
        return event?.toAppSettingsEvent()
    }
}
