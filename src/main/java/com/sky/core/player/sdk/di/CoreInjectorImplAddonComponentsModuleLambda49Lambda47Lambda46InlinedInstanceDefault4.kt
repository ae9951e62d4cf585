/*
 * Captures the DeviceContext type as a Kodein type token, distinct from the DeviceContextImpl
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49Lambda47Lambda46InlinedInstanceDefault4 :
    TypeReference<DeviceContext>()
