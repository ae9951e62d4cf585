package app.pdp.actions

import android.view.View
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.constraintlayout.widget.ConstraintLayout
import pdpbase.DebugEventListener
import app.hero.CtaButtonsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadAvailability
import com.dortano.ui.core.compose.LabelSpec
import com.dortano.ui.core.compose.elements.DownloadButtonComposeView
import com.dortano.ui.core.compose.elements.WatchListButtonComposeView
import com.dortano.ui.core.compose.elements.WatchNowButtonComposeView
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import drawableres.DrawableResourceIds

@Instrumented
open class PdpButtonsBinder : DebugEventListener() {
    protected fun bindDownloadButton(
        downloadButton: DownloadButtonComposeView,
        downloadWithPremiumButton: ConstraintLayout,
        data: CtaButtonsData.DownloadData?,
        labels: Labels,
        downloadButtonClickListener: () -> Unit,
        showDownloadWithPremiumPlus: Boolean,
    ) {
        downloadButton.setState(data?.isActive == true)
        // A null data or unknown availability falls to the no-op branch, so both buttons keep
        // whatever visibility they already had.
        when (data?.availability) {
            DownloadAvailability.Available -> {
                downloadWithPremiumButton.visibility = View.GONE
                bindDownloadState(
                    downloadButton = downloadButton,
                    downloadData = data,
                    labels = labels,
                )
            }
            // The download button itself is left untouched here; only the premium button's
            // visibility follows the flag.
            DownloadAvailability.AvailableWithPremiumPlus -> setPremiumButtonVisibility(
                downloadWithPremiumButton = downloadWithPremiumButton,
                showDownloadWithPremiumPlus
            )
            DownloadAvailability.NotAvailable -> hideDownloadButton(downloadButton)
            else -> Unit // no-op
        }
        // The click listener is set on every bind, regardless of availability, replacing any
        // earlier one.
        downloadButton.setOnClickListener {
            downloadButtonClickListener.invoke()
        }
    }

    protected fun bindWatchNowButton(
        watchNowButton: WatchNowButtonComposeView,
        data: CtaButtonsData.WatchNowData?,
        isUpcoming: Boolean,
        isAutoplayOn: Boolean,
        watchNowClickListener: () -> Unit,
    ) {
        // A null data or label spec leaves the previous label in place rather than clearing it.
        when (val labelSpec = data?.labelInfo) {
            is LabelSpec.LabelWithString -> {
                watchNowButton.setLabelString(labelSpec.labelStringResId)
            }
            is LabelSpec.LabelWithSeasonAndEpisode -> {
                watchNowButton.applyLabels(
                    labelStringResId = labelSpec.labelStringResId,
                    labelContentDescription = labelSpec.accessibilityLabelStringResId,
                    season = labelSpec.seasonNumber,
                    episode = labelSpec.episodeNumber,
                )
            }
            is LabelSpec.LabelWithSeasonAndEpisodeV2 -> {
                watchNowButton.setLabelFromResources(
                    labelStringResId = labelSpec.labelStringResId,
                    labelContentDescription = labelSpec.accessibilityLabelStringResId,
                    season = labelSpec.seasonNumber,
                    episode = labelSpec.episodeNumber,
                    labelFormat = 2,
                )
            }
            is LabelSpec.LabelKeyWithSeasonAndEpisode -> {
                watchNowButton.setLabelKeys(
                    labelKey = labelSpec.labelKey,
                    labelContentDescriptionKey = labelSpec.accessibilityLabelKey,
                    season = labelSpec.seasonNumber,
                    episode = labelSpec.episodeNumber,
                )
            }
            else -> Unit // no-op
        }
        watchNowButton.setState(data?.isEnabled == true)
        // Order matters: an available, not upcoming title always gets the available style, even
        // with autoplay on.
        when {
            data?.isAvailable == true && !isUpcoming -> {
                watchNowButton.applyAvailableStyle()
            }
            isUpcoming && isAutoplayOn -> {
                watchNowButton.applySecondaryDarkStyle()
            }
            else -> {
                watchNowButton.applyPrimaryStyle()
            }
        }
        // A null visibility flag leaves the current visibility unchanged, unlike the watchlist
        // button, which defaults to visible.
        data?.shouldShowWatchNowButton?.let { isVisible ->
            watchNowButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        watchNowButton.setOnClickListener {
            watchNowClickListener.invoke()
        }
    }

    protected fun bindWatchlistButton(
        watchlistButton: WatchListButtonComposeView?,
        data: CtaButtonsData.WatchlistData?,
        isAutoplayOn: Boolean,
        isUpcoming: Boolean,
        showShortLabel: Boolean,
        isCompact: Boolean,
        labels: Labels,
        watchlistClickListener: () -> Unit,
    ) {
        // The short label wins over the watchlist state, so with showShortLabel the text no longer
        // shows whether the item is saved.
        val labelWatchlist = when {
            showShortLabel -> LabelStringIds.watchlistShortLabel
            data?.isInWatchlist == true -> LabelStringIds.inWatchlistLabel
            else -> LabelStringIds.notInWatchlistLabel
        }
        watchlistButton?.let { button ->
            button.text = labels.getFormattedString(labelWatchlist)
            // Styles are the reverse of the watch now button: upcoming with autoplay gets primary
            // here, secondary dark otherwise.
            if (isUpcoming && isAutoplayOn) {
                button.showPrimary()
            } else {
                button.showSecondaryDark()
            }
        }
        // Icon and content description both follow the state at bind time; a null state counts as
        // not in the watchlist.
        val cdKeys = if (data?.isInWatchlist == true) {
            watchlistButton?.setIconPainter(DrawableResourceIds.checkIcon)
            LabelStringIds.inWatchlistContentDescription
        } else {
            watchlistButton?.setIconPainter(DrawableResourceIds.addIcon)
            LabelStringIds.notInWatchlistContentDescription
        }
        watchlistButton?.contentDescription = labels.getFormattedString(cdKeys)

        watchlistButton?.setState(data?.isEnabled == true)
        watchlistButton?.setOnClickListener {
            // The announcement uses the state captured at bind time, before the click could change
            // it, so it reflects the old value.
            watchlistClickListener()
            announceWatchlistState(watchlistButton, data?.isInWatchlist, labels)
        }

        // The test tag names the action a tap performs, so it is the opposite of the current
        // state.
        val testTag = if (data?.isInWatchlist == true) {
            "remove-from-my-stuff-button"
        } else {
            "add-to-my-stuff-button"
        }
        watchlistButton?.let { button ->
            val modifier = Modifier.testTag(testTag)
            button.setModifier(if (isCompact) modifier.h() else modifier)
        }
        // A null data or null flag shows the button.
        watchlistButton?.visibility = if (data?.isVisible ?: true) View.VISIBLE else View.GONE
    }

    private fun announceWatchlistState(
        watchlistButton: WatchListButtonComposeView?,
        isInWatchlist: Boolean?,
        labels: Labels,
    ) {
        val textId = if (isInWatchlist == true) {
            LabelStringIds.inWatchlistAnnouncement
        } else {
            LabelStringIds.notInWatchlistAnnouncement
        }
        watchlistButton?.announceForAccessibility(labels.getFormattedString(textId))
    }

    open fun bindDownloadState(
        downloadButton: DownloadButtonComposeView,
        downloadData: CtaButtonsData.DownloadData,
        labels: Labels,
    ) {
        // Only Downloading and Paused pass progress; queued and initialising show the downloading
        // icon without it.
        when (downloadData.state) {
            DownloadItem.DownloadState.Downloading -> {
                downloadButton.updateState(
                    label = labels.getFormattedString(LabelStringIds.downloadingLabel),
                    icon = DrawableResourceIds.downloadingIcon,
                    progress = downloadData.progress,
                    isDownloading = true,
                )
            }
            DownloadItem.DownloadState.Initialising,
            DownloadItem.DownloadState.Queued -> {
                downloadButton.setLabelAndIcon(
                    label = labels.getFormattedString(LabelStringIds.downloadQueuedLabel),
                    icon = DrawableResourceIds.downloadingIcon,
                    isDownloading = true,
                )
            }
            DownloadItem.DownloadState.Paused -> {
                downloadButton.updateState(
                    label = labels.getFormattedString(LabelStringIds.downloadPausedLabel),
                    icon = DrawableResourceIds.pausedIcon,
                    progress = downloadData.progress,
                    isDownloading = true,
                )
            }
            DownloadItem.DownloadState.Downloaded -> {
                downloadButton.setLabelAndIcon(
                    label = labels.getFormattedString(LabelStringIds.downloadedLabel),
                    icon = DrawableResourceIds.checkIcon,
                )
            }
            DownloadItem.DownloadState.Failed -> {
                downloadButton.setLabelAndIcon(
                    label = labels.getFormattedString(LabelStringIds.downloadFailedLabel),
                    icon = DrawableResourceIds.failedIcon,
                )
            }
            else -> {
                downloadButton.setLabelAndIcon(
                    label = labels.getFormattedString(LabelStringIds.downloadLabel),
                    icon = DrawableResourceIds.downloadIcon,
                )
            }
        }

        // Made visible here because hideDownloadButton may have hidden it on an earlier bind.
        downloadButton.visibility = View.VISIBLE
        // With statusText "2 of 5 MB" this reads as the description label, a comma, then "2 of 5
        // MB"; a null statusText is appended as the text "null".
        downloadButton.contentDescription =
            labels.getFormattedString(LabelStringIds.downloadContentDescription) + ", " + downloadData.statusText
    }

    open fun setPremiumButtonVisibility(
        downloadWithPremiumButton: ConstraintLayout,
        showDownloadWithPremiumPlus: Boolean
    ) {
        downloadWithPremiumButton.visibility = if (showDownloadWithPremiumPlus) View.VISIBLE else View.GONE
    }

    open fun hideDownloadButton(downloadButton: DownloadButtonComposeView) {
        downloadButton.visibility = View.GONE
    }
}
