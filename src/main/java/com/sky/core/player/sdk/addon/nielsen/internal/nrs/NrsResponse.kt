/*
 * Wraps a flat JSON object whose values are all strings and exposes a few known keys. Each getter
 * returns null when its key is absent.
 */
package com.sky.core.player.sdk.addon.nielsen.internal.nrs

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.json.Json

@JvmInline
@Instrumented
internal value class NrsResponse(val data: Map<String, String>) {
    val title: String? get() = data["title"]
    val c2: String? get() = data["c2"]
    val c10: String? get() = data["c10"]
    val c15: String? get() = data["c15"]
    val c16: String? get() = data["c16"]
    val category1: String? get() = data["category_1"]

    companion object {
        /**
         * Content that is not a JSON object of string values makes decoding throw. In the
         * handler's mapCatching, that becomes a failed Result.
         */
        fun parse(content: String): NrsResponse =
            NrsResponse(Json.decodeFromString<Map<String, String>>(content))
    }
}
