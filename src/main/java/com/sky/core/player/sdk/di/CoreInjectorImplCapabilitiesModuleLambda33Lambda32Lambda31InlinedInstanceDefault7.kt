/*
 * Captures ConfigurationCache as a Kodein type token; the empty subclass keeps the generic
 * argument readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33Lambda32Lambda31InlinedInstanceDefault7 :
    TypeReference<ConfigurationCache>()
