package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import logging.Logger
import logging.logTag

/**
 * Responsible for detecting capability JSON format version
 *
 *
 * Provides heuristic-based detection of whether a JSON string is V1 or V2 format.
 */
@Instrumented
object CapabilityFormatDetector {

    private val TAG = logTag(CapabilityFormatDetector::class.java.simpleName)

    /**
     * Detect the version of a capability configuration JSON string.
     *
     * Detection logic:
     * - If JSON root contains `metadata` and `features` fields → V2
     * - If JSON root contains `mobileCapabilitiesV2` field → V2
     * - If JSON root contains `schema` and `capabilities` fields → V1
     * - If JSON root contains `mobileCapabilities` field → V1
     * - Otherwise → UNKNOWN
     *
     * @param jsonString The raw JSON string to analyze
     * @return ConfigVersion.V1, ConfigVersion.V2, or ConfigVersion.UNKNOWN if detection fails
     */
    fun detect(jsonString: String): ConfigVersion {
        // Both a malformed string and a non-object root (an array or a primitive) return UNKNOWN
        // instead of throwing, so callers only need to handle three outcomes.
        return try {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject

            // Branch order matters: a root with both V2 and V1 keys is reported as V2, because the
            // V2 checks run first.
            when {
                // V2 primary structure: metadata + features at the root
                jsonObject.containsKey("metadata") &&
                        jsonObject.containsKey("features") -> ConfigVersion.V2

                // V2 wrapped structure
                jsonObject.containsKey("mobileCapabilitiesV2") -> ConfigVersion.V2

                // V1 primary structure: schema + capabilities at the root
                jsonObject.containsKey("schema") &&
                        jsonObject.containsKey("capabilities") -> ConfigVersion.V1

                jsonObject.containsKey("mobileCapabilities") -> ConfigVersion.V1

                else -> ConfigVersion.UNKNOWN
            }
        } catch (e: SerializationException) {
            Logger.w(TAG, e, "Failed to parse JSON for format detection")
            ConfigVersion.UNKNOWN
        } catch (e: IllegalArgumentException) {
            // The jsonObject accessor throws IllegalArgumentException for a non-object root, which
            // this catch takes, so that case returns UNKNOWN.
            Logger.w(TAG, e, "JSON is not an object")
            ConfigVersion.UNKNOWN
        }
    }
}
