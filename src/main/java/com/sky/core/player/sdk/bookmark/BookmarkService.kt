/*
 * Declares a call to save a playback position for a session item, with the outcome reported
 * through one-shot callbacks.
 */
package com.sky.core.player.sdk.bookmark

import app.player3.SessionItemBase
import app.player3.SessionMetadata
import com.sky.core.player.sdk.common.OnceCallbacks

interface BookmarkService {

    /**
     * The default body does nothing and never calls completable, so implementations must override
     * it to report an outcome.
     */
    fun setBookmark(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        position: Long,
        completable: OnceCallbacks<Unit, BookmarkException>
    ) = Unit
}
