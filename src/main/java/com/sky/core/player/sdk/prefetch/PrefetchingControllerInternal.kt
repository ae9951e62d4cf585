package com.sky.core.player.sdk.prefetch

import app.player.errors.PlayerError
import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.sessionController.SessionPrecursor
import com.sky.core.player.sdk.userExperience.UxSession

/**
 * Controller of a prefetched playback session.
 */
interface PrefetchingControllerInternal : PrefetchReleasable, UxSession {
    /**
     * Refreshes the user experience prefetch for this session.
     *
     * @param journeyContext optional journey context, `null` by default
     */
    fun refreshUserExperiencePrefetch(journeyContext: PlaybackTrigger? = null)

    /**
     * Handles the given [error]
     * @param error the error that controller has to handle
     */
    fun handleError(error: PlayerError)

    /**
     * Starts the prefetch for this session.
     */
    fun start()

    /**
     * The precursor that holds this session's startup state; null once the prefetch has ended.
     */
    val sessionPrecursor: SessionPrecursor?
}
