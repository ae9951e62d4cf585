package com.sky.core.player.sdk.util

import app.player3.LogLevel
import app.player3.SessionOptions
import com.sky.core.player.sdk.data.Configuration
import logging.atLevel
import logging.logTag

object HeaderMerger {
    private val logTag = logTag()

    /**
     * Merges headers from session options, configuration, and an optional [filter].
     *
     * @param filter Optional lambda to override or update the merged headers map.
     * @return The merged headers map, or null if empty.
     */
    fun mergeHeaders(
        sessionOptions: SessionOptions?,
        configuration: Configuration?,
        filter: ((Map<String, String>) -> Map<String, String>)? = null,
    ): Map<String, String>? {
        // Session headers go in first, so a later key is added only when the session did not
        // already supply it.
        val merged =
            buildMap<String, String> {
                // 1. Session headers (highest priority)
                putAll(sessionOptions?.experimentation?.headers ?: emptyMap())
                // 2. Configuration headers; only missing keys are added
                (configuration?.abTestingHeaders ?: emptyMap()).forEach { (key, value) ->
                    if (!containsKey(key)) put(key, value)
                }
            }.let { base ->
                filter?.invoke(base) ?: base
            }
        logTag.atLevel(LogLevel.DEBUG) { "Merged AB headers: ${merged.prettyPrint()}" }

        // An empty result becomes null, including when the filter removes every header.
        return merged.ifEmpty { null }
    }
}
