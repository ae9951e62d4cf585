package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.common.ovp.PlaybackType
import java.lang.ref.WeakReference

/**
 * Held weakly so this record never keeps the session alive.
 */
data class UxSessionData<T>(
    val isPrefetch: Boolean,
    val metadataToken: String,
    val refreshCacheAfter: String?,
    val session: WeakReference<T>,
    val playbackType: PlaybackType,
    val ovpRequestParams: PrefetchOvpRequestParams?,
) {
    /** The weakly held session. */
    val sessionRef: WeakReference<T>
        get() = session

    /** The id the session is known by: its metadata token. */
    val sessionId: String
        get() = metadataToken
}
