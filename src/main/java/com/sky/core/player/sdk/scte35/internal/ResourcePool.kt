package com.sky.core.player.sdk.scte35.internal

import ep0.b_2
import ep0.f_2
import ep0.y_2

/**
 * A single shared instance, so every caller gets the same JSON parser configuration.
 */
internal object ResourcePool {

    //region Json

    private val jsonParser: b_2 = y_2.b(null, { builder: f_2 ->
        builder.f(true)
        builder.c(true)
        builder.g(true)
    }, 1, null)

    /**
     * Returns the same instance on every call rather than building a new one.
     */
    fun jsonParser(): b_2 = jsonParser

    //endregion
}
