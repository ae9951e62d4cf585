/*
 * Mirrors app playback state into an Android MediaSession and reports play/pause presses from the
 * system back to the app. Every public call first checks the MediaSessionPlayPause flag; if it is
 * enabled, the work runs on the IO dispatcher in the application scope. System callbacks arrive on
 * the main looper and re-enter updatePlaybackState marked as coming from the accessory, and only
 * those updates reach the public state flow. These coroutines share internalState and
 * mediaSession, and OS updates reach the session only after start has activated it.
 */
package com.dortano.player.controllers

import android.content.Context
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import com.dortano.core.coroutines.DispatcherProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger

internal class MediaSessionControllerImpl(
    val context: Context,
    applicationScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
) : MediaSessionController {

    private val scope: CoroutineScope =
        applicationScope
    /**
     * Null until start's coroutine builds and activates a session; releaseSession sets it back to
     * null.
     */
    private var mediaSession: MediaSession? = null

    /**
     * Starts as Unknown, not from the accessory; as a StateFlow, setting an equal value again
     * emits nothing.
     */
    private val internalState = MutableStateFlow(
        InternalMediaSessionState(state = MediaSessionState.Unknown, fromMediaSessionAccessory = false),
    )

    // Only updates triggered from the media-session accessory are exposed.
    override val state: Flow<MediaSessionState> = internalState
        .filter { it.fromMediaSessionAccessory }
        .map { it.state }

    private data class InternalMediaSessionState(
        val state: MediaSessionState,
        val fromMediaSessionAccessory: Boolean,
    )

    /**
     * Read on every call, so a flag change applies to the next call.
     */
    private fun isPlayPauseEnabled() = featureFlags.isEnabled(FeatureFlag.MediaSessionPlayPause)

    /**
     * When the flag is disabled the block is dropped, not queued.
     */
    private fun launchIfEnabled(block: suspend CoroutineScope.() -> Unit) {
        if (!isPlayPauseEnabled()) return
        scope.launch(dispatcherProvider.io()) { block() }
    }

    /**
     * Each press goes through updatePlaybackState with the accessory flag true, so it updates the
     * OS session and also reaches the public flow.
     */
    private val callback = object : MediaSession.Callback() {
        override fun onPause() {
            if (!isPlayPauseEnabled()) return
            updatePlaybackState(MediaSessionState.Paused, fromMediaSessionAccessory = true)
        }

        override fun onPlay() {
            if (!isPlayPauseEnabled()) return
            updatePlaybackState(MediaSessionState.Playing, fromMediaSessionAccessory = true)
        }
    }

    /**
     * With no session this does nothing, so it can be called repeatedly.
     */
    private fun releaseSession() {
        mediaSession?.setActive(false)
        mediaSession?.release()
        mediaSession = null
    }

    /**
     * State is recorded before the session check, so updatePlaybackState(Paused) before start
     * changes internalState but makes no OS call.
     */
    override fun updatePlaybackState(state: MediaSessionState, fromMediaSessionAccessory: Boolean) {
        launchIfEnabled {
            internalState.value = InternalMediaSessionState(state, fromMediaSessionAccessory)
            try {
                val session = mediaSession
                if (session?.isActive == true) {
                    session.setPlaybackState(
                        PlaybackState.Builder()
                            .setActions(PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE)
                            .setState(stateToPlaybackCode(state), PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                            .build(),
                    )
                }
            } catch (e: IllegalStateException) {
                // The session may have been released in the meantime.
                Logger.error(
                    throwable = e,
                    message = { "MediaSession state update failed, session may have been released" },
                )
            }
        }
    }

    /**
     * Unknown falls to the else branch and becomes STATE_NONE.
     */
    private fun stateToPlaybackCode(state: MediaSessionState) = when (state) {
        MediaSessionState.Playing -> PlaybackState.STATE_PLAYING
        MediaSessionState.Paused -> PlaybackState.STATE_PAUSED
        else -> PlaybackState.STATE_NONE
    }

    /**
     * The new session starts as playing at position 0 and speed 1; internalState is set as
     * non-accessory, so the public flow stays silent.
     */
    override fun start() {
        launchIfEnabled {
            // Ensure any previous session is released before starting a new one
            releaseSession()
            val session = MediaSession(context, "Player").apply {
                setCallback(callback, Handler(Looper.getMainLooper()))
                setPlaybackState(
                    PlaybackState.Builder()
                        .setActions(PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE)
                        .setState(PlaybackState.STATE_PLAYING, 0L, 1f)
                        .build(),
                )
                isActive = true
            }
            internalState.value = InternalMediaSessionState(MediaSessionState.Playing, fromMediaSessionAccessory = false)
            mediaSession = session
        }
    }

    /**
     * Resetting to Unknown is also non-accessory, so the public flow does not emit.
     */
    override fun stop() {
        launchIfEnabled {
            internalState.value = InternalMediaSessionState(MediaSessionState.Unknown, fromMediaSessionAccessory = false)
            releaseSession()
        }
    }
}
