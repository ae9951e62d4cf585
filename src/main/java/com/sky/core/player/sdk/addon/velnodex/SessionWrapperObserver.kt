/*
 * Carries the playback type and the success and error callbacks that session creation reports its
 * outcome to.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playout.CommonPlaybackType

class SessionWrapperObserver(
    val playbackType: CommonPlaybackType,
    val onSuccess: (SessionWrapperInterface) -> Unit,
    val onError: (Throwable) -> Unit,
)
