/*
 * Kodein type token that subclasses TypeReference to keep SessionCapabilitiesArgs resolvable at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import org.kodein.type.TypeReference

internal class SessionControllerTypeRef : TypeReference<SessionCapabilitiesArgs>()
