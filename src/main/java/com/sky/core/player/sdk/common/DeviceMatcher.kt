/*
 * Serializable holder of four optional property matchers, each defaulting to null when omitted.
 */
package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

@Serializable
data class DeviceMatcher (
    val manufacturer: PropertyMatcher? = null,
    val model: PropertyMatcher? = null,
    val device: PropertyMatcher? = null,
    val product: PropertyMatcher? = null
)
