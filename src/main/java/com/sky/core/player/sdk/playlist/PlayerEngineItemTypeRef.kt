/*
 * Kodein type token made by subclassing TypeReference, so PlayerEngineItemInternal is resolvable
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import org.kodein.type.TypeReference

internal class PlayerEngineItemTypeRef : TypeReference<PlayerEngineItemInternal>()
