/*
 * Captures SeekController as a Kodein type token, for looking up bindings by that exact type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import org.kodein.type.TypeReference

class SeekControllerTypeRef : TypeReference<SeekController>()
