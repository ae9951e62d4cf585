/*
 * Turns the live download list into one progress summary. Each emitted list is merged with a
 * second stream that reports whether the latest list added finished items. The summary holds the
 * pending count, the mean progress of unfinished items and whether everything is finished.
 */
package com.dortano.feature.downloads.usecase

import com.dortano.core.coroutines.onEachWithOld
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.DownloadState
import com.dortano.feature.downloads.model.DownloadItem.DownloadState.Downloaded
import com.dortano.feature.downloads.model.DownloadItem.DownloadState.Downloading
import com.dortano.feature.downloads.model.DownloadItem.DownloadState.Expired
import com.dortano.feature.downloads.model.DownloadItem.DownloadState.Paused
import com.dortano.feature.downloads.model.DownloadItem.DownloadState.Queued
import downloadstatus.DownloadsProgressStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

internal class GetDownloadsProgressStatusUseCaseImpl(
    private val getDownloadsUseCase: GetDownloadsUseCase,
) : GetDownloadsProgressStatusUseCase {

    override fun invoke(): Flow<DownloadsProgressStatus> {
        return combine(getDownloadsUseCase(), observeIfDownloadedItemsWereAdded()) { list, itemsAdded ->
            val pendingDownloads = list.count { it.state.containsOneOf(Downloading, Paused, Queued) }
            val averageProgress = calculateAverageProgress(
                list.filter { it.state.containsOneOf(Downloading, Paused, Queued) }
            )
            // An empty list is never reported as completed.
            val allItemsDownloaded = list.isNotEmpty() && list.all { it.state.containsOneOf(Downloaded, Expired) }

            DownloadsProgressStatus(
                pendingDownloadCount = pendingDownloads,
                totalDownloadProgress = averageProgress,
                completed = allItemsDownloaded,
                itemAdded = itemsAdded,
            )
        }
    }

    /**
     * Collects its own subscription to the download list and compares each list passed to
     * onEachWithOld with the next one.
     */
    private fun observeIfDownloadedItemsWereAdded(): Flow<Boolean> = flow {
        getDownloadsUseCase().onEachWithOld { list, newList ->
            val oldDownloadedItems = list.filterDownloadedItems()
            val newDownloadedItems = newList.filterDownloadedItems()
            val oldContentIds = oldDownloadedItems.map { it.contentId }
            // Compares content ids, so a finished set going from {a} to {a, b} gives true, while
            // removals alone give false.
            val addedItems = newDownloadedItems.any { it.contentId !in oldContentIds }
            emit(addedItems)
        }.onStart { this@flow.emit(false) }.collect()
    }

    private fun List<DownloadItem>.filterDownloadedItems() =
        filter { it.state == Downloaded || it.state == Expired }

    private fun DownloadState.containsOneOf(vararg sets: DownloadState) = sets.any { it == this }

    private fun calculateAverageProgress(downloads: List<DownloadItem>): Float {
        return if (downloads.isEmpty()) {
            0f
        } else {
            // Each percentage is scaled to a fraction, so items at 50 and 100 give (0.5 + 1.0) / 2
            // = 0.75.
            val sum = downloads.sumOf { (it.downloadPercentage / 100f).toDouble() }
            return (sum / downloads.size).toFloat()
        }
    }
}
