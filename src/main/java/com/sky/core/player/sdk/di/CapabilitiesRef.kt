/*
 * Captures the Capabilities type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

internal class CapabilitiesRef : TypeReference<Capabilities>()
