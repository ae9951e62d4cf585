/*
 * Captures DeviceCapabilityOverrideChecker as a Kodein type token; the class has no body and no
 * state.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33InlinedBindDefault3 :
    TypeReference<DeviceCapabilityOverrideChecker>()
