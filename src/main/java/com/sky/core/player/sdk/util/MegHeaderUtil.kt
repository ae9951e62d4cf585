/*
 * Merges A/B experiment headers from the session options with experiments from the configuration's
 * megResponse. An optional injected transform may rewrite the result, which is then logged as an
 * indented tree and returned, or null when empty.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.log.HeaderMapTransform
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag

internal object MegHeaderUtil {
    private val TAG = resolveTag(this)

    @Suppress("TooGenericExceptionCaught")
    fun mergeAbHeaders(
        options: SessionOptions?,
        configuration: Configuration?,
        injectedTransform: HeaderMapTransform?
    ): Map<String, Any>? {
        val mergedMap =
            mutableMapOf<String, Any>().apply {
                // Session option headers go in first, and configuration experiments only fill keys
                // still absent, so for a shared key the session value wins.
                putAll(options?.experimentation?.headers ?: emptyMap())

                // If there are any experiments net new from the ones passed in make sure to include them
                configuration?.megResponse?.experiments
                    ?.filter { it.key !in this }
                    ?.forEach { (key, value) -> this[key] = value }
            }
        val processedMap =
            if (injectedTransform == null) {
                mergedMap
            } else {
                injectedTransform(mergedMap)
            }

        // Splits the map's toString after each opening bracket or comma and indents four spaces
        // per open level. For {a=1, b=[x]} the pieces {, a=1,, b=[ and x]} sit at levels 0, 1, 1
        // and 2, and x]} splits before each closer into x at level 2, ] at 1 and } at 0.
        val formattedHeaders =
            processedMap.toString()
                .split(Regex("(?<=[\\[{(,])"))
                .map { it.trim() }
                .fold(Pair(StringBuilder(), 0)) { currentState, item ->
                    val (sb, level) = currentState

                    when {
                        item.contains(Regex("[\\[{(]")) -> {
                            sb.append(" ".repeat(level * 4)).append(item).append('\n')
                            Pair(sb, level + 1)
                        }
                        item.contains(Regex("[]})]")) -> {
                            val closingParts = item.split(Regex("(?=[]})])"))

                            sb.append(" ".repeat(level * 4)).append(closingParts.first()).append('\n')
                            val newLevel =
                                closingParts.drop(1).fold(level) { accLevel, part ->
                                    sb.append(" ".repeat((accLevel - 1) * 4)).append(part).append('\n')
                                    accLevel - 1
                                }
                            Pair(sb, newLevel)
                        }
                        else -> {
                            sb.append(" ".repeat(level * 4)).append(item).append('\n')
                            Pair(sb, level)
                        }
                    }
                }.let { it.first.toString() }

        CvsdkLog.d(TAG) {
            "Merged AB headers: $formattedHeaders"
        }
        // An empty result maps to null, so callers see null instead of an empty map.
        return when {
            processedMap.isEmpty() -> null
            else -> processedMap
        }
    }
}
