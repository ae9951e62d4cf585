/*
 * Mutable time and available pair, which CheckPointList's obtain method recycles.
 */
package com.comcast.helio.api.player

internal data class CheckPoint(
        var time: Long,
        var available: Long
)
