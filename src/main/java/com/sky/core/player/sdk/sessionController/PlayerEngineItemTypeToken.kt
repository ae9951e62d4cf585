/*
 * A TypeReference subclass recording PlayerEngineItemInternal as its runtime type argument, for
 * Kodein bindings and lookups of that type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import org.kodein.type.TypeReference

class PlayerEngineItemTypeToken : TypeReference<PlayerEngineItemInternal>()
