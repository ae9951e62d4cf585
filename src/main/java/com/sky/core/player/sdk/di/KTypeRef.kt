/*
 * Captures the DeviceContextArgs type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import app.player3.DeviceContextArgs
import org.kodein.type.TypeReference

internal class KTypeRef : TypeReference<DeviceContextArgs>()
