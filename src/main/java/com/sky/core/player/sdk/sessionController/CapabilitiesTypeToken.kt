/*
 * A TypeReference subclass whose superclass type argument records Capabilities for Kodein bindings
 * and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.TypeReference

class CapabilitiesTypeToken : TypeReference<Capabilities>()
