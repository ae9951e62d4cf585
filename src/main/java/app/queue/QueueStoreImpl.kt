/*
 * Keeps each piece of queue state in its own MutableStateFlow and returns that flow directly from
 * the matching observe method, so a collector gets the latest value at once and then every change.
 * Setters only assign, so the five values are independent and none is checked against another.
 */
package app.queue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.nextup.NextUp
import app.player.actions.PlayerAction

class QueueStoreImpl : QueueStore {
    private val visibleState = MutableStateFlow(false)
    private val currentItem = MutableStateFlow<NextUp?>(null)
    private val queueItems = MutableStateFlow<List<NextUp>>(emptyList())
    /**
     * Starts at 0 even while the queue is empty.
     */
    private val index = MutableStateFlow(0)
    private val action = MutableStateFlow<PlayerAction?>(null)

    override fun observeAction(): Flow<PlayerAction?> = action

    override fun observeQueue(): Flow<List<NextUp>> = queueItems

    override fun setIndex(index: Int) {
        this.index.value = index
    }

    override fun observeIndex(): Flow<Int> = index

    /**
     * StateFlow skips emission when the new list equals the current one, so setting an equal list
     * does not notify collectors.
     */
    override fun setQueue(queueItems: List<NextUp>) {
        this.queueItems.value = queueItems
    }

    override fun observeVisible(): Flow<Boolean> = visibleState

    override fun setCurrentItem(queueItem: NextUp?) {
        currentItem.value = queueItem
    }

    override fun setVisible(isVisible: Boolean) {
        visibleState.value = isVisible
    }

    override fun observeCurrentItem(): Flow<NextUp?> = currentItem

    override fun setAction(action: PlayerAction?) {
        this.action.value = action
    }
}
