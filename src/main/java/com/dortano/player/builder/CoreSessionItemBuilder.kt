/*
 * Turns a playback item and its source into the session item the player starts from. A missing
 * identifier becomes a raw manifest item. An id is first looked up by content id among the loaded
 * session's downloads. Only when no download matches is an online item built, carrying territory,
 * COPPA flag and persona rating.
 */
package com.dortano.player.builder

import app.player.session.SessionLoader
import app.player3.DownloadSessionItem
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.player3.RawSessionItem
import app.player3.SessionItemBase
import app.playback.PlaybackItem
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase
import com.dortano.player.helper.CorePlaybackTypeHelper
import com.dortano.player.helper.MetadataHelper
import com.dortano.player.models.PlaybackSource
import com.sky.core.player.sdk.common.downloads.DownloadItem
import common.result.Result
import kotlinx.coroutines.flow.first

class CoreSessionItemBuilder(
    private val coreSdkProvider: SessionLoader,
    private val metadataHelper: MetadataHelper,
    private val getCurrentPersonaSelectedTalviTiaUseCase: GetCurrentPersonaSelectedTalviTiaUseCase,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase,
    private val corePlaybackTypeHelper: CorePlaybackTypeHelper,
) {

    suspend operator fun invoke(playbackItem: PlaybackItem, source: PlaybackSource): SessionItemBase {
        return when (val identifier = playbackItem.identifier) {
            is PlaybackItem.Identifier.Missing -> {
                // The Missing identifier's id is used directly as the manifest URL, so no session
                // load or download lookup happens on this path.
                RawSessionItem(
                    manifestUrl = identifier.id,
                    assetType = corePlaybackTypeHelper.getPlaybackType(playbackItem, source),
                )
            }
            is PlaybackItem.Identifier.Id -> {
                val downloadItem = findCoreDownloadItem(identifier)
                if (downloadItem != null) {
                    // A matching download takes precedence, so an id with a stored download plays
                    // from it rather than from the online source.
                    DownloadSessionItem(0L, item = downloadItem)
                } else {
                    OvpSessionItem(
                        contentId = identifier.contentId,
                        providerVariantId = identifier.providerVariantId,
                        assetType = corePlaybackTypeHelper.getPlaybackType(playbackItem, source),
                        sessionData = OvpSessionData(
                            activeTerritory = getLocalisationUseCase()?.activeTerritory,
                            coppa = metadataHelper.shouldApplyCoppa(playbackItem.metadata?.privacyRestrictions),
                            personaParentalControlRating = getCurrentPersonaSelectedTalviTiaUseCase(),
                        ),

                    )
                }
            }
        }
    }

    /**
     * Returns null when the session load fails, the session has no download manager, or no item is
     * keyed by the content id. A load failure is swallowed here rather than rethrown.
     */
    private suspend fun findCoreDownloadItem(id: PlaybackItem.Identifier.Id): DownloadItem? {
        val session = when (val result = coreSdkProvider.loadSession()) {
            is Result.Success -> result.value
            is Result.Failure -> null
        } ?: return null
        // first() takes one snapshot of the download items and suspends until the flow emits it.
        val coreDownloadItems = session.downloadManager?.downloadItems?.first()
        return coreDownloadItems?.get(id.contentId)
    }
}
