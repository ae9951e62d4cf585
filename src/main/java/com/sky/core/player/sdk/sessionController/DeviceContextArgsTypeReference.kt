/*
 * Subclass of Kodein's TypeReference that captures DeviceContextArgs as a generic type token.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.type.TypeReference

private class DeviceContextArgsTypeReference : TypeReference<DeviceContextArgs>()
