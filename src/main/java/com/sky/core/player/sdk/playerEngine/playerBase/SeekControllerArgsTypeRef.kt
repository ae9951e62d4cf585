@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import org.kodein.type.TypeReference
import app.seek.SeekControllerArgs

/**
 * Kodein type token for SeekControllerArgs bindings.
 */
class SeekControllerArgsTypeRef : TypeReference<SeekControllerArgs>()
