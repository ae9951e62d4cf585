/*
 * Bundles core session items with a current index and optional options; the secondary constructor
 * starts one item at index 0.
 */
package player.legacysession

import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.session2.SessionOptions

data class StartPlaybackSessionItem(
    val coreSessionItems: List<CoreSessionItem>,
    var currentCoreSessionItemIndex: Int,
    val coreSessionOptions: SessionOptions?,
) {

    /**
     * Declared before currentCoreSessionItem so the clamp runs first: index 5 with three items
     * becomes 2; negative indexes stay unchanged.
     */
    init {
        val maxIndex = coreSessionItems.lastIndex
        currentCoreSessionItemIndex = currentCoreSessionItemIndex.coerceAtMost(maxIndex)
    }

    val currentCoreSessionItem: CoreSessionItem = coreSessionItems[currentCoreSessionItemIndex]

    constructor(coreSessionItem: CoreSessionItem, coreSessionOptions: SessionOptions? = null) : this(
        coreSessionItems = listOf(coreSessionItem),
        currentCoreSessionItemIndex = 0,
        coreSessionOptions = coreSessionOptions,
    )
}
