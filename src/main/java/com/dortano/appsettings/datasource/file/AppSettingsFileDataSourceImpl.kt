/*
 * Keeps app settings in a snapshot memory cache. The cache reads the JSON file for the current
 * rank, falls back to the bundled copy, and writes new values to that file. Every entity is
 * validated by decoding both configs and requiring non-empty feature lists. set runs a restart
 * check against the previous value before updating the cache, and get exposes the cache as a flow.
 */
package com.dortano.appsettings.datasource.file

import appconfig.AppConfig
import app.appinfo.DeviceIdentity
import com.dortano.appsettings.chromecastconfigurations.ChromecastConfigurations
import com.dortano.appsettings.configuration.AppSettingsAppRestartCheck
import com.dortano.appsettings.configuration.AppSettingsEntity
import com.dortano.core.cache.SnapshotMemoryCache
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import logging.Log
import logging.logError
import okio.Path
import app.report.ErrorReport
import app.versioning2.VersionCompare

internal class AppSettingsFileDataSourceImpl(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
    private val applicationInfo: DeviceIdentity,
    private val appSettingsAppRestartCheck: AppSettingsAppRestartCheck,
    private val versionCompare: VersionCompare,
    private val json: Json,
    private val bundledAppSettingsReader: BundledAppSettingsReader,
) : AppSettingsFileDataSource {
    /**
     * Recomputed on each access as the files directory joined with AppSettings.
     */
    private val appSettingsDirectory: Path
        get() = fileStorageProvider.filesDirectory() / "AppSettings"

    private val memoryCache = SnapshotMemoryCache(
        reader = {
            readCached() ?: readBundled()
        },
        writer = {
            storage.write(
                serializer = AppSettingsEntity.serializer(),
                path = fileForVersion(applicationInfo.rank),
                obj = requireNotNull(it),
            )
        },
    )

    /**
     * For example, version 42 maps to AppSettings/42.json. The cache only uses
     * applicationInfo.rank, while delete can target any version.
     */
    private fun fileForVersion(versionCode: Int) = appSettingsDirectory / "$versionCode.json"

    /**
     * A null result is logged at info level and returned. A validation exception is logged as an
     * error and yields null.
     */
    private fun readBundled(): AppSettingsEntity? = try {
        val result = bundledAppSettingsReader.read()
        if (result != null) {
            validate(result)
        } else {
            Log.info(ErrorReport(), tag = "AppSettings") {
                "Bundled AppSettings could not be read"
            }
        }
        result
    } catch (e: Exception) {
        Log.error(ErrorReport(), e, tag = "AppSettings") {
            "Bundled AppSettings failed validation"
        }
        null
    }

    /**
     * A missing file gives null without logging. Deserialization or validation failures are logged
     * and yield null, so the cache reader falls back to the bundled settings.
     */
    private suspend fun readCached(): AppSettingsEntity? = try {
        val file = fileForVersion(applicationInfo.rank)
        val result = storage.read(deserializer = AppSettingsEntity.serializer(), path = file)
        if (result != null) {
            validate(result)
        }
        result
    } catch (e: Exception) {
        Log.logError(e, tag = "AppSettings") {
            "Cached AppSettings failed validation or deserialization"
        }
        null
    }

    /**
     * Returns nothing and throws at the first failure, either a decoding error from json or an
     * IllegalArgumentException from require.
     */
    private fun validate(appSettings: AppSettingsEntity) {
        // Validate if AppConfig deserialization is working
        json.decodeFromJsonElement<AppConfig>(appSettings.config)
        // Validate if ChromecastConfig deserialization is working
        json.decodeFromJsonElement<ChromecastConfigurations>(appSettings.chromecastConfig.config)

        require(appSettings.features.isNotEmpty()) { "features must not be empty in AppSettings" }
        require(appSettings.chromecastConfig.features.isNotEmpty()) { "chromecastConfig.features must not be empty in AppSettings" }
    }

    override suspend fun delete(versionCode: Int) { storage.remove(fileForVersion(versionCode)) }

    override suspend fun set(appSettings: AppSettingsEntity, cacheOverride: Boolean) {
        try {
            validate(appSettings)
            // The previous value is awaited before the cache changes, so the restart check
            // compares the new settings with the current ones.
            val previous = memoryCache.awaitValue()
            appSettingsAppRestartCheck.checkRestart(appSettings, previous)
            memoryCache.set(appSettings, cacheOverride)
            if (cacheOverride) {
                Log.debug(tag = "AppSettings") {
                    "AppSettings was replaced in memory cache"
                }
            }
        } catch (e: Exception) {
            // Failures from validation, the restart check or the cache are logged and not rethrown
            // to the caller.
            Log.error(ErrorReport(), e, tag = "AppSettings") {
                "Failed to set new AppSettings"
            }
        }
    }

    /**
     * Null means both the cached file and the bundled copy failed, which reaches collectors as an
     * exception.
     */
    override fun get(): Flow<AppSettingsEntity> = memoryCache.data
        .map { it ?: throw UnsupportedOperationException("Bundled AppSettings could not be loaded") }
}
