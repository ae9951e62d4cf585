/*
 * Defines placeholder ad and ad break values with empty identifiers, zero times and a mid-roll
 * position, used where an advert is unset.
 */
package com.sky.core.player.sdk.shared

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

/**
 * Every StitchedAdvert default and reset refers to this one shared instance.
 */
val NON_SET_AD_BREAK = AdBreakData.Original("", listOf(), 0L, AdPosition(0,0, AdPositionType.MidRoll), AdPlayerType.Main, AdStreamType.InStream, 0, AdOrigin(AdType.CSAI, AdSource.VAM))

/**
 * Likewise shared by every unset StitchedAdvert ad field.
 */
val NON_SET_AD = AdData("", "", "", 0, null,null,AdStatus.Unwatched, AdPosition(0, 0, AdPositionType.MidRoll),null, null, null, null,null, null,listOf())
