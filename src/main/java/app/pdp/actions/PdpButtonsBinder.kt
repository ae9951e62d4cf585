/*
 * Binds call-to-action button views (download, watch now and watchlist) from the matching
 * CtaButtonsData parts, for subclasses of this BaseEpoxyHolder to call. Each bind method sets the
 * enabled state and a click listener that forwards to the passed lambda. Each also sets text,
 * style and visibility as far as its data allows. Null data leaves every button disabled. The
 * download path picks a branch by availability and, when available, hands off to
 * bindDownloadState, which maps the download state to text, icon and progress. bindDownloadState,
 * setPremiumButtonVisibility and hideDownloadButton are open, so subclasses can replace those
 * steps.
 */
package app.pdp.actions

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.constraintlayout.widget.ConstraintLayout
import app.epoxy.BaseEpoxyHolder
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
open class PdpButtonsBinder : BaseEpoxyHolder() {
    protected fun bindDownloadButton(
        downloadButton: DownloadButtonComposeView,
        downloadWithPremiumButton: ConstraintLayout,
        data: CtaButtonsData.DownloadData?,
        labels: Labels,
        downloadButtonClickListener: () -> Unit,
        showDownloadWithPremiumPlus: Boolean,
    ) {
        // Enabled only when data is present and isEnabled is true, so null data leaves the button
        // disabled.
        downloadButton.setState(data?.isEnabled == true)
        // A null availability (no data) falls to the no-op branch, so visibility and text stay as
        // they were set before.
        when (data?.availability) {
            DownloadAvailability.Available -> {
                downloadWithPremiumButton.visibility = View.GONE
                bindDownloadState(
                    downloadButton = downloadButton,
                    downloadData = data,
                    labels = labels,
                )
            }
            // Only the premium button's visibility changes here; the regular download button's
            // visibility and state text are left as they were.
            DownloadAvailability.AvailableWithPremiumPlus -> setPremiumButtonVisibility(
                downloadWithPremiumButton = downloadWithPremiumButton,
                showDownloadWithPremiumPlus
            )
            // The premium button is not touched in this branch, so it keeps its earlier
            // visibility.
            DownloadAvailability.NotAvailable -> hideDownloadButton(downloadButton)
            else -> Unit // no-op
        }
        // The listener is attached for every availability, including NotAvailable and null data.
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
        // Picks the label setter from the LabelSpec subtype; a null spec or any other subtype
        // leaves the current label unchanged.
        when (val labelSpec = data?.labelInfo) {
            is LabelSpec.LabelWithString -> {
                watchNowButton.setLabelString(labelSpec.labelStringResId)
            }
            is LabelSpec.LabelWithSeasonAndEpisode -> {
                watchNowButton.setLabelFromResources(
                    stringResId = labelSpec.labelStringResId,
                    accessibilityStringResId = labelSpec.accessibilityLabelStringResId,
                    season = labelSpec.seasonNumber,
                    episode = labelSpec.episodeNumber,
                )
            }
            is LabelSpec.LabelWithSeasonAndEpisodeV2 -> {
                // Same inputs as the previous branch, but requests label version 2.
                watchNowButton.setLabelFromResources(
                    stringResId = labelSpec.labelStringResId,
                    accessibilityStringResId = labelSpec.accessibilityLabelStringResId,
                    season = labelSpec.seasonNumber,
                    episode = labelSpec.episodeNumber,
                    labelVersion = 2,
                )
            }
            is LabelSpec.LabelKeyWithSeasonAndEpisode -> {
                // Passes label keys rather than string resource ids.
                watchNowButton.setLabelKeys(
                    labelKey = labelSpec.labelKey,
                    accessibilityLabelKey = labelSpec.accessibilityLabelKey,
                    season = labelSpec.seasonNumber,
                    episode = labelSpec.episodeNumber,
                )
            }
            else -> Unit // no-op
        }
        watchNowButton.setState(data?.isEnabled == true)
        // Checked in order: available and not upcoming gives premium, else upcoming with autoplay
        // gives secondary dark, else primary. Example: isAvailable true, isUpcoming true and
        // isAutoplayOn false fails both earlier cases and gets primary.
        when {
            data?.isAvailable == true && !isUpcoming -> {
                watchNowButton.applyPremiumStyle()
            }
            isUpcoming && isAutoplayOn -> {
                watchNowButton.applySecondaryDarkStyle()
            }
            else -> {
                watchNowButton.applyPrimaryStyle()
            }
        }
        // A null flag, or null data, leaves the current visibility as it is rather than hiding the
        // button.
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
        // showShortLabel takes priority over the watchlist state, so the short label is the same
        // whether or not the item is in the watchlist.
        val labelWatchlist = when {
            showShortLabel -> LabelStringIds.myStuffButton
            data?.isInWatchlist == true -> LabelStringIds.myStuffInWatchlistLabel
            else -> LabelStringIds.myStuffNotInWatchlistLabel
        }
        // The button may be null; the label id is still resolved, but every view step below is
        // skipped then.
        watchlistButton?.let { button ->
            button.setText(labels.getFormattedString(labelWatchlist))
            if (isUpcoming && isAutoplayOn) {
                button.showPrimary()
            } else {
                button.showSecondaryDark()
            }
        }
        // Icon and content description both follow isInWatchlist as it was at bind time; null data
        // counts as not in the watchlist.
        val cdKeys = if (data?.isInWatchlist == true) {
            watchlistButton?.setIconPainter(DrawableResourceIds.myStuffAddedIcon)
            LabelStringIds.myStuffAdded
        } else {
            watchlistButton?.setIconPainter(DrawableResourceIds.myStuffAddIcon)
            LabelStringIds.myStuffNotAdded
        }
        watchlistButton?.setContentDescription(labels.getFormattedString(cdKeys))

        watchlistButton?.setState(data?.isEnabled == true)
        watchlistButton?.setOnClickListener {
            // The announcement uses the state captured at bind time, before the click could change
            // it, so it announces the opposite of that value.
            watchlistClickListener()
            announceWatchlistState(watchlistButton, data?.isInWatchlist != true, labels)
        }

        // The tag differs between the add and remove forms; null data gets the add tag.
        val testTag = if (data?.isInWatchlist == true) {
            "remove-from-my-stuff-button"
        } else {
            "add-to-my-stuff-button"
        }
        watchlistButton?.let { button ->
            val modifier = Modifier.testTag(testTag)
            // Compact layouts stretch the button to full width; the test tag is applied either
            // way.
            button.setModifier(if (isCompact) modifier.fillMaxWidth() else modifier)
        }
        // Visible by default: only an explicit isVisible of false hides it, and null data keeps it
        // shown.
        watchlistButton?.visibility = if (data?.isVisible ?: true) View.VISIBLE else View.GONE
    }

    private fun announceWatchlistState(
        watchlistButton: WatchListButtonComposeView?,
        isInWatchlist: Boolean?,
        labels: Labels,
    ) {
        // Only an explicit true picks the added announcement; false and null both pick removed.
        val textId = if (isInWatchlist == true) {
            LabelStringIds.myStuffAddedAnnouncement
        } else {
            LabelStringIds.myStuffRemovedAnnouncement
        }
        watchlistButton?.announceForAccessibility(labels.getFormattedString(textId))
    }

    /**
     * Being open, this can be overridden by subclasses; within this class it is called from
     * bindDownloadButton only for the Available case.
     */
    open fun bindDownloadState(
        downloadButton: DownloadButtonComposeView,
        downloadData: CtaButtonsData.DownloadData,
        labels: Labels,
    ) {
        // Downloading, Initialising, Queued and Paused show a loading indicator, but only
        // Downloading and Paused pass progress. Downloaded and Failed show result icons without
        // loading, and any other state falls back to the plain download call to action.
        when (downloadData.state) {
            DownloadItem.DownloadState.Downloading -> {
                downloadButton.updateState(
                    newText = labels.getFormattedString(LabelStringIds.downloading),
                    newIconDraw = DrawableResourceIds.downloadIcon,
                    newProgress = downloadData.progress,
                    newIsLoading = true,
                )
            }
            // Initialising is shown the same as Queued, with no progress value passed.
            DownloadItem.DownloadState.Initialising,
            DownloadItem.DownloadState.Queued -> {
                downloadButton.updateState(
                    newText = labels.getFormattedString(LabelStringIds.queued),
                    newIconDraw = DrawableResourceIds.downloadIcon,
                    newIsLoading = true,
                )
            }
            DownloadItem.DownloadState.Paused -> {
                downloadButton.updateState(
                    newText = labels.getFormattedString(LabelStringIds.paused),
                    newIconDraw = DrawableResourceIds.pauseIcon,
                    newProgress = downloadData.progress,
                    newIsLoading = true,
                )
            }
            DownloadItem.DownloadState.Downloaded -> {
                downloadButton.updateState(
                    newText = labels.getFormattedString(LabelStringIds.downloaded),
                    newIconDraw = DrawableResourceIds.successIcon,
                )
            }
            DownloadItem.DownloadState.Failed -> {
                downloadButton.updateState(
                    newText = labels.getFormattedString(LabelStringIds.failed),
                    newIconDraw = DrawableResourceIds.errorFilledIcon,
                )
            }
            else -> {
                downloadButton.updateState(
                    newText = labels.getFormattedString(LabelStringIds.downloadCta),
                    newIconDraw = DrawableResourceIds.downloadIcon,
                )
            }
        }

        // Set explicitly because hideDownloadButton sets it to GONE and nothing else in
        // bindDownloadButton sets it back.
        downloadButton.visibility = View.VISIBLE
        // Screen readers get the download call-to-action label followed by statusText, joined by a
        // comma and space, whichever state text is shown on the button.
        downloadButton.setContentDescription(
            labels.getFormattedString(LabelStringIds.downloadCta) + ", " + downloadData.statusText)
    }

    open fun setPremiumButtonVisibility(
        downloadWithPremiumButton: ConstraintLayout,
        showDownloadWithPremiumPlus: Boolean
    ) {
        // Shown only when the flag is true; otherwise GONE, so it takes no layout space.
        downloadWithPremiumButton.visibility = if (showDownloadWithPremiumPlus) View.VISIBLE else View.GONE
    }

    /**
     * Open, so subclasses may handle NotAvailable differently; the default uses GONE rather than
     * INVISIBLE.
     */
    open fun hideDownloadButton(downloadButton: DownloadButtonComposeView) {
        downloadButton.visibility = View.GONE
    }
}
