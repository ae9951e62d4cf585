/*
 * Holds the call-to-action state as plain values. The outer class has one nullable section per
 * button, plus flags that apply to all buttons. Each nested class is the state of one section.
 * Every field is a val, so any change means a new instance made with copy, and a handler can
 * replace its own section without touching the others.
 */
package app.hero

import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadAvailability
import com.dortano.ui.core.compose.LabelSpec
import pdp.series.Season

/**
 * State of the PDP call-to-action buttons. Each button's part is written by its own handler
 * (watch now, watchlist, download) and the buttons are shown once [isReady] is set.
 */
data class CtaButtonsData(
    val isReady: Boolean = false,
    val watchNow: WatchNowData? = null,
    val watchlist: WatchlistData? = null,
    val downloadCta: DownloadData? = null,
    val series: SeriesData? = null,
    val autoPlayPreviews: Boolean = false,
    val isUpcoming: Boolean = false,
    val selectedSeason: Season? = null,
) {
    /**
     * By default the watch-now section is enabled and shown, but it is neither available nor ready
     * to interact. It has no label and no next episode id.
     */
    data class WatchNowData(
        val labelInfo: LabelSpec? = null,
        val isEnabled: Boolean = true,
        val isAvailable: Boolean = false,
        val shouldShowPremiumStyle: Boolean = false,
        val isReadyToInteract: Boolean = false,
        val shouldShowWatchNowButton: Boolean = true,
        val nextEpId: String? = null,
        val isFullScreenButton: Boolean = false,
        val isUpcoming: Boolean = false,
    )

    /**
     * By default the watchlist section is visible and enabled, not in the watchlist, and not ready
     * to interact.
     */
    data class WatchlistData(
        val isInWatchlist: Boolean = false,
        val isEnabled: Boolean = true,
        val isReadyToInteract: Boolean = false,
        val isSeasonAvodManage: Boolean = false,
        val isVisible: Boolean = true,
    )

    /**
     * By default the download section is enabled but NotAvailable and inactive. It has no state,
     * title or status text, and progress is 0.
     */
    data class DownloadData(
        val isEnabled: Boolean = true,
        val availability: DownloadAvailability = DownloadAvailability.NotAvailable,
        val isReadyToInteract: Boolean = false,
        val state: DownloadItem.DownloadState? = null,
        val progress: Float = 0F,
        val title: String? = null,
        val isActive: Boolean = false,
        val statusText: String? = null,
    )

    /**
     * The series section holds only whether it is ready to interact, which is false by default.
     */
    data class SeriesData(
        val isReadyToInteract: Boolean = false,
    )
}
