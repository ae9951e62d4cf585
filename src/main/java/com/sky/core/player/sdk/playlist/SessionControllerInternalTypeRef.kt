/*
 * Kodein type token made by subclassing TypeReference, so SessionControllerInternal is resolvable
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.sessionController.SessionControllerInternal
import org.kodein.type.TypeReference

internal class SessionControllerInternalTypeRef : TypeReference<SessionControllerInternal>()
