/*
 * A second TypeReference subclass that captures the same DeviceCapabilityOverrideChecker type as
 * DeviceCapabilityOverrideCheckerRef does.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import org.kodein.type.TypeReference

internal class DeviceCapabilityOverrideCheckerRef2 : TypeReference<DeviceCapabilityOverrideChecker>()
