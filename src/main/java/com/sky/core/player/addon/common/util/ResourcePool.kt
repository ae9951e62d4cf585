/*
 * Holds one shared Json instance that ignores unknown keys, parses leniently and coerces invalid
 * input values; jsonParser returns that same instance.
 */
package com.sky.core.player.addon.common.util

import kotlinx.serialization.json.Json

internal object ResourcePool {
    private val jsonParser = Json {
        this.ignoreUnknownKeys = true
        this.isLenient = true
        this.coerceInputValues = true
    }

    fun jsonParser(): Json = jsonParser
}
