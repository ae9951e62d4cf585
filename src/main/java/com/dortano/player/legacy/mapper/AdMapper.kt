/*
 * Converts ad-library break and ad models into the player's core ad data. toCoreAdBreakData copies
 * the start time, maps the optional position type, and converts the ads list through
 * toCoreAdDataList. That list keeps the ads' order and calls toCoreAdData on each one, which
 * translates status and content type with the enum mappers below.
 */
package com.dortano.player.legacy.mapper

import ads.model2.AdBreakPositionType
import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdContentType
import ads.model3.AdPlaybackStatus
import ads.model3.AdPositionType
import ads.model3.adType
import com.dortano.player.model.ad.CoreAdBreakData
import com.dortano.player.model.ad.CoreAdData

/**
 * A break with no positionWithinStream, or one whose type is null, gets a null coreAdPositionType.
 */
fun AdBreak.toCoreAdBreakData(): CoreAdBreakData =
    CoreAdBreakData(
        startTime = startTime,
        coreAdPositionType = positionWithinStream?.type?.toAdBreakType(),
        coreAds = ads.toCoreAdDataList(),
    )

fun Ad.toCoreAdData(): CoreAdData =
    CoreAdData(
        status = status.toWatchStatus(),
        type = adType().toAdvertType(),
    )

fun List<Ad>.toCoreAdDataList(): List<CoreAdData> = map { it.toCoreAdData() }

fun AdPositionType.toAdBreakType(): AdBreakPositionType =
    when (this) {
        AdPositionType.PreRoll -> AdBreakPositionType.PreRoll
        AdPositionType.MidRoll -> AdBreakPositionType.MidRoll
        AdPositionType.PostRoll -> AdBreakPositionType.PostRoll
    }

fun AdPlaybackStatus.toWatchStatus(): AdWatchStatus =
    when (this) {
        AdPlaybackStatus.Watched -> AdWatchStatus.Watched
        AdPlaybackStatus.Unwatched -> AdWatchStatus.Unwatched
        AdPlaybackStatus.Errored -> AdWatchStatus.Errored
        AdPlaybackStatus.Skipped -> AdWatchStatus.Skipped
    }

/**
 * Only Other stays Other; every other AdContentType becomes Advert, including any constant added
 * later, because of the else branch.
 */
fun AdContentType.toAdvertType(): PlaybackContentType =
    when (this) {
        AdContentType.Other -> PlaybackContentType.Other
        else -> PlaybackContentType.Advert
    }
