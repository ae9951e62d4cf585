/*
 * Names the two places a capability result can come from: a cache or a configuration.
 */
package com.sky.core.player.sdk.common

enum class CacheKind { CACHE, CONFIGURATION }
