/*
 * Creates a new bookmark for one download id, saves it with the given map to the offline info
 * store, and caches it in the manager.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.Bookmark
import com.sky.core.player.sdk.db.OfflineInfo

internal class BookmarkCreator(
    private val manager: DownloadManagerImpl,
    private val id: String,
    private val map: HashMap<String, String>
) : () -> Bookmark? {
    override fun invoke(): Bookmark? {
        val bookmark = Bookmark(0, System.currentTimeMillis())
        manager.databases.offlineDb.offlineInfoDao().createOrUpdate(
            OfflineInfo(this.id, bookmark.time.toInt(), bookmark.saveTime, map)
        )
        // If the database write throws, this line is never reached and the bookmark is not cached.
        manager.offlineBookmarks.put(id, bookmark)
        return bookmark
    }
}
