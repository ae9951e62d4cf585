/*
 * Captures the SessionCapabilitiesArgs type as a Kodein TypeReference so bindings can be keyed by
 * it.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import org.kodein.type.TypeReference

internal class SessionControllerRef : TypeReference<SessionCapabilitiesArgs>()
