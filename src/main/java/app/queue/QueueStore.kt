/*
 * Declares a setter and an observing Flow for each of five pieces of queue state: the NextUp list,
 * index, current item, visibility and an optional player action.
 */
package app.queue

import kotlinx.coroutines.flow.Flow
import app.nextup.NextUp
import app.player.actions.PlayerAction

interface QueueStore {
    fun observeAction(): Flow<PlayerAction?>

    fun observeQueue(): Flow<List<NextUp>>

    fun setIndex(index: Int)

    fun observeIndex(): Flow<Int>

    fun setQueue(queueItems: List<NextUp>)

    fun observeVisible(): Flow<Boolean>

    fun setCurrentItem(queueItem: NextUp?)

    fun setVisible(isVisible: Boolean)

    fun observeCurrentItem(): Flow<NextUp?>

    fun setAction(action: PlayerAction?)
}
