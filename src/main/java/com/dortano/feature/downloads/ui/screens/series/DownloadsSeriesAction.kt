/*
 * Navigation requests from the series downloads screen: going back, playing one download, or
 * opening the actions menu for a content id. NavigateBack carries no data, so it is a single data
 * object.
 */
package com.dortano.feature.downloads.ui.screens.series

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface DownloadsSeriesAction : NavigationIntent {

    @Instrumented
    data object NavigateBack : DownloadsSeriesAction

    @Instrumented
    data class Player(val downloadItem: DownloadItem) : DownloadsSeriesAction

    @Instrumented
    data class ActionsMenu(val contentId: ContentId) : DownloadsSeriesAction
}
