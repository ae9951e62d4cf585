/*
 * Describes a remote configuration document and turns a JSON stream into one with
 * kotlinx.serialization. parse delegates to parseInternal, which reads the whole stream as text,
 * rejects blank text, decodes it and then sets path to the caller's value. parse sorts the
 * failures: configuration and I/O exceptions pass through unchanged, decoding errors become
 * ParseFailedException and any other throwable becomes UnknownConfigurationException.
 */
package com.sky.core.player.sdk.remoteconfiguration

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.DeviceCapability
import com.sky.core.player.sdk.common.DeviceCapabilityListsV2
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.Feature
import com.sky.core.player.sdk.common.PlayerSettingsType
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import java.io.IOException
import java.io.InputStream
import java.util.Date
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import app.serialization.DateIso8601Serializer

/**
 * Because source is marked Required, JSON without a source key fails to decode even though the
 * property has a default.
 */
@Instrumented
@Serializable
@Keep
data class RemoteConfiguration(
    val commitHash: String,
    val commitHashShort: String,
    @Serializable(with = DateIso8601Serializer::class)
    val timestamp: Date,
    val playerSettingsV2: Map<PlayerSettingsType, Feature>? = null,
    val mobileCapabilitiesV2: DeviceCapabilityListsV2? = null,
    @Deprecated("Legacy configuration field")
    val mobileCapabilities: Map<DeviceCapabilityType, DeviceCapability>? = null,
    @Deprecated("Legacy configuration field")
    val playerSettings: Map<PlayerSettingsType, DeviceCapability>? = null,
    @Required
    val source: Source = Source.DEFAULT,
    var path: String? = null,
) {
    @Keep
    enum class Source {
        DEFAULT,
        REMOTE,
    }

    companion object {
        /**
         * Parse a given input json as RemoteConfiguration, handle parsing-errors
         */
        fun parse(json: Json, input: InputStream, source: Source, path: String? = null, httpStatusCode: Int? = null): RemoteConfiguration {
            // RemoteConfigurationException is caught first so the blank-input ParseFailedException
            // is rethrown as is instead of being wrapped by the Throwable branch.
            try {
                return parseInternal(json, input, path, source, httpStatusCode)
            } catch (e: RemoteConfigurationException) {
                throw e
            } catch (e: IllegalArgumentException) {
                // SerializationException extends IllegalArgumentException, so malformed JSON or
                // missing required fields end up here.
                throw RemoteConfigurationException.ParseFailedException(source, httpStatusCode, e, path)
            } catch (e: IOException) {
                throw e
            } catch (e: Throwable) {
                throw RemoteConfigurationException.UnknownConfigurationException(source, httpStatusCode, e, path)
            }
        }

        private fun parseInternal(json: Json, input: InputStream, path: String?, source: Source, httpStatusCode: Int?): RemoteConfiguration {
            // use closes the stream even when reading fails; the reader decodes the bytes as
            // UTF-8.
            val configString = input.use { it.reader().readText() }
            if (configString.isBlank()) throw RemoteConfigurationException.ParseFailedException(source, httpStatusCode, null, path)
            return json.decodeFromString<RemoteConfiguration>(configString).apply {
                // Any path value decoded from the JSON is replaced by the argument, null included.
                this.path = path
            }
        }

    }
}
