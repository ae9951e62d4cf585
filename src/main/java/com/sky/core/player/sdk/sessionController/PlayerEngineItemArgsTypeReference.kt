/*
 * Kodein TypeReference subclass capturing PlayerEngineItemArgs as a type token, visible
 * module-wide.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import org.kodein.type.TypeReference

internal class PlayerEngineItemArgsTypeReference : TypeReference<PlayerEngineItemArgs>()
