/*
 * Starts playback of a catalog tile, either on a connected cast device or by opening the player
 * screen. Origin and session setup run on the default dispatcher, the cast state is read once, and
 * only the navigation step switches to the main dispatcher.
 */
package com.galratec.navigation.ui.navigator.dorvenia

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import cast.ObserveCastStateUseCase
import app.cast.model.CastConnectionState
import catalog.CatalogIds
import com.galratec.navigation.ui.navigator.common.GetPlaybackOriginFromTile
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.ui.player.TilePlaybackSource
import com.dortano.player.mapper.OriginMapper
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.SessionBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.player.PlayerActivityRoute
import app.navigation4.MainRoute

@Instrumented
class OpenPlayerScreenViaDorveNia(
    private val dispatcherProvider: DispatcherProvider,
    private val playbackOriginToSessionInfoOriginMapper: OriginMapper,
    private val castTile: CastTileUseCaseHolder,
    private val getPlaybackOrigin: GetPlaybackOriginFromTile,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val fragment: Fragment
) {
    /**
     * Pops every destination above the main route off the back stack before the player route is
     * pushed.
     */
    private fun createNavOptions(): NavOptions {
        return navOptions {
            popUpTo(MainRoute::class)
        }
    }

    suspend operator fun invoke(tileId: String?, railId: CatalogIds.ContentId?, pageId: String?, openingFromCollection: Boolean, providerVariantId: String?, showTrailer: Boolean, playbackOrigin: PlaybackOrigin?, parentPageId: String?) {
        withContext(dispatcherProvider.default()) {
            // Derives an origin from the rail, page and collection flag, tagged with this screen's
            // name.
            val origin = getPlaybackOrigin(
                railId = railId,
                pageId = pageId,
                collectionTile = openingFromCollection,
                screen = "DorveNia",
            )
            val session = SessionBuilder().apply {
                // An explicit playbackOrigin argument takes precedence over the derived origin,
                // and castTile below gets the same choice. Autoplay is switched off for the built
                // session.
                configureInfo { setOrigin(playbackOriginToSessionInfoOriginMapper.toSessionOrigin(playbackOrigin ?: origin)) }
                configureOptions { setAutoPlay(false) }
            }.build()
            val source = TilePlaybackSource(tileId, railId, pageId, providerVariantId, showTrailer, session, parentPageId, null)
            val navOptions = createNavOptions()
            // first() takes only the first emitted state and stops collecting, so a cast device
            // that connects or disconnects later does not change this choice.
            val state = observeCastStateUseCase().first()
            if (state == CastConnectionState.Connected) {
                // A cast device is connected: play the tile there instead of opening the player screen
                castTile(tileId, railId, pageId, providerVariantId, showTrailer, playbackOrigin ?: origin, parentPageId)
            } else {
                // NavController has to be used on the main thread, so the call leaves the default
                // dispatcher here.
                withContext(dispatcherProvider.main()) {
                    fragment.findNavController()
                        .navigate(route = PlayerActivityRoute(playbackSource = source), navOptions = navOptions)
                }
            }
        }
    }
}
