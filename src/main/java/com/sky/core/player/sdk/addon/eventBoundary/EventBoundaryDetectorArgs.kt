/*
 * Bundles two settings: an enforce flag, off by default, and a repeat period defaulting to 7000.
 */
package com.sky.core.player.sdk.addon.eventBoundary

/**
 * As a data class, equality and copy() cover both fields.
 */
data class EventBoundaryDetectorArgs(
    val enforce: Boolean = false,
    val maxRepeatPeriod: Long = 7000L
)
