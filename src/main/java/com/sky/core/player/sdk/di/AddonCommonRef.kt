/*
 * Captures the AndroidDeviceContext type as a Kodein TypeReference for dependency binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.AndroidDeviceContext
import org.kodein.type.TypeReference

internal class AddonCommonRef : TypeReference<AndroidDeviceContext>()
