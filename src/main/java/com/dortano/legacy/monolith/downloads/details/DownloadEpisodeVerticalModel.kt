/*
 * Vertical variant of the download episode model. It passes the constructor arguments straight
 * through, fixes the layout to download_episode_vertical, and supplies a holder whose tile is an
 * EpisodeVerticalTile. All binding, click and tracking logic is inherited.
 */
package com.dortano.legacy.monolith.downloads.details

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.rail.cell.episode.EpisodeVerticalTile
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.ui.labels.Labels
import monolithresources.MonolithLayouts
import monolithresources.MonolithViewIds

@Instrumented
abstract class DownloadEpisodeVerticalModel(
    listeners: DownloadsSeriesDetailsController.Listeners,
    manhattanDownloadButtonPresenterFactory: ManhattanDownloadButtonPresenter.PresenterFactory,
    viewImpressionTracker: ImpressionTracker?,
    labels: Labels,
    index: Int,
) : DownloadEpisodeModel<DownloadEpisodeVerticalModel.DownloadEpisodeVerticalHolder>(
    MonolithLayouts.download_episode_vertical,
    listeners,
    manhattanDownloadButtonPresenterFactory,
    viewImpressionTracker,
    labels,
    index,
) {

    @Instrumented
    class DownloadEpisodeVerticalHolder : DownloadEpisodeHolder() {
        /**
         * The view id must exist in the download_episode_vertical layout. Narrowing the type to
         * EpisodeVerticalTile still satisfies the AbstractEpisodeCell that the parent model works
         * with.
         */
        override val tile: EpisodeVerticalTile by bind(MonolithViewIds.download_episode_vertical_tile)
    }
}
