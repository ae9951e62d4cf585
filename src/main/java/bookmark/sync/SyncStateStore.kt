package bookmark.sync

import kotlinx.coroutines.flow.Flow

/**
 * Persists and observes sync state of user's bookmarks.
 */
internal interface SyncStateStore {
    /**
     * Persist synced state to true
     */
    fun updateSynced()

    /**
     * Observe synced state changes
     */
    fun observeSynced(): Flow<Boolean>

    /**
     * Get current synced state
     */
    fun isSynced(): Boolean
}
