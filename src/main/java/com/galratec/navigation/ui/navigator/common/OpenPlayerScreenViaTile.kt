/*
 * Opens the player for a browse tile: on the default dispatcher it looks up a playback origin from
 * the rail and page context, builds a session whose origin is the caller's origin if one is given
 * or else the looked-up one, and passes a TilePlaybackSource with the same identifiers to
 * OpenPlayerScreenWithPlaybackSource. The origin lookup always runs, even when the caller supplies
 * an origin. All steps, including the final hand-off, run inside withContext, so openPlayerScreen
 * returns only after that call completes.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog.model.RailDefinition
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.ui.player.TilePlaybackSource
import com.dortano.player.mapper.OriginMapper
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.SessionBuilder
import kotlinx.coroutines.withContext

internal class OpenPlayerScreenViaTile(
    private val dispatcherProvider: DispatcherProvider,
    private val playbackOriginToSessionInfoOriginMapper: OriginMapper,
    private val openPlayerScreenWithPlaybackSource: OpenPlayerScreenWithPlaybackSource,
    private val getPlaybackOrigin: GetPlaybackOriginFromTile,
) {
    suspend fun openPlayerScreen(
        tileId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        openingFromCollection: Boolean,
        providerVariantId: String?,
        showTrailer: Boolean,
        playbackOrigin: PlaybackOrigin? = null,
        parentPageId: String? = null,
    ) {
        // Everything below runs on the default dispatcher, and the caller resumes on its own
        // context afterwards.
        withContext(dispatcherProvider.default()) {
            // The location tag is fixed to "Browse" for every call; tileId, providerVariantId and
            // showTrailer play no part in choosing this origin.
            val fetchedOrigin =
                getPlaybackOrigin(
                    railId = railId,
                    pageId = pageId,
                    openingFromCollection = openingFromCollection,
                    locationTag = "Browse",
                )

            val session =
                SessionBuilder()
                    .apply {
                        configureInfo {
                            // The caller's origin wins: passing playbackOrigin = null maps
                            // fetchedOrigin instead, and any non-null value ignores the lookup
                            // result.
                            setOrigin(
                                playbackOriginToSessionInfoOriginMapper.toSessionOrigin(
                                    playbackOrigin
                                        ?: fetchedOrigin,
                                ),
                            )
                        }
                    }
                    .build()

            // Bundles the tile identifiers with the built session, so the session's origin travels
            // with the source.
            val tilePlaybackSource =
                TilePlaybackSource(
                    tileId = tileId,
                    rail = railId,
                    pageId = pageId,
                    providerVariantId = providerVariantId,
                    showTrailer = showTrailer,
                    session = session,
                    parentPageId = parentPageId,
                )

            // The origin is chosen by the same rule used for the session, so the source's session
            // and this argument agree.
            openPlayerScreenWithPlaybackSource.invoke(
                playbackSource = tilePlaybackSource,
                tileId = tileId,
                railId = railId,
                pageId = pageId,
                providerVariantId = providerVariantId,
                showTrailer = showTrailer,
                playbackOrigin = playbackOrigin ?: fetchedOrigin,
                parentPageId = parentPageId,
            )
        }
    }
}
