/*
 * Binds one downloaded episode to an episode tile in an Epoxy list. The tile is filled from the
 * asset, and a download button shows a label, icon and progress chosen by the download state. Taps
 * on the tile and on the button go to the controller's listeners, and the tile is registered for
 * impression tracking. The full bind runs every step, while the diffing bind compares against the
 * previously bound model and reapplies only what changed. Subclasses supply the layout and a
 * holder with a concrete tile.
 */
package com.dortano.legacy.monolith.downloads.details

import android.view.View
import androidx.compose.ui.platform.i3_2
import com.airbnb.epoxy.EpoxyModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.selnelix.corecomponents.view.collections.resolveAssetKey
import com.selnelix.corecomponents.view.collections.rail.cell.episode.AbstractEpisodeCell
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.feature.downloads.model.DownloadItem.DownloadState
import com.dortano.ui.core.ScreenState
import com.dortano.ui.core.compose.elements.DownloadButtonComposeView
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import coreresources.CoreViewIds
import drawableres.DrawableResourceIds
import epoxybase.BaseEpoxyHolder
import epoxybase.BaseEpoxyModel

@Instrumented
abstract class DownloadEpisodeModel<T : DownloadEpisodeModel.DownloadEpisodeHolder>(
    layoutId: Int,
    private val listeners: DownloadsSeriesDetailsController.Listeners,
    private val manhattanDownloadButtonPresenterFactory: ManhattanDownloadButtonPresenter.PresenterFactory,
    private val viewImpressionTracker: ImpressionTracker?,
    private val labels: Labels,
    private val index: Int,
) : BaseEpoxyModel<T>(layoutId) {

    /**
     * Every bind path and trackImpression read this property, so it must be assigned before the
     * model is bound or access throws.
     */
    lateinit var downloadAssetInfo: DownloadAssetInfo

    private fun trackImpression(holder: T) {
        // Null metadata or a null nodeId gives an empty programme id instead of failing.
        val programmeId = downloadAssetInfo.downloadItem.metadata?.nodeId.orEmpty()
        // Nothing is recorded when there is no tracker. The constructor index fills two positions
        // around a fixed 0, and the type is always "episode".
        viewImpressionTracker?.trackView(
            view = holder.tile,
            analyticsModel = ImpressionSubmission(
                resolveAssetKey(downloadAssetInfo.asset),
                resolveAssetId(downloadAssetInfo.asset),
                downloadAssetInfo.asset.railId,
                index,
                0,
                index,
                "episode",
                programmeId,
                null,
                null,
            ),
        )
    }

    private fun bindDownloadButton(downloadButton: DownloadButtonComposeView) {
        // Expired, and any state not listed here, falls to the else branch and shows the plain
        // download label. The progress states turn the percentage into a fraction, so 45 becomes
        // 0.45f.
        when (downloadAssetInfo.downloadItem.state) {
            DownloadState.Queued, DownloadState.Initialising -> downloadButton.updateState(
                labels.getString(LabelStringIds.downloadButtonQueued),
                DrawableResourceIds.ic_cloud_download,
                loading = true,
            )

            DownloadState.Paused -> downloadButton.updateProgress(
                labels.getString(LabelStringIds.downloadButtonPaused),
                DrawableResourceIds.ic_pause,
                downloadAssetInfo.downloadItem.downloadPercentage / 100f,
                indeterminate = true,
            )

            DownloadState.Downloading -> downloadButton.updateProgress(
                labels.getString(LabelStringIds.downloadButtonDownloading),
                DrawableResourceIds.ic_cloud_download,
                downloadAssetInfo.downloadItem.downloadPercentage / 100f,
                indeterminate = true,
            )

            DownloadState.Downloaded -> downloadButton.updateState(
                labels.getString(LabelStringIds.downloadButtonDownloaded),
                DrawableResourceIds.ic_check_circle_outline,
            )

            DownloadState.Failed -> downloadButton.updateState(
                labels.getString(LabelStringIds.downloadButtonFailed),
                DrawableResourceIds.ic_retry,
            )

            else -> downloadButton.updateState(
                labels.getString(LabelStringIds.downloadButtonDownload),
                DrawableResourceIds.ic_download,
            )
        }
        downloadButton.visibility = View.VISIBLE

        // Passing this model tells the listener which episode was tapped. Each bind of a recycled
        // view replaces the earlier listener.
        downloadButton.setOnClickListener {
            listeners.onDownloadButtonClick(this)
        }
    }

    /**
     * Only Downloaded and Expired count as not actionable, so Failed, Paused and queued items are
     * actionable. The result feeds bindCyviZa.
     */
    private fun isActionable(state: DownloadState) =
        state != DownloadState.Downloaded && state != DownloadState.Expired

    private fun bindTile(tile: AbstractEpisodeCell) = with(tile) {
        val downloadButton = findViewById<DownloadButtonComposeView>(CoreViewIds.downloadButton)

        downloadButton?.setViewCompositionStrategy(i3_2.c_2.b)
        if (downloadButton == null) {
            // Skip download button and expired sign if it was unable to get Compose reference
            return@with
        }

        // Hiding the button explicitly matters on a recycled tile, where an earlier downloadable
        // asset left it visible. bindCyviZa is skipped in this case as well.
        if (!downloadAssetInfo.asset.isDownloadable) {
            downloadButton.visibility = View.GONE
            return@with
        }

        downloadButton.visibility = View.VISIBLE
        bindDownloadButton(downloadButton)
        bindCyviZa(
            downloadAssetInfo.asset,
            showWarningState = true,
            isActionable(downloadAssetInfo.downloadItem.state),
        )
    }

    /**
     * bindAsset gets no click listener because taps are handled by the listener set on
     * holder.view. The download button is layered on only after the asset has been bound.
     */
    override fun bind(holder: T) {
        super.bindHolder(holder)

        holder.tile.bindAsset(downloadAssetInfo.asset, ScreenState.Default, clickListener = null)
        bindTile(holder.tile)

        holder.view.setOnClickListener {
            listeners.onTileClick(this, it)
        }

        trackImpression(holder)
    }

    override fun bind(
        holder: T,
        previouslyBoundModel: EpoxyModel<*>,
    ) {
        // Diffing works only against another episode model; for any other previous model the
        // method returns without touching the view.
        previouslyBoundModel as? DownloadEpisodeModel<*> ?: return

        val previousItem = previouslyBoundModel.downloadAssetInfo.downloadItem
        val currentItem = downloadAssetInfo.downloadItem

        // For example, Downloading at 40 and then 55 percent reruns bindTile and moves the button
        // to 0.55. An equal state and percentage leave the button untouched.
        if (previousItem.state != currentItem.state ||
            previousItem.downloadPercentage != currentItem.downloadPercentage
        ) {
            bindTile(holder.tile)
        }

        val previousAsset = previouslyBoundModel.downloadAssetInfo.asset
        val currentAsset = downloadAssetInfo.asset

        if (previousAsset.progress != currentAsset.progress) {
            holder.tile.setProgressValue(currentAsset.progress)
        }

        // This reapplies bindCyviZa with the same fixed warning flag as bindTile, using the
        // actionability of the current state.
        if (previousAsset.availabilityInfo != currentAsset.availabilityInfo) {
            holder.tile.bindCyviZa(
                currentAsset,
                true,
                isActionable(currentItem.state),
            )
        }

        if (previousAsset.size != currentAsset.size) {
            holder.tile.setSizeText(currentAsset.size)
        }
    }

    /**
     * Undoes bind: the tile stops being tracked before its content is cleared.
     */
    fun unbind(holder: T) {
        super.unbindHolder(holder)

        viewImpressionTracker?.untrackView(holder.tile)
        holder.tile.clearCell()
    }

    override fun shouldRetainState() = true

    @Instrumented
    abstract class DownloadEpisodeHolder : BaseEpoxyHolder() {
        /**
         * All binding goes through this view, so each holder must resolve it from its own layout.
         */
        abstract val tile: AbstractEpisodeCell
    }
}
