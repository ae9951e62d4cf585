package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.util.BuildPropProvider

/**
 * Tells whether this device may use a feature, after the allow and deny lists that override the
 * device's own report.
 */
interface DeviceCapabilityOverrideChecker {
    fun isCapabilitySupported(capabilityType: DeviceCapabilityType, buildPropProvider: BuildPropProvider): Boolean
}
