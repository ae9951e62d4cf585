/*
 * Kodein TypeReference subclass that captures the PlayerControllerArgs type for injection.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import app.player3.PlayerControllerArgs
import org.kodein.type.TypeReference

internal class SessionMetadataTypeRef : TypeReference<PlayerControllerArgs>()
