/*
 * Kodein type token keeping PlayerEngineItemArgs visible as a runtime generic type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import app.player3.PlayerEngineItemArgs
import org.kodein.type.TypeReference

internal class ItemTypeRef : TypeReference<PlayerEngineItemArgs>()
