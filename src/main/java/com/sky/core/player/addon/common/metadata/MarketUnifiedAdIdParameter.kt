/*
 * Wraps one nullable string value; instances compare equal when their values match.
 */
package com.sky.core.player.addon.common.metadata

data class MarketUnifiedAdIdParameter(
    val value: String? = null,
)
