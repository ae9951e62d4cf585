package com.sky.core.player.sdk.bridge.internal

/**
 * Unique ID to identify a specific prefetch request
 */
typealias PrefetchId = kotlin.String
