/*
 * Holds the addons of one playout, their setup errors and a start time that defaults to when the
 * object is built.
 */
package app.playout2

import addon.error.AddonInitialisationError
import com.sky.core.player.addon.common.Addon
import java.util.Date

data class PlayoutSession(
    val addons: ArrayList<Addon> = ArrayList(),
    val initialisationError: ArrayList<AddonInitialisationError> = ArrayList(),
    val started: Date = Date(),
)
