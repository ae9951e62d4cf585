/*
 * Wraps one VideoDebugEventProvider in a data class, giving value-based equality, hashCode and
 * copy().
 */
package com.sky.core.player.sdk.debug

internal data class DeviceHealthCollectorArgs(
    val videoDebugEventProvider: VideoDebugEventProvider
)
