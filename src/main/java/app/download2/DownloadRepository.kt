/*
 * Declares storage for offline license entities: add, update, list all, and look one up by content
 * id.
 */
package app.download2

import com.comcast.helio.offline.OfflineLicenseEntity

interface DownloadRepository {
    fun addDownload(offlineKeyInfo: OfflineLicenseEntity)
    fun updateDownload(offlineKeyInfo: OfflineLicenseEntity)
    fun getDownloads(): List<OfflineLicenseEntity>
    fun get(contentId: String): OfflineLicenseEntity?
}
