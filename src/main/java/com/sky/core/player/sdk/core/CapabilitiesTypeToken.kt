/*
 * Subclassing TypeReference lets Kodein's type API read Capabilities at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

internal class CapabilitiesTypeToken : TypeReference<Capabilities>()
