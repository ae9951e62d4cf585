/*
 * Captures Capabilities as a Kodein type token; the empty subclass keeps its generic argument at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33Lambda30Lambda29InlinedInstance1 :
    TypeReference<Capabilities>()
