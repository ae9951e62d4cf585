package player.legacysession

import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.session2.SessionOptions

data class StartPlaybackSessionItem(
    val coreSessionItems: List<CoreSessionItem>,
    val currentCoreSessionItemIndex: Int,
    val coreSessionOptions: SessionOptions?,
) {

    /**
     * An empty list throws here, since no index is valid.
     */
    val currentCoreSessionItem: CoreSessionItem = coreSessionItems[currentCoreSessionItemIndex]

    init {
        val maxIndex = coreSessionItems.lastIndex
        currentCoreSessionItemIndex.coerceAtMost(maxIndex)
    }

    /**
     * Single-item session: that item is current and options default to null.
     */
    constructor(coreSessionItem: CoreSessionItem, coreSessionOptions: SessionOptions? = null) : this(
        coreSessionItems = listOf(coreSessionItem),
        currentCoreSessionItemIndex = 0,
        coreSessionOptions = coreSessionOptions,
    )
}
