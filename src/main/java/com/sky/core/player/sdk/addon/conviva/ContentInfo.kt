package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.sdk.addon.conviva.metadata.Constants.NOT_APPLICABLE

/**
 * Adds/Updates the key of the mutable map.
 * If the value is null, place NA as the value.
 */
internal fun MutableMap<String, Any?>.putAndDefaultToNA(key: String, value: Any?) =
    put(key, value ?: NOT_APPLICABLE)

/**
 * Adds/Updates all key-value pairs from the given map to the mutable map.
 * If any value in the given map is null, place NA as the value.
 */
internal fun MutableMap<String, Any?>.putAllAndDefaultToNA(from: Map<String, Any?>) {
    // The value is already defaulted here, so putAndDefaultToNA never sees null; an empty map adds
    // nothing.
    from.forEach { (key, value) ->
        putAndDefaultToNA(key, value ?: NOT_APPLICABLE)
    }
}

/**
 * Put the key-value pair if a boolean value is non-null and true.
 */
internal fun MutableMap<String, Any?>.putIfTrue(key: String, value: Boolean?) =
    value?.let {
        // Maps false to null so the next let is skipped; only a non-null true value reaches put.
        if (it) value else null
    }?.let {
        // Stores the Boolean itself, so the key maps to true and nothing else.
        put(key, value)
    }

/**
 * A null value leaves the map untouched, including any earlier value under the key.
 */
internal fun MutableMap<String, Any?>.putUnlessNull(key: String, value: Any?) =
    value?.let {
        put(key, it)
    }
