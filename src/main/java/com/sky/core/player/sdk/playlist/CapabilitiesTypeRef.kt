/*
 * Kodein type token for Capabilities, made by subclassing TypeReference so the generic type
 * survives to runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

internal class CapabilitiesTypeRef : TypeReference<Capabilities>()
