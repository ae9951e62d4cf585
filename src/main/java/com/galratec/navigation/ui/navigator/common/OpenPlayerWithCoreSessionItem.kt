/*
 * Starts playback of a core OVP session item, either on a connected cast device or in the local
 * player activity. The current cast state is read once per call and decides the path. On the cast
 * path, the item and an optional resume position go to the aliased PlaybackParamsMapper. On the
 * local path, the fragment navigates to the activity route on the main dispatcher.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import app.player.PlayerActivityRoute
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.legacy.model.session.CoreSessionItem
import cast.ObserveCastStateUseCase
import app.bootstrap.navigateTo
import app.cast.model.CastConnectionState
import app.playersession.PlaybackParamsMapper as CastPlaybackAssetUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
class OpenPlayerWithCoreSessionItem(
    private val dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val castPlaybackAssetUseCase: CastPlaybackAssetUseCase
) {

    suspend operator fun invoke(
        coreSessionItem: CoreSessionItem.CoreOvpSessionItem,
        streamPosition: Long?
    ) {
        // The first emitted cast state is used, and the call suspends until one arrives.
        val castState = observeCastStateUseCase().first()
        if (castState == CastConnectionState.Connected) {
            // streamPosition is treated as milliseconds, so 90000 becomes a 90-second Duration,
            // while null stays null.
            val playbackPosition = streamPosition?.toDuration(DurationUnit.MILLISECONDS)
            // While casting, no screen is opened here; the mapper's execute receives the item and
            // position.
            castPlaybackAssetUseCase.execute(
                CastPlaybackAssetUseCase.Params(
                    coreOvpSessionItem = coreSessionItem,
                    playbackPosition = playbackPosition
                )
            )
        } else {
            // The local path never uses streamPosition; only the session item goes into the
            // activity route.
            withContext(dispatcherProvider.main()) {
                fragment.findNavController().navigateTo(
                    PlayerActivityRoute(coreSessionItem = coreSessionItem)
                )
            }
        }
    }
}
