/*
 * Subclasses Kodein's TypeReference so PlayerEngineItemInternal keeps its full type at runtime for
 * injection.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import org.kodein.type.TypeReference

internal class PlayerEngineItemInternalTypeRef : TypeReference<PlayerEngineItemInternal>()
