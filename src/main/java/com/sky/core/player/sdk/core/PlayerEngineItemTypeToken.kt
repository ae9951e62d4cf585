/*
 * Captures PlayerEngineItemInternal as a generic type argument readable at runtime through
 * Kodein's TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import org.kodein.type.TypeReference

internal class PlayerEngineItemTypeToken : TypeReference<PlayerEngineItemInternal>()
