/*
 * Keeps the session's item list and its current item in two state flows, which setSessionItems and
 * clearSessionItems update together. The single-value getters read the current item at call time
 * and pick fields by subtype. OVP and download items give their own values, while any other item,
 * or no item, gives null, false or zero.
 */
package com.dortano.player.legacy.repository

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreDownloadSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreOvpSessionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This class is responsible for setting the active session item (CoreSessionItem) for the
 * currently selected video. The session repository can return details such as the currently
 * active session item ID, the playback duration, the playback type and the availability
 * of the session item.
 */
class PlaybackSessionRepositoryImpl : CoreSessionItemRepository {

    private val sessionItemsFlow = MutableStateFlow<List<CoreSessionItem>>(emptyList())
    private val currentItemFlow = MutableStateFlow<CoreSessionItem?>(null)

    override fun getCurrentItemFlow(): StateFlow<CoreSessionItem?> {
        return currentItemFlow
    }

    /**
     * @see [CoreSessionItem]
     */
    override fun getCurrentItemId(): String? {
        return when (val item = getCurrentItemFlow().value) {
            is CoreOvpSessionItem -> item.providerVariantId
            is CoreDownloadSessionItem -> item.providerVariantId
            else -> null
        }
    }

    override fun setSessionItems(
        coreSessionItemList: List<CoreSessionItem>,
        currentCoreSessionItemIndex: Int,
    ) {
        // An index outside 0 until size throws IndexOutOfBoundsException before either flow
        // changes. The current item is set before the list, so a collector of currentItemFlow may
        // briefly read the old list.
        currentItemFlow.value = coreSessionItemList[currentCoreSessionItemIndex]
        sessionItemsFlow.value = coreSessionItemList
    }

    override fun getPlaybackType(): CorePlaybackType? {
        return when (val item = getCurrentItemFlow().value) {
            is CoreOvpSessionItem -> item.playbackType
            is CoreDownloadSessionItem -> item.playbackType
            else -> null
        }
    }

    override fun isCurrentItemAvailable(): Boolean {
        // False when there is no current item; otherwise the result is taken from
        // isOriginSupported.
        return getCurrentItemFlow().value?.isOriginSupported ?: false
    }

    override fun getCurrentItemTitle(): String? {
        // Returns the item's nodeId, not a separate title field.
        return when (val item = getCurrentItemFlow().value) {
            is CoreOvpSessionItem -> item.nodeId
            is CoreDownloadSessionItem -> item.nodeId
            else -> null
        }
    }

    override fun clearSessionItems() {
        currentItemFlow.value = null
        sessionItemsFlow.value = emptyList()
    }

    override fun getSessionItemsFlow(): StateFlow<List<CoreSessionItem>> {
        return sessionItemsFlow
    }

    override fun getDurationInMilliseconds(): Long {
        // Zero when there is no item or the item has no seekableInfo. For example, a duration of
        // 90000 comes back as 90000, and missing info comes back as 0.
        return getCurrentItemFlow().value?.seekableInfo?.durationInMilliseconds ?: 0L
    }
}
