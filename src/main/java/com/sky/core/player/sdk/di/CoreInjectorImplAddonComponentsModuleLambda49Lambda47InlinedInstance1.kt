@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures Boolean as a runtime key for an instance lookup.
 */
class CoreInjectorImplAddonComponentsModuleLambda49Lambda47InlinedInstance1 :
    TypeReference<Boolean>()
