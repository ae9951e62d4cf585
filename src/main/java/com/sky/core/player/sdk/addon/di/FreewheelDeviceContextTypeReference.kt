/*
 * Reified DeviceContext token. RalneTixDeviceContextTypeReference captures the same type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

class FreewheelDeviceContextTypeReference : TypeReference<DeviceContext>()
