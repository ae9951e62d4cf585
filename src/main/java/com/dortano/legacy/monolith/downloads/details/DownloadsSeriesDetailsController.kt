/*
 * Builds an Epoxy list of one series' downloads, adding a season header before each run of
 * episodes and then one episode tile per item. setDownloadInfo stores the list and season label,
 * then asks for a rebuild. buildModels walks the list in order, and currentSeasonNumber is shared
 * between the header and content steps. Items must arrive grouped by season, because a season that
 * appears again after a different one gets a second header.
 */
package com.dortano.legacy.monolith.downloads.details

import com.airbnb.epoxy.EpoxyController
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.ui.labels.Labels

private const val TILE_HEADER_DELIMITER = " "

class DownloadsSeriesDetailsController(
    private val listeners: Listeners,
    private val isHorizontalLayout: Boolean,
    private val manhattanDownloadButtonPresenterFactory: ManhattanDownloadButtonPresenter.PresenterFactory,
    private val viewImpressionTracker: ImpressionTracker,
    private val labels: Labels,
) : EpoxyController() {

    private var downloadInfo: List<DownloadInfo>? = null
    private var currentSeasonNumber: Int? = null
    private var seasonLongForm: String? = null

    override fun buildModels() {
        // Resetting the season makes each rebuild start fresh; otherwise the first item would skip
        // its header whenever its season matched the last one from the previous build.
        currentSeasonNumber = null;
        downloadInfo?.forEachIndexed { index, item ->
            handleTileHeader(item)
            handleTileContent(item, index)
        }
    }

    private fun handleTileHeader(item: DownloadInfo) {
        val seasonNumber = item.asset.seasonNumber
        if (currentSeasonNumber != seasonNumber) {
            // For example, the label "Season" and season 2 give "Season 2", and the same text is
            // used for both title and subtitle.
            val header = seasonLongForm + TILE_HEADER_DELIMITER + seasonNumber
            add(
                DownloadsHeaderModel()
                    .subtitle(header)
                    .title(header)
            )
            currentSeasonNumber = seasonNumber
        }
    }

    private fun handleTileContent(item: DownloadInfo, index: Int) {
        if (isHorizontalLayout) {
            add(
                DownloadsEpisodeHorizontalModel(
                    listeners = listeners,
                    manhattanDownloadButtonPresenterFactory = manhattanDownloadButtonPresenterFactory,
                    viewImpressionTracker = viewImpressionTracker,
                    labels = labels,
                    index = index
                )
                    .subtitle(item.details.subtitle)
                    .downloadAssetInfo(item)
            )
        } else {
            add(
                DownloadsEpisodeVerticalModel(
                    listeners = listeners,
                    manhattanDownloadButtonPresenterFactory = manhattanDownloadButtonPresenterFactory,
                    viewImpressionTracker = viewImpressionTracker,
                    labels = labels,
                    index = index
                )
                    .subtitle(item.details.subtitle)
                    .downloadAssetInfo(item)
            )
        }
        currentSeasonNumber = item.asset.seasonNumber
    }

    fun setDownloadInfo(data: List<DownloadInfo>, seasonLongForm: String) {
        this.downloadInfo = data
        this.seasonLongForm = seasonLongForm
        // requestModelBuild schedules buildModels, so the new list and label take effect on the
        // next build.
        requestModelBuild()
    }
    interface Listeners
}
