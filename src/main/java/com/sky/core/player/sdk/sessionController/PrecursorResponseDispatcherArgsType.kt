/*
 * Kodein type token for PrecursorResponseDispatcherArgs, so bindings and lookups can name this
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import org.kodein.type.TypeReference

class PrecursorResponseDispatcherArgsType : TypeReference<PrecursorResponseDispatcherArgs>()
