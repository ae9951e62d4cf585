/*
 * Captures the DeviceContext type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

internal class DeviceContextRef : TypeReference<DeviceContext>()
