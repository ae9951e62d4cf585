/*
 * Turns configuration API results into AppSettingsEntity values and those entities into domain
 * AppSettings. toConfigurationResult reads the ETag header, converts the API result into the
 * project Result type and, on success, builds the entity through toConfiguration with
 * Origin.Updated; a throw while building is logged and returned as a Failure. The entity keeps
 * config and features as raw JSON elements, and toAppSettings later decodes each into a map of
 * nullable values with the injected Json. The injected version provider supplies the app version
 * that the entity's full version is built on.
 */
package com.dortano.appsettings.repository

import app.appinfo.VersionProvider
import app.settings.AppSettings
import app.settings.Origin
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.configuration.AppSettingsEntity
import result.Result
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import logging.Log2 as Log
import app.config5.ConfigDto as ConfigurationResponse
import network.ResultMapper
import semver2.toSemVerExtended
import serialization2.AnySerializer
import com.dortano.core.repository.extensions.toResult

/**
 * Implementation of [AppSettingsMapper] that converts Configuration API responses to domain models.
 *
 * This mapper is responsible for:
 * - Converting [ConfigurationResponse] (API response) to [AppSettingsEntity] (internal entity)
 * - Converting [AppSettingsEntity] to [AppSettings] (domain model)
 * - Decoding the configuration JSON elements into maps
 */
@Instrumented
class AppSettingsMapperImpl(
    private val json: Json,
    private val configVersion: VersionProvider,
) : AppSettingsMapper {

    override fun toAppSettings(entity: AppSettingsEntity): AppSettings = with(entity) {
        // Metadata comes from the entity's configuration version, using fullVersion rather than
        // the raw version string; isFresh is set to false for every entity mapped here.
        val metadata = with(configurationVersion) {
            AppSettings.Metadata(
                origin = origin,
                forceLoad = forceLoad,
                version = fullVersion,
                isFresh = false,
            )
        }
        // All four JSON elements are decoded with the same string-keyed map serializer of nullable
        // values; nothing here catches decoding errors, unlike toConfigurationResult.
        return AppSettings(
            metadata = metadata,
            config = json.decodeFromJsonElement(
                MapSerializer(
                    keySerializer = String.serializer(),
                    valueSerializer = AnySerializer.nullable,
                ),
                config,
            ),
            features = json.decodeFromJsonElement(
                MapSerializer(
                    keySerializer = String.serializer(),
                    valueSerializer = AnySerializer.nullable,
                ),
                features,
            ),
            chromecastConfig = AppSettings.ChromecastConfig(
                config = json.decodeFromJsonElement(
                    MapSerializer(
                        keySerializer = String.serializer(),
                        valueSerializer = AnySerializer.nullable,
                    ),
                    chromecastConfig.config,
                ),
                features = json.decodeFromJsonElement(
                    MapSerializer(
                        keySerializer = String.serializer(),
                        valueSerializer = AnySerializer.nullable,
                    ),
                    chromecastConfig.features,
                ),
            ),
        )
    }

    override fun toConfigurationResult(result: app.apiresult.Result<ConfigurationResponse, Throwable>): Result<AppSettingsEntity, Throwable> = with(result) {
        // The header is read from the raw API result before its outcome is known, but it is only
        // used on the success path.
        val etag = ResultMapper.getHeader(this, "ETag")
        val sourceResult: Result<ConfigurationResponse, Throwable> = toResult()
        
        // A failure is rewrapped into a new Failure so that its success type becomes
        // AppSettingsEntity; the error itself is passed through unchanged.
        return when (sourceResult) {
            is Result.Failure -> Result.Failure(sourceResult.error)
            is Result.Success -> {
                // Any exception thrown while building the entity is turned into a Failure here, so
                // callers get a Result instead of a throw.
                try {
                    val response = sourceResult.value
                    val entity = response.toConfiguration(
                        eTag = etag,
                        origin = Origin.Updated,
                    )
                    Result.Success(entity)
                } catch (e: Exception) {
                    // The message is built lazily inside the lambda, and the helper's cast holds
                    // because this code only runs in the Success branch.
                    Log.error(e, "AppSettings") { parseErrorMessage(sourceResult) }
                    Result.Failure(e)
                }
            }
        }
    }

    /**
     * Precondition: the result must be a Success, otherwise the cast throws.
     */
    private fun parseErrorMessage(result: Result<ConfigurationResponse, Throwable>) =
        "Unable to parse AppSettings from value: ${(result as Result.Success).value}"

    /**
     * fullVersion parses the app version from the version provider as extended semver and attaches
     * the configuration's version string as build metadata; a missing ETag is stored as "0", and
     * the JSON elements are copied over without decoding.
     */
    override fun ConfigurationResponse.toConfiguration(
        eTag: String?,
        origin: Origin,
    ) = AppSettingsEntity(
        configurationVersion = AppSettingsEntity.ConfigurationVersion(
            forceLoad = configurationVersion.forceLoad,
            fullVersion = configVersion.version.toSemVerExtended().withBuildMetadata(
                buildMetadata = configurationVersion.version,
            ),
            version = configurationVersion.version,
            origin = origin,
            eTag = eTag ?: "0",
        ),
        config = config,
        features = features,
        chromecastConfig = AppSettingsEntity.ChromecastConfig(
            config = chromecastConfig.config,
            features = chromecastConfig.features,
        ),
    )
}
