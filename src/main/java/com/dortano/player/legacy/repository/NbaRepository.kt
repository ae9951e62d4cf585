package com.dortano.player.legacy.repository

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.Flow
import app.rails2.RailType

/**
 * Holds the current NBA item, the selected NBA tab and whether the NBA is open.
 */
interface NbaRepository {

    /**
     * Emits null until a tab has been selected.
     */
    fun getNbaSelectedTabFlow(): Flow<RailType?>
    fun setNbaSelectedTab(nbaSelectedTab: RailType)

    /**
     * Emits false until setNbaOpen(true) is called.
     */
    fun isNbaOpenFlow(): Flow<Boolean>
    fun setNbaOpen(isNbaOpen: Boolean)

    /**
     * Removes the current NBA item.
     */
    fun clearCurrentItem()

    /**
     * @return The current NBA item, or null if there is none.
     * @see [CoreSessionItem]
     */
    fun getCurrentItem(): CoreSessionItem?

    /**
     * Sets the selected NBA item as the current item.
     *
     * @param item - Selected core session item to be set as the current item.
     */
    fun setCurrentItem(item: CoreSessionItem)
}
