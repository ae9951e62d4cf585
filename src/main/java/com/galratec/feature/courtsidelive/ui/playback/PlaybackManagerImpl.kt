/*
 * Carries out PlaybackManager by turning calls into commands for PlayerCommandDispatcher, with
 * most methods doing nothing while the VelletixPiP flag is off. setContent stores the asset and
 * experience that later calls read: updatePip needs a non-empty assetId to switch PiP on, and
 * startPip sends contentExperience with the content it queues. startPip remembers the view it
 * created an engine for, and prefetch targets that view until releaseView or clear forgets it.
 * pipStateFlow is the single PiP on/off state; updatePip, setPipVisible and clear write it, and
 * getPipEnabledFlow exposes it read-only.
 */
package com.galratec.feature.courtsidelive.ui.playback

import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.galratec.feature.courtsidelive.ui.helper.ClearViewCommand
import com.galratec.feature.courtsidelive.ui.helper.ContentType2
import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher
import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import com.galratec.feature.courtsidelive.ui.helper.PrefetchCommand
import com.galratec.feature.courtsidelive.ui.helper.RefreshViewCommand
import com.galratec.feature.courtsidelive.ui.helper.RemoveViewCommand
import com.galratec.feature.courtsidelive.ui.helper.ResumeViewCommand
import com.galratec.feature.courtsidelive.ui.helper.StartPlaybackCommand
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.controllers.AudioController
import com.dortano.player.models.Session
import com.dortano.player.ui.ViewId
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Log
import app.playback.MuteState
import app.playback.ViewIdProvider

internal class PlaybackManagerImpl(
    private val playerEnginesController: PlayerCommandDispatcher,
    private val featureFlags: FeatureFlags
) : PlaybackManager {
    /**
     * Written by setContent and reset to an empty string by clear; updatePip turns PiP on only
     * while it is non-empty.
     */
    private var assetId = ""
    private var contentId: String? = null
    /**
     * Sent as userExperienceType when startPip queues content.
     */
    private var contentExperience: String? = null
    /**
     * View of the engine created by startPip; prefetch acts only while it is set.
     */
    private var viewId: ViewId? = null
    private val stateListener = StateListener()

    private val pipStateFlow = MutableStateFlow(false)
    private val pipEnabledFlow = pipStateFlow.asStateFlow()

    override fun getPipEnabledFlow(): StateFlow<Boolean> = pipEnabledFlow

    /**
     * Does nothing until startPip has set a view, or when prefetching is not allowed; unlike the
     * other commands it does not check the feature flag itself.
     */
    override suspend fun prefetch(prefetchAllowed: Boolean) {
        viewId?.let { viewId ->
            if (prefetchAllowed) {
                playerEnginesController.dispatch(PrefetchCommand(viewId, 0))
            }
        }
    }

    override suspend fun updatePip(
        relationship: CameraSource,
        disablePip: Boolean
    ): Boolean {
        // Traced results: with disablePip the state goes off and false is returned; a
        // non-Composite source with an asset turns the state on and returns true only if it was
        // off before (off to on gives true, on to on gives false); Composite turns it off and
        // returns false; a non-Composite source with no asset changes nothing and returns false.
        // With the flag off nothing changes.
        if (!featureFlags.isEnabled(FeatureFlag2.VelletixPiP)) return false
        var restartPip = false
        if (disablePip) {
            pipStateFlow.value = false
        } else {
            if (relationship != CameraSource.Composite && assetId.isNotNullOrEmpty()) {
                restartPip = !pipStateFlow.value
                pipStateFlow.value = true
            } else if (relationship == CameraSource.Composite) {
                pipStateFlow.value = false
            }
        }
        return restartPip
    }

    override suspend fun startPip(
        playerControllerHolder: ViewIdProvider,
        providerVariantId: String,
        contentId: String,
        videoExperience: Session.Info.VideoExperience
    ) {
        if (!featureFlags.isEnabled(FeatureFlag2.VelletixPiP)) return
        val viewId = playerControllerHolder.viewId
        // Stored before dispatching, so prefetch can reach the new engine.
        this.viewId = viewId

        val commands = mutableListOf<PlayerCommandDispatcher.PlayerCommand>()
        // Create player engine with audio state listener
        commands.add(
            PlayerCommandDispatcher.PlayerCommand.CreatePlayerEngine(
                playerControllerHolder = playerControllerHolder,
                usePlaylist = false, // isMultiViewEnabled
                audioController = stateListener // audioControllerListener
            )
        )

        // Queue is added ahead of StartPlaybackCommand, and the whole list goes out in one
        // dispatch, so the start command always follows the queued content.
        if (providerVariantId.isNotNullOrEmpty()) {
            commands.apply {
                add(
                    PlayerCommand.Queue(
                        viewId = viewId,
                        providerVariantId = providerVariantId,
                        contentId = contentId,
                        videoExperience = videoExperience,
                        contentType = ContentType2.SingleLiveEvent,
                        userExperienceType = contentExperience
                    )
                )
                add(
                    StartPlaybackCommand(viewId)
                )
            }
        } else {
            Log.debug { emptyProviderMessage() }
        }

        playerEnginesController.dispatch(*commands.toTypedArray())
    }

    override suspend fun removeView(viewId: ViewId) {
        if (!featureFlags.isEnabled(FeatureFlag2.VelletixPiP)) return
        playerEnginesController.dispatch(RemoveViewCommand(viewId))
    }

    override fun setContent(assetId: String, contentId: String?, contentExperience: String?) {
        this.assetId = assetId
        this.contentId = contentId
        this.contentExperience = contentExperience
    }

    /**
     * Forgets the stored view even when it differs from the one being released, so prefetch stops
     * dispatching; ClearViewCommand is sent before Release.
     */
    override suspend fun releaseView(viewId: ViewId) {
        if (!featureFlags.isEnabled(FeatureFlag2.VelletixPiP)) return
        this.viewId = null

        playerEnginesController.dispatch(
            ClearViewCommand(viewId),
            PlayerCommand.Release(viewId)
        )
    }

    override suspend fun onViewResumed(viewId: ViewId, isFromBackground: Boolean) {
        if (!featureFlags.isEnabled(FeatureFlag2.VelletixPiP)) return
        // Coming back from background restarts the player; otherwise the view is resumed and then
        // refreshed.
        if (isFromBackground) {
            playerEnginesController.dispatch(PlayerCommand.Restart(viewId))
        } else {
            playerEnginesController.dispatch(
                ResumeViewCommand(viewId),
                RefreshViewCommand(viewId)
            )
        }
    }

    override fun setPipVisible(isVisible: Boolean) {
        if (!featureFlags.isEnabled(FeatureFlag2.VelletixPiP)) return
        pipStateFlow.value = isVisible
    }

    /**
     * Not gated by the feature flag; contentId and contentExperience keep their values until the
     * next setContent.
     */
    override fun clear() {
        pipStateFlow.value = false
        assetId = ""
        viewId = null
    }

    private fun emptyProviderMessage() = "CSL PiP: Empty providerVariantId"

    /**
     * Audio controller handed to the engine in startPip: its state is a fixed Muted flow and
     * setState ignores every call, so the reported state never changes.
     */
    private class StateListener() : AudioController {
        override val state: StateFlow<MuteState> = MutableStateFlow(MuteState.Muted)
        override fun setState(state: MuteState) {}
    }
}
