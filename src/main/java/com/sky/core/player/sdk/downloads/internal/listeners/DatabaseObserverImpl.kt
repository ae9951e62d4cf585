/*
 * Reacts to database change notifications. A change to a record in the "offline" table launches a
 * coroutine on the given scope that re-reads the record through DownloadStorage and passes any
 * non-null result to DownloadsState. A destructive migration of "offline.db" deletes all stored
 * downloads. Both handlers launch their work and return without waiting for the storage calls to
 * finish.
 */
package com.sky.core.player.sdk.downloads.internal.listeners

import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.db.DatabaseObservable
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState
import com.sky.core.player.sdk.logging.logDiagnosticMessage
import com.sky.core.player.sdk.logging.logVerbose
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DatabaseObserverImpl(
    private val downloadStorage: DownloadStorage,
    private val downloadsState: DownloadsState,
    private val scope: CoroutineScope,
) : DatabaseObservable {
    private val logTag = "DownloadManager"

    override fun onDatabaseChanged(dbName: String, tableName: String, recordId: String?) {
        // Changes to any other table, or changes without a record id, are dropped here.
        if (tableName != "offline" || recordId == null) {
            return
        }

        // The coroutine name includes the database, table and id, so each launched job can be told
        // apart when debugging.
        val handlingRecordUpdateName =
            CoroutineName("handling '$dbName' DB change in '$tableName' table (id: $recordId)")

        scope.launch(handlingRecordUpdateName) {
            onOfflineInfoUpdated(recordId)
        }
    }

    override fun onDestructiveDatabaseMigration(dbName: String) {
        if (dbName == "offline.db") {
            logDiagnosticMessage(LogLevel.WARN, logTag) {
                "Downgrade migration detected. Deleting all downloads."
            }

            scope.launch {
                downloadStorage.deleteAllDownloads()
            }
        } else {
            // Only a downgrade of the offline database requires dropping the stored downloads.
            logDiagnosticMessage(LogLevel.INFO, logTag) {
                "Downgrade migration detected for $dbName. No action required."
            }
        }
    }

    suspend fun onOfflineInfoUpdated(recordId: String) {
        logVerbose(logTag) { "Offline info updated: [$recordId]. Updating bookmark." }
        // When updateOfflineData returns null, nothing is passed to downloadsState.
        downloadStorage.updateOfflineData(recordId)?.let { downloadsState.updateIfExists(it) }
    }
}
