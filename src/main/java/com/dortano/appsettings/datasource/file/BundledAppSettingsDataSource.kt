/*
 * Loads the settings JSON packaged as a raw resource, decodes it with the injected Json into the
 * settings DTO, and maps it through AppSettingsMapper into an entity marked with the bundled
 * origin. Any Exception from opening, decoding or mapping is logged and yields null instead.
 */
package com.dortano.appsettings.datasource.file

import android.content.Context
import app.resources.ResourceIds
import com.dortano.appsettings.configuration.AppSettingsEntity
import com.dortano.appsettings.repository.AppSettingsMapper
import app.config5.ConfigDto as AppSettingsDto
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import logging.Log2 as Log
import app.settings.Origin

internal class BundledAppSettingsDataSource(
    private val context: Context,
    private val json: Json,
    private val appSettingsMapper: AppSettingsMapper,
) : BundledAppSettingsReader {

    @OptIn(ExperimentalSerializationApi::class)
    override fun read(): AppSettingsEntity? {
        return try {
            // use closes the stream before mapping, and a JSON null literal decodes to null, which
            // skips both the mapping and the info log.
            context
                .resources
                .openRawResource(ResourceIds.app_settings)
                .use { json.decodeFromStream<AppSettingsDto?>(it) }
                ?.let {
                    // Bundled settings carry no real eTag, so a fixed placeholder value is passed.
                    with(appSettingsMapper) {
                        it.toConfiguration(
                            eTag = "0",
                            origin = Origin.Bundled,
                        )
                    }
                }
                ?.also { Log.info(tag = "AppSettings") { "Using bundled AppSettings" } }
        } catch (e: Exception) {
            Log.error(e, "AppSettings") { "Invalid bundled AppSettings" }
            null
        }
    }
}
