/*
 * toNamespacedMap turns AnalyticsField keys into namespaced string paths, and expandDottedKeys
 * nests dotted paths into maps with string leaves.
 */
package com.dortano.framework.adobe

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.toNamespacedPath

/**
 * Recursively turns leaves into strings while keeping map and list shape. Null elements become the
 * text "null"; for example, listOf(1, null) gives ["1", "null"].
 */
private fun Any.toSerializableValue(): Any = when (this) {
    is Map<*, *> -> entries.associate { it.key to (it.value?.toSerializableValue() ?: "null") }
    is List<*> -> map { it?.toSerializableValue() ?: "null" }
    else -> toString()
}

/**
 * Turns dot-separated keys into nested maps, e.g. "a.b" to {a={b=...}}.
 */
fun Map<String, Any>.expandDottedKeys(): Map<String, Any> {
    val result = mutableMapOf<String, Any>()
    for ((key, value) in this) {
        val parts = key.split(".")
        val level = parts.dropLast(1).fold(result) { levelMap, part ->
            levelMap.getOrPut(part) { mutableMapOf<String, Any>() }
                .let { it as MutableMap<String, Any> }
        }
        level[parts.last()] = value.toSerializableValue()
    }
    return result
}

/**
 * Fields whose toNamespacedPath is null are dropped. If two fields map to one path, toMap keeps
 * the later one.
 */
fun Map<AnalyticsField, Any>.toNamespacedMap(namespace: String): Map<String, Any> =
    this
        .mapNotNull { (field, value) -> field.toNamespacedPath(namespace)?.let { it to value } }
        .toMap()
