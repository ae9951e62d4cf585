/*
 * MutableMap extensions for building attribute maps, where null values either become "NA" or are
 * skipped.
 */
package com.sky.core.player.sdk.addon.conviva

internal fun MutableMap<String, in Any>.putAllOrNA(from: Map<String, Any?>) {
    from.forEach { entry ->
        putOrNA(entry.key, entry.value)
    }
}

internal fun MutableMap<String, in Any>.putOrNA(key: String, value: Any?) =
    put(key, value ?: "NA")

/**
 * Writes only a true value; false and null add no entry.
 */
internal fun MutableMap<String, in Any>.putTrueOnly(key: String, value: Boolean?) =
    value?.takeIf { it }?.let {
        put(key, value)
    }

/**
 * Returns the previous value, or null when nothing is written.
 */
internal fun MutableMap<String, in Any>.putIfNotNull(key: String, value: Any?) =
    value?.let { put(key, value) }
