/*
 * Carries an optional mvtOptimizely value and an optional header map, both null by default.
 */
package com.sky.core.player.sdk.data

data class Experimentation(
    val mvtOptimizely: String? = null,
    val headers: Map<String, String>? = null
)
