package com.dortano.player.legacy.repository

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Common interface for the repositories that expose session items.
 * It is responsible for setting the active session item (CoreSessionItem) for the
 * currently selected video. The session repository can return details such as the currently
 * active session item ID, the playback duration, the playback type and the availability
 * of the session item.
 */
interface CoreSessionItemRepository {

    /**
     * Holds null before any items are set and after clearSessionItems.
     */
    fun getCurrentItemFlow(): StateFlow<CoreSessionItem?>

    /**
     * @return The identifier of the current session item, or null if there is none.
     * @see [CoreSessionItem]
     */
    fun getCurrentItemId(): String?

    /**
     * Sets the list of session items and the one that is currently active.
     *
     * @param coreSessionItemList List of video items to be played in a single session.
     * @param currentCoreSessionItemIndex The position of the session item that is currently active.
     */
    fun setSessionItems(
        coreSessionItemList: List<CoreSessionItem>,
        currentCoreSessionItemIndex: Int,
    )

    /**
     * @return The playback type of the current session item, or null if there is none.
     */
    fun getPlaybackType(): CorePlaybackType?

    /**
     * @return True if the current session item is available, false otherwise.
     */
    fun isCurrentItemAvailable(): Boolean

    /**
     * Null when there is no current item.
     */
    fun getCurrentItemTitle(): String?

    /**
     * It clears the session item list and makes the current item null.
     */
    fun clearSessionItems()

    /**
     * @return The list of session items that are to be played within the current session.
     */
    fun getSessionItemsFlow(): StateFlow<List<CoreSessionItem>>

    /**
     * Duration of the current item's seekable range, in milliseconds, or 0 when none is known.
     */
    fun getDurationInMilliseconds(): Long
}
