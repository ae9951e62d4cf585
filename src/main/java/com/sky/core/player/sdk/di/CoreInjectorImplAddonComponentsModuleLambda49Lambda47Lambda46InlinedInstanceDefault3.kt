/*
 * Captures DeviceContextArgs as a Kodein type token; the generic argument is the only content.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49Lambda47Lambda46InlinedInstanceDefault3 :
    TypeReference<DeviceContextArgs>()
