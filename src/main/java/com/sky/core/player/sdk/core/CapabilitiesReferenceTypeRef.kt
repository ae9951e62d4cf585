/*
 * Captures Capabilities as a full generic type for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

internal class CapabilitiesReferenceTypeRef : TypeReference<Capabilities>()
