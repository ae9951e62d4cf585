/*
 * A second TypeReference subclass that captures the same Capabilities type as CapabilitiesRef.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

internal class CapabilitiesRef2 : TypeReference<Capabilities>()
