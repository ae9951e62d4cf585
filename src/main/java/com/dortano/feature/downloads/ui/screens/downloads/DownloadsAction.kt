/*
 * Destinations the downloads screen can request, each a NavigationIntent holding only what its
 * target needs: a download to play, a series id and name, or a content id for an actions menu.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface DownloadsAction : NavigationIntent {

    @Instrumented
    data class Player(val downloadItem: DownloadItem) : DownloadsAction

    @Instrumented
    data class DownloadsSeriesScreenTile(val seriesId: String, val seriesName: String) : DownloadsAction

    @Instrumented
    data class ActionsMenu(val contentId: ContentId) : DownloadsAction
}
