package com.sky.core.player.addon.common.metadata

import com.sky.core.player.addon.common.ads.AdPositionType

/**
 * Essential information to initialise the Cues for VAST Ad breaks.
 *
 * @property adPosition Indicates the position of the Ad Break. Its content is evaluated to create the correct VAST VPAID [AdPositionType] Cue within the AdBreak.
 * @property sequence Used to set the Ad order if any.
 * @property id The identifier of the Ad.
 * @property inLine The root content which holds details about the [InLine] and its content.
 */
data class VastRawAd(
    val id: String,
    var sequence: String? = null,
    val adPosition: AdPositionType,
    var inLine: InLine? = null,
)
