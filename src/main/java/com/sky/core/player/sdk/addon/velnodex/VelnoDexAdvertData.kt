/*
 * Converts VelnoDex ad breaks and adverts into the player's common AdBreakData and AdData.
 * velnoDexAdBreakToAdBreakData maps each advert through velnoDexAdvertToAdData. Both use
 * getPositionType, which compares the break's start time with the content start and with the
 * session's stream duration. buildAdData offers the same conversions behind a key that is reduced
 * by a modulus from KeyProvider.createKey().
 */
package com.sky.core.player.sdk.addon.velnodex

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
import dispatch.KeyProvider

internal fun velnoDexAdvertToAdData(
    advert: VelnoDexAdvert, advertIndex: Int, adBreak: VelnoDexAdBreak, session: VelnoDexSessionInterface
): AdData = run {
    advert.run {
        // Each ad starts as Unwatched. totalAdBreaks in this position holds the number of adverts
        // in the break, not the session's break count.
        AdData(
            title = title,
            identifier = identifier,
            advertiser = advertiser,
            duration = duration,
            positionWithinAdBreak = AdPosition(
                index = try {
                    // The 1-based sequence gives the index, so sequence 1 gives index 0. The list
                    // position advertIndex is used only if reading sequence throws
                    // NumberFormatException.
                    sequence - 1
                } catch (e: NumberFormatException) {
                    advertIndex
                },
                totalAdBreaks = adBreak.advertsCount,
                type = getPositionType(adBreak, session),
            ),
            skipOffset = skipOffset,
            status = AdStatus.Unwatched,
            comscoreAdTagUrl = comscoreAdTagUrl,
            creativeIdentifier = creativeIdentifier,
            adVerificationData = adVerificationData,
            convivaAdInsights = convivaAdInsights,
        )
    }
}

internal fun getPositionType(adBreak: VelnoDexAdBreak, session: VelnoDexSessionInterface): AdPositionType =
    when (adBreak.startTimeInMilli) {
        // The PreRoll check comes first, so a break starting at 0 is PreRoll even if it also ends
        // at the stream end.
        START_OF_CONTENT -> AdPositionType.PreRoll
        // A break is PostRoll only when it ends exactly at the stream end. For example, with a
        // stream of 600000 and a break duration of 30000, only a start of 570000 matches; anything
        // else falls to MidRoll.
        session.streamDuration - adBreak.duration -> AdPositionType.PostRoll
        else -> AdPositionType.MidRoll
    }

/**
 * index is the break's place in the session list, or -1 when the break is absent; totalAdBreaks is
 * the session's break count.
 */
internal fun getAdBreakPosition(adBreak: VelnoDexAdBreak, session: VelnoDexSessionInterface): AdPosition =
    AdPosition(
        index = session.getAdBreakIndex(adBreak),
        totalAdBreaks = session.adBreaksCount,
        type = getPositionType(adBreak, session),
    )

internal fun velnoDexAdBreakToAdBreakData(adBreak: VelnoDexAdBreak, session: VelnoDexSessionInterface): AdBreakData =
    adBreak.run {
        // Every break is tagged as main-player, in-stream SSAI from VelnoDex, with its adverts
        // mapped in list order and indexed from 0.
        AdBreakData.Original(
            identifier = identifier,
            ads = adverts.mapIndexed { index, advert ->
                velnoDexAdvertToAdData(advert, index, adBreak, session)
            },
            duration = duration,
            breakPosition = getAdBreakPosition(adBreak, session),
            playerType = AdPlayerType.Main,
            streamType = AdStreamType.InStream,
            startTimeMillis = startTimeInMilli,
            origin = AdOrigin(
                type = AdType.SSAI,
                source = AdSource.VelnoDex,
            ),
        )
    }

internal const val START_OF_CONTENT = 0L


// Selects the function by the method key reduced with the runtime modulus.
internal fun buildAdData(method: Int, vararg args: Any?): Any? = when (method % (0x4a65877e xor KeyProvider.createKey())) {
    4 -> velnoDexAdvertToAdData(
        args[0] as VelnoDexAdvert,
        args[1] as Int,
        args[2] as VelnoDexAdBreak,
        args[3] as VelnoDexSessionInterface
    )
    // Repeats getPositionType inline, with the same order of checks and the same exact-match rule
    // for PostRoll.
    2 -> ((args[0] as VelnoDexAdBreak).let { adBreak ->
        when (adBreak.startTimeInMilli) {
            START_OF_CONTENT -> AdPositionType.PreRoll
            (args[1] as VelnoDexSessionInterface).streamDuration - adBreak.duration -> AdPositionType.PostRoll
            else -> AdPositionType.MidRoll
        }
    })
    3 -> velnoDexAdBreakToAdBreakData(
        args[0] as VelnoDexAdBreak,
        args[1] as VelnoDexSessionInterface
    )
    1 -> getAdBreakPosition(args[0] as VelnoDexAdBreak, args[1] as VelnoDexSessionInterface)
    else -> null
}
