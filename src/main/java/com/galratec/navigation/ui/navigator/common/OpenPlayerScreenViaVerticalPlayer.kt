/*
 * Starts playback of a catalog tile from the vertical video surface. It first works out the
 * playback origin and builds the session info and a TilePlaybackSource. It then reads a single
 * cast state from ObserveCastStateUseCase. When that state is Connected, the tile goes to
 * CastTileUseCaseHolder. Any other state opens PlayerActivityRoute through the fragment's
 * NavController. The main work runs on the default dispatcher, and only the navigation step
 * switches back to main.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import bootstrap.navigateTo
import app.cast.model.CastConnectionState
import cast.ObserveCastStateUseCase
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.galratec.navigation.ui.navigator.findNavController
import com.galratec.navigation.ui.navigator.dorvenia.CastTileUseCaseHolder
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.ui.player.TilePlaybackSource
import com.dortano.player.mapper.OriginMapper
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.SessionBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.player.PlayerActivityRoute

class OpenPlayerScreenViaVerticalPlayer (
    private val fragment: Fragment,
    private val dispatcherProvider: DispatcherProvider,
    private val playbackOriginToSessionInfoOriginMapper: OriginMapper,
    private val castTile: CastTileUseCaseHolder,
    private val getPlaybackOrigin: GetPlaybackOriginFromTile,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
) {
    /**
     * Opens the player screen via the vertical player, or casts the tile when a cast session is connected.
     */
    suspend operator fun invoke(
        /**
         * Id of the tile.
         */
        tileId: String,
        /**
         * Id of the rail.
         */
        railId: RailDefinition.ContentId? = null,
        /**
         * Id of the page.
         */
        pageId: String? = null,
        /**
         * Id of the content provider variant that should be played.
         */
        providerVariantId: String?,
        /**
         * Whether to play a 'show trailer' instead of the main content.
         */
        showTrailer: Boolean = false,
        /**
         * Optional origin override.
         */
        playbackOrigin: PlaybackOrigin? = null,
    ): Unit = withContext(dispatcherProvider.default()) {
        // The derived origin is always computed, but it is only a fallback. A non-null
        // playbackOrigin argument replaces it both in the session info and in the cast call.
        val origin = getPlaybackOrigin(railId, pageId, true, "VerticalVideo")
        val sessionInfo = SessionBuilder().apply {
            configureInfo {
                setOrigin(playbackOriginToSessionInfoOriginMapper.toSessionOrigin(playbackOrigin ?: origin))
            }
            configureOptions {
                // Autoplay is switched off only in the session used for local playback. The cast
                // branch never receives sessionInfo.
                setAutoPlay(false)
            }
        }.build()

        // This source is built in every case, but only the non-connected branch uses it.
        val playbackSource =
            TilePlaybackSource(
                tileId = Content.Id.of(tileId),
                railId = railId,
                pageId = pageId,
                providerVariantId = providerVariantId,
                showTrailer = showTrailer,
                session = sessionInfo,
            )

        // Open player screen
        when (observeCastStateUseCase().first()) {
            // first() suspends until the flow emits, then uses that one value. Only Connected
            // casts; every other connection state falls through to local playback.
            CastConnectionState.Connected -> {
                // Casting gets the raw tile, rail, page, variant and trailer arguments, plus the
                // resolved origin, rather than the prepared playbackSource.
                castTile.castTile(
                    tileId,
                    railId,
                    pageId,
                    providerVariantId,
                    showTrailer,
                    origin = playbackOrigin ?: origin,
                )
            }
            else -> {
                // invoke runs on the default dispatcher, so navigation switches to main before it
                // uses the NavController.
                withContext(dispatcherProvider.main()) {
                    fragment.findNavController().navigateTo(
                        playerActivityRoute = PlayerActivityRoute(
                            playbackSource = playbackSource,
                        ),
                    )
                }
            }
        }
    }
}
