/*
 * Opens playback for a VideoMetaData item from a fragment, or sends the user to the upsell journey
 * when playback is not allowed. Playback is allowed when the video can play premium content or the
 * account is not free. The player route wraps a CoreSessionItem. That item is a local download
 * session when the origin or stream type is downloads, or when the content is found downloaded;
 * otherwise it is an OVP streaming session. All of these checks run before navigation.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.RemoveDownloadUseCase
import kotlinx.coroutines.withContext
import app.ixvirix.IxviRixRoute
import playback.mode.PlaybackMode
import app.player.PlayerActivityRoute
import app.playback.session.createDownloadSessionItem
import app.playback.session.createOvpSessionItem
import streams.StreamType

internal class OpenPlayerWithVideoMetaData(
    private val fragment: Fragment,
    private val dispatcherProvider: DispatcherProvider,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val isVideoDownloadedUseCase: RemoveDownloadUseCase
) {
    private suspend fun getPlaybackRoute(
        videoMetaData: VideoMetaData,
        playbackOrigin: PlaybackOrigin
    ): PlayerActivityRoute {
        val item = videoMetaData.toCoreSessionItem(playbackOrigin)
        return PlayerActivityRoute(item)
    }

    /**
     * Builds an upsell route with no content details, used when this account may not play the
     * video.
     */
    private fun createEmptyRoute() = IxviRixRoute(isUpsellJourney = true)

    /**
     * Builds the route off the main thread, then navigates on the main thread (the nav controller's
     * back stack lifecycles must be set there); popUpTo is optional and null leaves
     * the back stack untouched.
     */
    suspend operator fun invoke(videoMetaData: VideoMetaData, playbackOrigin: PlaybackOrigin, popUpTo: Any? = null): Unit = withContext(dispatcherProvider.default()) {
        val route = if (shouldNavigateToPlayback(videoMetaData)) {
            getPlaybackRoute(videoMetaData,playbackOrigin)
        } else {
            createEmptyRoute()
        }

        withContext(dispatcherProvider.main()) {
            val navController = fragment.findNavController()
            // When a popUpTo destination is given, it is removed from the back stack as well
            navController.navigate(
                route,
                if (popUpTo != null) navOptions { popUpTo(popUpTo) { inclusive = true } } else null
            )
        }
    }

    /**
     * Wraps contentId in DownloadIdParams. Callers treat the result of execute as whether the
     * content is stored locally.
     */
    private suspend fun isVideoDownloaded(contentId: String) = isVideoDownloadedUseCase.execute(RemoveDownloadUseCase.DownloadIdParams(contentId))

    /**
     * For example, canPlayPremiumVideo false on a free account gives false, so the upsell route is
     * used. If either check allows it, the player opens.
     */
    private suspend fun shouldNavigateToPlayback(videoMetaData: VideoMetaData) = videoMetaData.canPlayPremiumVideo || !isAccountFreeUseCase()

    private suspend fun VideoMetaData.toCoreSessionItem(playbackOrigin: PlaybackOrigin): CoreSessionItem {

        // A downloads origin or downloads stream type goes straight to a local Vod session,
        // without querying the download use case.
        if(playbackOrigin == PlaybackOrigin.Downloads || streamType == StreamType.DOWNLOADS) {
            return createDownloadSessionItem(this, PlaybackMode.Vod)
        }else {
            // In every other case the download use case result for contentId decides. False
            // streams through an OVP session that keeps the playback origin, while true plays the
            // local copy as Vod.
            return if(!isVideoDownloaded(contentId)) {
                createOvpSessionItem(this, playbackOrigin)
            } else  {
                createDownloadSessionItem(this, PlaybackMode.Vod)
            }
        }
    }
}
