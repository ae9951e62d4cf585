/*
 * Names where capabilities came from: a cache or the configuration.
 */
package com.sky.core.player.sdk.common

enum class CapabilitySource {
    CACHE,
    CONFIGURATION
}
