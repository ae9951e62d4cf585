package com.dortano.legacy.monolith.downloads.details

import com.selnelix.corecomponents.view.collections.rail.cell.episode.EpisodeHorizontalTile
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.ui.labels.Labels
import resources.R

/**
 * Every subclass inflates the horizontal episode layout, whatever the controller's orientation
 * flag.
 */
abstract class BaseDownloadTile(
    listeners: DownloadsSeriesDetailsController.Listeners,
    manhattanDownloadButtonPresenterFactory: ManhattanDownloadButtonPresenter.PresenterFactory,
    viewImpressionTracker: ImpressionTracker?,
    labels: Labels,
    index: Int,
) : DownloadEpisodeModel<BaseDownloadTile.EpisodeTileHolder>(
    R.layout.item_download_episode_horizontal,
    listeners,
    manhattanDownloadButtonPresenterFactory,
    viewImpressionTracker,
    labels,
    index
) {

    /**
     * The holder binds the episode tile view by id and provides it as the base holder's tile, so
     * the shared model code can reach it.
     */
    class EpisodeTileHolder : DownloadEpisodeModel.DownloadEpisodeHolder() {
        override val tile by bind<EpisodeHorizontalTile>(R.id.episode_tile)
        fun getTile2() = tile
    }
}
