/*
 * A TypeReference subclass recording SessionCapabilitiesArgs as its runtime type for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

class PlayerTypeToken : TypeReference<SessionCapabilitiesArgs>()
