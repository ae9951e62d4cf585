/*
 * Deep-merges an override map into a base map. Maps on both sides are merged recursively, values
 * of the same class are replaced, and new keys or type mismatches are logged with a dotted key
 * path kept on a stack.
 */
package com.dortano.appsettings.configuration

import logging.Log2 as Log
import app.report.ErrorReport
import java.util.Stack

/**
 * Starts with an empty path and returns a new map, leaving both inputs unchanged.
 */
fun Map<String, Any?>.merge(
    other: Map<String, Any?>,
): Map<String, Any?> = this.mergeInto(Stack(), other)

private fun Map<String, Any?>.mergeInto(
    path: Stack<String>,
    other: Map<String, Any?>,
): Map<String, Any?> {
    val base = this.toMutableMap()

    // An override value of null matches no branch, so the base value stays as it was.
    other.keys.forEach { key ->
        val originalData = base[key]
        val overrideData = other[key]

        // Example: base {a:{b:1}} and other {a:{b:2}} recurse with path [a], giving {a:{b:2}}.
        if (base[key] is Map<*, *> && other[key] is Map<*, *>) {
            path.push(key)
            base[key] = (base[key] as Map<String, Any?>).mergeInto(path, other[key] as Map<String, Any?>)
            // The key is popped after its nested merge, so later keys at this level keep only
            // their parent prefix.
            path.pop()
        } else if (originalData != null && overrideData != null && originalData::class == overrideData::class) {
            // takes the value from `other` (override)
            base[key] = overrideData
        } else if (originalData != null && overrideData != null && originalData::class != overrideData::class) {
            // When the classes differ, for example Int against String, the base value is kept and
            // only a warning is logged.
            Log.warn(ErrorReport(), tag = "Configs") {
                typeMismatchMessage(path, key, originalData, overrideData)
            }
        } else if (originalData == null && overrideData != null) {
            // A key that is new to the base is logged as a warning and then still added.
            Log.warn(ErrorReport(), tag = "Configs") {
                missingKeyMessage(path, key)
            }
            base[key] = overrideData
        }
    }
    return base.toMap()
}

private fun typeMismatchMessage(stack: Stack<String>, key: String, originalData: Any, overrideData: Any) =
    "Attempting to override a config with a different type. Key: ${(stack + key).joinToString(".")}, type: ${originalData::class}, override type: ${overrideData::class}"

private fun missingKeyMessage(stack: Stack<String>, key: String) =
    "Attempting to override a config that does not exist. Key: ${(stack + key).joinToString(".")}"
