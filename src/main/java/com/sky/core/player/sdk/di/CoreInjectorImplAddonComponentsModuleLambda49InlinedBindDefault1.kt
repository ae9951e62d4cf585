/*
 * Captures DeviceContext as a Kodein type token; the empty subclass keeps its generic argument at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49InlinedBindDefault1 :
    TypeReference<DeviceContext>()
