/*
 * Carries the inputs for one session as a single value: the item, options and metadata, an
 * optional event listener and prefetching controller, the player experience, and a callback that
 * clears the session.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.PlayerUseStrategy

import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.DelayedStatusChangedController

internal data class SessionControllerArgs(
    val sessionItem: SessionItem,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val sessionEventListener: SessionEventListener?,
    val prefetchingController: PrefetchingControllerInternal?,
    val adListeners: List<DelayedStatusChangedController> = emptyList(),
    val playerUseStrategy: PlayerUseStrategy = PlayerUseStrategy.SINGLE_SESSION,
    val playerExperience: PlayerExperience,
    val clearSession: () -> Unit,
)
