/*
 * Kodein type token that captures the DeviceHealthCollectorArgs type through its TypeReference
 * supertype.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.debug.DeviceHealthCollectorArgs
import org.kodein.type.TypeReference

internal class DeviceHealthCollectorArgsTypeRef : TypeReference<DeviceHealthCollectorArgs>()
