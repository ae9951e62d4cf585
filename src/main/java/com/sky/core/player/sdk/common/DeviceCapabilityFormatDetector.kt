package com.sky.core.player.sdk.common

import logging.w
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Utility to detect device capability format version.
 */
object DeviceCapabilityFormatDetector {
    private val log = "DeviceCapabilityFormatDetector"

    fun detectFormat(jsonString: String): DeviceCapabilityFormat {
        return try {
            // Parsing a non-object, such as an array, succeeds here, but jsonObject then throws
            // IllegalArgumentException, which is handled below.
            val json = Json.decodeFromString<JsonElement>(jsonString).jsonObject

            // V2 keys are checked first, so a document carrying both V1 and V2 keys is treated as
            // V2. A single wrapper key is enough to match in either version.
            when {
                // V2 signature - new format with metadata and features
                json.containsKey("metadata") && json.containsKey("features") -> DeviceCapabilityFormat.V2
                json.containsKey("mobileCapabilitiesV2") -> DeviceCapabilityFormat.V2

                // V1 signature - original format with schema and capabilities
                json.containsKey("schema") && json.containsKey("capabilities") -> DeviceCapabilityFormat.V1
                json.containsKey("mobileCapabilities") -> DeviceCapabilityFormat.V1

                // Unknown signature
                else -> DeviceCapabilityFormat.UNKNOWN
            }
        } catch (e: SerializationException) {
            // Malformed JSON is reported as UNKNOWN rather than propagated, so callers never see
            // the exception.
            log.w(throwable = e) { "Failed to parse JSON for format detection" }
            DeviceCapabilityFormat.UNKNOWN
        } catch (e: IllegalArgumentException) {
            // Thrown by jsonObject when JsonElement is not an object (e.g., JsonArray, JsonPrimitive)
            log.w(throwable = e) { "JSON is not an object" }
            DeviceCapabilityFormat.UNKNOWN
        }
    }
}
