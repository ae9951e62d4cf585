/*
 * Captures TestOverrides as a Kodein type token, with the same type as the other TestOverrides
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.TestOverrides
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33InlinedInstance1 :
    TypeReference<TestOverrides>()
