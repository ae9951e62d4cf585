/*
 * Shares one lenient Json parser that ignores unknown keys and coerces unusable values to
 * defaults.
 */
package com.sky.core.player.sdk.scte35.internal

import kotlinx.serialization.json.Json

internal object ResourcePool {

    //region Json

    private val jsonParser: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    fun jsonParser(): Json = jsonParser

    //endregion
}
