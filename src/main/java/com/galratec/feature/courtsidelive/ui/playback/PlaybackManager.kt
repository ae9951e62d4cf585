/*
 * Declares the PiP player contract: the content to play, a StateFlow telling whether PiP is
 * enabled, prefetching, starting the PiP view, handling its removal, release and resume, and
 * setting its visibility.
 */
package com.galratec.feature.courtsidelive.ui.playback

import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.dortano.player.models.Session
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.StateFlow
import app.playback.ViewIdProvider

interface PlaybackManager {
    fun setContent(assetId: String, contentId: String?, contentExperience: String?)
    fun getPipEnabledFlow(): StateFlow<Boolean>
    suspend fun prefetch(prefetchAllowed: Boolean)
    /**
     * Returns whether PiP should be (re)started; PlaybackManagerImpl answers true only when its
     * PiP state switches from off to on.
     */
    suspend fun updatePip(
        relationship: CameraSource,
        disablePip: Boolean
    ): Boolean

    /**
     * Does nothing while the VelletixPiP flag is off; a blank providerVariantId creates the
     * engine but queues nothing.
     */
    suspend fun startPip(
        playerControllerHolder: ViewIdProvider,
        providerVariantId: String,
        contentId: String,
        videoExperience: Session.Info.VideoExperience
    )

    suspend fun removeView(viewId: ViewId)
    suspend fun releaseView(viewId: ViewId)
    suspend fun onViewResumed(viewId: ViewId, isFromBackground: Boolean)
    fun setPipVisible(isVisible: Boolean)
    fun clear()
}
