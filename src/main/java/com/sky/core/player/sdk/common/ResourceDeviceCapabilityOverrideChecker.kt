package com.sky.core.player.sdk.common

/**
 * The capability override checker that reads its lists from a bundled raw resource (completed by
 * the configuration and the on-device cache): [DeviceCapabilityCache].
 */
internal typealias ResourceDeviceCapabilityOverrideChecker = DeviceCapabilityCache
