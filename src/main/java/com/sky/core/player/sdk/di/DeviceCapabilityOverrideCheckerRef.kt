/*
 * Captures the DeviceCapabilityOverrideChecker type as a Kodein TypeReference so that dependency
 * bindings can be keyed by it.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import org.kodein.type.TypeReference

internal class DeviceCapabilityOverrideCheckerRef : TypeReference<DeviceCapabilityOverrideChecker>()
