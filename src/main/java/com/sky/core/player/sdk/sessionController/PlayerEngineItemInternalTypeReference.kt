/*
 * Kodein TypeReference subclass that captures PlayerEngineItemInternal as a full generic type
 * token, file-private.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import org.kodein.type.TypeReference

private class PlayerEngineItemInternalTypeReference : TypeReference<PlayerEngineItemInternal>()
