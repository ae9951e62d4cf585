/*
 * Decides whether a possibly null linear HUD state is in an ad break.
 */
package com.dortano.player.ui.hud.linear

internal fun LinearHudState?.hasAdBreak(): Boolean {
    // A null receiver, or any null along either chain, falls through to false.
    return when {
        this?.hud?.controlsUi?.isActive() == true -> true
        this?.hud?.pinDataAgeRating?.first != null -> true
        else -> false
    }
}
