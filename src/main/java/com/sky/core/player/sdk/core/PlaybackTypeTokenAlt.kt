/*
 * Another TypeReference subclass capturing PlayerEngineItemArgs as a runtime-readable type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import app.player3.PlayerEngineItemArgs
import org.kodein.type.TypeReference

internal class PlaybackTypeTokenAlt : TypeReference<PlayerEngineItemArgs>()
