/*
 * Holds NBA state in memory. The open flag and the selected tab sit in state flows that observers
 * collect, while the current item is a plain field read on demand, so setting or clearing it
 * notifies no one.
 */
package com.dortano.player.legacy.repository

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.rails2.RailType

class NbaTabRepositoryImpl : NbaRepository {
    private val nbaOpenState = MutableStateFlow(false)
    private val nbaOpenFlow: Flow<Boolean> = nbaOpenState
    /**
     * Starts null until the first setNbaSelectedTab call, and as a StateFlow it does not re-emit a
     * tab equal to the current one.
     */
    private val nbaSelectedTabState = MutableStateFlow<RailType?>(null)
    private val nbaSelectedTabFlow: Flow<RailType?> = nbaSelectedTabState

    override fun getNbaSelectedTabFlow(): Flow<RailType?> = nbaSelectedTabFlow

    override fun setNbaSelectedTab(nbaSelectedTab: RailType) {
        nbaSelectedTabState.value = nbaSelectedTab
    }

    override fun isNbaOpenFlow(): Flow<Boolean> = nbaOpenFlow

    override fun setNbaOpen(isNbaOpen: Boolean) { nbaOpenState.value = isNbaOpen }

    private var currentItem: CoreSessionItem? = null

    override fun getCurrentItem(): CoreSessionItem? {
        return currentItem
    }

    override fun setCurrentItem(item: CoreSessionItem) {
        currentItem = item
    }

    override fun clearCurrentItem() {
        currentItem = null
    }
}
