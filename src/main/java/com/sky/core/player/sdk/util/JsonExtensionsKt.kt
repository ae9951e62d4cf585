/*
 * Converts loosely typed lists and maps into kotlinx.serialization JSON trees. It recurses into
 * nested maps and lists and encodes every other value with the serializer looked up for its
 * runtime class.
 */
package com.sky.core.player.sdk.util

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.serializer

internal fun List<*>.toJsonArray(): JsonArray = buildJsonArray {
    forEach { item ->
        when (item) {
            // Null items are dropped, so [1, null, 2] becomes [1,2].
            null -> {}
            is Map<*, *> -> add(item.toJsonObject())
            is List<*> -> add(item.toJsonArray())
            else -> add(item.toJsonElement())
        }
    }
}

@OptIn(ExperimentalSerializationApi::class)
internal fun Any.toJsonElement(): JsonElement = runCatching {
    Json.encodeToJsonElement(
        serializer(this::class.java),
        this
    )
}.getOrElse {
    throw IllegalArgumentException("Unsupported type: ${this::class.java}")
}

internal fun Map<*, *>.toJsonObject(): JsonObject = buildJsonObject {
    // Entries with non-String keys or null values are skipped rather than failing the whole
    // object.
    entries.forEach { (key, value) ->
        val k = key as? String ?: return@forEach
        value ?: return@forEach
        when (value) {
            is Map<*, *> -> put(k, value.toJsonObject())
            is List<*> -> put(k, value.toJsonArray())
            else -> put(k, value.toJsonElement())
        }
    }
}
