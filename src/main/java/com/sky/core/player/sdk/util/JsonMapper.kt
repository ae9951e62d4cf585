/*
 * Converts untyped maps and lists into kotlinx JSON trees. Nested maps and lists are handled
 * recursively, other values go through a serializer looked up from their runtime class, and
 * JsonMapper turns the result into a string.
 */
package com.sky.core.player.sdk.util

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.serializer

internal fun Map<*, *>.toJsonObject(): JsonElement = buildJsonObject {
    this@toJsonObject.forEach { (key, value) ->
        val strKey = key as? String ?: return@forEach
        when (value) {
            // Null values are left out, so the key is absent from the JSON output.
            null -> return@forEach
            is Map<*, *> -> put(strKey, value.toJsonObject())
            is List<*> -> put(strKey, value.toJsonArray())
            else -> put(strKey, value.toJsonElement())
        }
    }
}

internal fun List<*>.toJsonArray(): JsonElement = buildJsonArray {
    this@toJsonArray.forEach { item ->
        when (item) {
            // Null items are dropped, so [1, null, 2] becomes [1,2] and later items shift down.
            null -> Unit

            is Map<*, *> -> add(item.toJsonObject())

            is List<*> -> add(item.toJsonArray())

            else -> add(item.toJsonElement())
        }
    }
}

/**
 * Finds a serializer for the runtime class of the value, so scalars and serializable classes both
 * work; any failure becomes an IllegalArgumentException that names the class.
 */
private fun Any.toJsonElement(): JsonElement =
    runCatching { Json.encodeToJsonElement(serializer(this::class.java), this) }
        .getOrElse { throw IllegalArgumentException("Unsupported type: ${this::class.java}") }

/**
 * Serialises a request payload map to a JSON string (nested maps and lists included).
 */
internal object JsonMapper {
    fun toJson(map: Map<String, Any>): String = map.toJsonObject().toString()
}
