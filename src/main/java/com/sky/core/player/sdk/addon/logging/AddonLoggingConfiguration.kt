/*
 * Carries a single LogLevel setting as a read-only data class value.
 */
package com.sky.core.player.sdk.addon.logging

import com.sky.core.player.addon.common.internal.util.LogLevel

internal data class AddonLoggingConfiguration(
    val logLevel: LogLevel,
)
