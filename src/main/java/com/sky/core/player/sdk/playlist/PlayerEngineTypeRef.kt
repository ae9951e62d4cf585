/*
 * Kodein type token made by subclassing TypeReference, so NoOpPlayerEngineItemArgs is resolvable
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.playerEngine.playerBase.NoOpPlayerEngineItemArgs
import org.kodein.type.TypeReference

internal class PlayerEngineTypeRef : TypeReference<NoOpPlayerEngineItemArgs>()
