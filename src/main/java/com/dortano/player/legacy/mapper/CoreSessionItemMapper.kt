/*
 * Converts legacy core session items into the player SDK's session items. An OVP item carries its
 * content id, variant id, playback type and session data. A raw item carries only a manifest URL
 * and a playback type. The object's methods wrap the extension functions, so every path reaches
 * the same mapping code.
 */
package com.dortano.player.legacy.mapper

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.sky.core.player.sdk.common.PlaybackTrigger
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.player3.RawSessionItem
import app.player3.SessionItemBase

/**
 * Both the persona value and the territory pass straight into the session data, even when null,
 * and the playback type is translated by toPlaybackType.
 */
fun CoreSessionItem.CoreOvpSessionItem.mapOvpSessionItem(
    currentPersonaSelectedTalviTia: Int?,
    activeTerritory: String?,
) = OvpSessionItem(
    contentId = assetId,
    providerVariantId = providerVariantId,
    assetType = playbackType.toPlaybackType(),
    sessionData =
        OvpSessionData(
            coppa = adInfo.coppaApplies,
            activeTerritory = activeTerritory,
            // A journey context that is not a known trigger maps to null.
            journeyContext = journeyContext?.let { runCatching { PlaybackTrigger.valueOf(it) }.getOrNull() },
            personaParentalControlRating = currentPersonaSelectedTalviTia,
        ),
)

/**
 * The item's url becomes the manifest URL, and no session data is attached.
 */
fun CoreSessionItem.CoreRawSessionItem.mapRawSessionItem(): SessionItemBase = RawSessionItem(
    manifestUrl = url,
    assetType = playbackType.toPlaybackType(),
)

/**
 * The mappers in the form the session starter and the prefetch item call them.
 */
object CoreSessionItemMapper {
    fun mapToOvpSessionItem(
        coreSessionItem: CoreSessionItem.CoreOvpSessionItem,
        currentPersonaSelectedTalviTia: Int?,
        activeTerritory: String?,
    ): OvpSessionItem = coreSessionItem.mapOvpSessionItem(currentPersonaSelectedTalviTia, activeTerritory)

    // Returns exactly what mapToOvpSessionItem returns for the same arguments.
    fun mapOvp(
        coreSessionItem: CoreSessionItem.CoreOvpSessionItem,
        currentPersonaSelectedTalviTia: Int?,
        activeTerritory: String?,
    ): OvpSessionItem = mapToOvpSessionItem(coreSessionItem, currentPersonaSelectedTalviTia, activeTerritory)

    fun mapRaw(coreSessionItem: CoreSessionItem.CoreRawSessionItem): SessionItemBase = coreSessionItem.mapRawSessionItem()
}
