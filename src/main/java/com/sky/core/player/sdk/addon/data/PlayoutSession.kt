/*
 * Records a playout session's add-ons, their initialisation errors, and the time the session was
 * created.
 */
package com.sky.core.player.sdk.addon.data

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.AddonInitialisationError
import java.util.Date

/**
 * Each instance gets its own empty lists, and started defaults to the moment of construction.
 */
internal data class PlayoutSession(
    val addons: ArrayList<Addon> = arrayListOf(),
    val initialisationError: ArrayList<AddonInitialisationError> = arrayListOf(),
    val started: Date = Date()
)
