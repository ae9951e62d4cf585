/*
 * Starts playback for a PlaybackSource from a fragment. The player route depends on the
 * PlayerEngineScreen feature flag: the compose fragment route when it is enabled, the activity
 * route otherwise. The short entry point always navigates locally. The full entry point first
 * reads the current cast state; when a cast device is connected it hands the tile details to the
 * cast tile holder instead. Navigation always happens on the main dispatcher.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import app.player.PlayerActivityRoute
import app.player.PlayerComposeFragmentRoute
import com.galratec.navigation.ui.navigator.findNavController
import com.galratec.navigation.ui.navigator.dorvenia.CastTileUseCaseHolder
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.PlaybackSource
import cast.ObserveCastStateUseCase
import app.cast.model.CastConnectionState
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.catalog.model.RailDefinition
import app.catalog.model.Content

@Instrumented class OpenPlayerScreenWithPlaybackSource(
    private val dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment,
    private val castTile: CastTileUseCaseHolder,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val featureFlags: FeatureFlags,
) {

    /**
     * Short form with no cast check and default navigation options.
     */
    suspend operator fun invoke(playbackSource: PlaybackSource) {
        // The flag is read on each call; with the flag off the result is a PlayerActivityRoute.
        val route = if (featureFlags.isEnabled(FeatureFlag.PlayerEngineScreen)) {
            PlayerComposeFragmentRoute(playbackSource = playbackSource)
        } else PlayerActivityRoute(playbackSource = playbackSource)

        withContext(dispatcherProvider.main()) {
            fragment.findNavController().navigate(route)
        }
    }

    /**
     * Starts Player with playback source parameters.
     * If device is cast connected, will start the asset to target that device.
     * @see FeatureFlag.PlayerEngineScreen
     */
    suspend operator fun invoke(
        playbackSource: PlaybackSource,
        tileId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        providerVariantId: String?,
        showTrailer: Boolean,
        playbackOrigin: PlaybackOrigin,
        navOptions: NavOptions? = null,
        parentPageId: String? = null,
    ) {
        // Only the first value emitted by the cast-state flow is taken, so the decision reflects
        // the state at call time. The call suspends until a value arrives.
        val castState = observeCastStateUseCase().first()
        // Any state other than Connected falls through to local playback.
        if (castState == CastConnectionState.Connected) {
            // On this path playbackSource and navOptions are not used, and the raw tileId string
            // is wrapped in Content.Id.
            castTile.castTile(
                tileId = Content.Id(tileId),
                railId = railId,
                pageId = pageId,
                providerVariantId = providerVariantId,
                showTrailer = showTrailer,
                playbackOrigin = playbackOrigin,
                parentPageId = parentPageId,
            )
        } else {
            // This uses the same flag-based route choice as the short form above.
            val route = if (featureFlags.isEnabled(FeatureFlag.PlayerEngineScreen)) {
                PlayerComposeFragmentRoute(playbackSource = playbackSource)
            } else PlayerActivityRoute(playbackSource = playbackSource)

            withContext(dispatcherProvider.main()) {
                // Unlike the short form, the caller's navOptions are passed through, and they may
                // be null.
                fragment.findNavController().navigate(route, navOptions)
            }
        }
    }
}
