/*
 * Subclass of Kodein's TypeReference that captures DeviceContext as a generic type token.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

private class DeviceContextTypeReference : TypeReference<DeviceContext>()
