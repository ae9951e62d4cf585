/*
 * Serializable pairing of a matcher with a config that defaults to null when omitted.
 */
package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

@Serializable
data class Definition(
    val matcher: Matcher,
    val config: Config? = null
)
