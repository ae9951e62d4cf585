package com.dortano.player.legacy.mapper

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.sky.core.player.sdk.common.PlaybackTrigger
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.player3.RawSessionItem

/**
 * A null rating or territory is passed through unchanged into OvpSessionData.
 */
fun CoreSessionItem.CoreOvpSessionItem.mapOvpSessionItem(
    currentPersonaSelectedTalviTia: Int?,
    activeTerritory: String?,
) = OvpSessionItem(
    assetId = assetId,
    providerVariantId = providerVariantId,
    playbackType = playbackType.toSdkPlaybackType(),
    ovpSessionData =
        OvpSessionData(
            coppa = adInfo.coppaApplies,
            activeTerritory = activeTerritory,
            // A journey context that is not a known trigger maps to null.
            journeyContext = journeyContext?.let { runCatching { PlaybackTrigger.valueOf(it) }.getOrNull() },
            personaParentalControlRating = currentPersonaSelectedTalviTia,
        ),
)

/**
 * Raw items carry only the URL and playback type, with no ad, territory or persona data.
 */
fun CoreSessionItem.CoreRawSessionItem.mapRawSessionItem() = RawSessionItem(
    url = url,
    playbackType = playbackType.toSdkPlaybackType(),
)
