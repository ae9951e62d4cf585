/*
 * One ad with optional inline data; every property defaults to null.
 */
package com.sky.core.player.common.metadata

data class VastRawAd(
    val id: String? = null,
    val sequence: Int? = null,
    val adPosition: String? = null,
    val inLine: InLine? = null,
)
