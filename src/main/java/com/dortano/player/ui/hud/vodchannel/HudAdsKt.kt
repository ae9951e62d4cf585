package com.dortano.player.ui.hud.vodchannel

/**
 * Returns `true` if the HUD's controls UI is active or the HUD's
 * [HudState.pinDataAgeRating] holds a first value.
 */
public fun VodChannelHudState?.isAdActive(): Boolean =
    this?.hasAdCue() ?: false

private fun VodChannelHudState.hasAdCue(): Boolean =
    this.hud?.controlsUi?.isActive() == true || this.hud?.pinDataAgeRating?.first != null
