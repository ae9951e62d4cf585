/*
 * Captures DeviceCapabilityOverrideChecker as a Kodein type token, equal in type to the other
 * checker token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33InlinedSingletonDefault2 :
    TypeReference<DeviceCapabilityOverrideChecker>()
