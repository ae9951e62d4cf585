/*
 * Captures Capabilities as a Kodein type token through the TypeReference generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33InlinedBindDefault2 :
    TypeReference<Capabilities>()
