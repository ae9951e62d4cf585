/*
 * Captures SeekControllerArgs from the seek package as a Kodein type token, for looking up
 * bindings by that type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekControllerArgs

class SeekControllerArgsTypeRef : TypeReference<SeekControllerArgs>()
