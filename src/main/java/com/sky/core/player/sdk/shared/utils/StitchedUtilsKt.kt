/*
 * Placeholder ad and ad break. StitchedTimeline starts with them, and seekWithinAdBreaks puts them
 * back whenever a position is outside every ad. Both use zero durations and a mid-roll position,
 * and the break holds no ads, so inAdvert, not these values, shows whether a position is in an ad.
 */
@file:JvmName("StitchedUtilsKt")

package com.sky.core.player.sdk.shared.utils

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdSource
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.AdStreamType
import com.sky.core.player.addon.common.ads.AdType

internal val defaultAd = AdData(
    "", "", "",
    0L,
    null, null,
    AdStatus.Unwatched,
    AdPosition(0, 0, AdPositionType.MidRoll), null,
    null, null, null,
)

internal val defaultAdBreak = AdBreakData.Original(
    "", emptyList(), 0L, AdPosition(0, 0, AdPositionType.MidRoll),
    AdPlayerType.Main, AdStreamType.InStream, 0L, AdOrigin(AdType.CSAI, AdSource.VAM), isDoubleBoxAdBreak = false,
)
