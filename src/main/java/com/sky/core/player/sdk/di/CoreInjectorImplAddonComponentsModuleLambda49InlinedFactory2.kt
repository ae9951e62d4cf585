/*
 * Captures the concrete DeviceContextImpl class as a type token, separate from the DeviceContext
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.DeviceContextImpl
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49InlinedFactory2 :
    TypeReference<DeviceContextImpl>()
