/*
 * Binds the call-to-action row of the product page: a watch-now button, a watchlist button, a
 * download button and a download-with-premium button, all inside one ConstraintLayout. The model
 * holds the data and listeners its builder sets. In bind it passes them to its holder in a fixed
 * order: watchlist, then watch-now, then download. The holder hands each button's rendering to the
 * inherited PdpButtonsBinder helpers. On tablets or for upcoming titles, it also rewrites the
 * container's constraints with a ConstraintSet cloned from the current layout. Several layout
 * methods reconnect the same watchlist and download anchors, so whichever one runs last decides
 * where those buttons sit.
 */
package app.pdp4

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.epoxy.BaseHolderModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.hero.CtaButtonsData
import app.pdp.actions.PdpButtonsBinder
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadAvailability
import com.dortano.ui.core.compose.elements.DownloadButtonComposeView
import com.dortano.ui.core.compose.elements.WatchListButtonComposeView
import com.dortano.ui.core.compose.elements.WatchNowButtonComposeView
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.labels.Labels
import ui.legacydialog.R

/**
 * The layout resource goes to the base model. Labels are forwarded to the watchlist and download
 * sections, and feature flags are read only once, in the field below.
 */
internal abstract class ActionButtonsModel(
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
) : BaseHolderModel<ActionButtonsModel.ActionButtonsHolder>(R.layout.cta_buttons) {
    /**
     * Read at construction, so a flag change only affects models created afterwards.
     */
    private val downloadWithPremiumEnabled: Boolean = featureFlags.isEnabled(FeatureFlag.DownloadWithPremiumCTA)

    /**
     * Any of the three data fields may stay null; they are passed on to the holder's section
     * binders as they are.
     */
    var watchlistData: CtaButtonsData.WatchlistData? = null
    var watchNowData: CtaButtonsData.WatchNowData? = null
    var downloadData: CtaButtonsData.DownloadData? = null
    var isUpcoming: Boolean = false
    var isAutoplayOn: Boolean = false
    /**
     * All three listeners are lateinit. Reading one before it is assigned throws
     * UninitializedPropertyAccessException, and bind reads all three whenever isCtaVisible is
     * true.
     */
    lateinit var downloadButtonClickListener: () -> Unit
    lateinit var watchNowClickListener: () -> Unit
    lateinit var watchlistClickListener: () -> Unit
    /**
     * Defaults to false. In that case bind does nothing, and the buttons keep whatever state the
     * layout or an earlier bind left them in.
     */
    var isCtaVisible: Boolean = false

    override fun bind(holder: ActionButtonsHolder) {
        if (isCtaVisible) {
            // isCompact receives the tablet check. downloadData is passed here only to decide
            // whether the watchlist shows its short label.
            holder.bindWatchlistSection(
                watchlistData = watchlistData,
                downloadData = downloadData,
                labels = labels,
                isUpcoming = isUpcoming,
                isAutoplayOn = isAutoplayOn,
                watchlistClickListener = watchlistClickListener,
                isCompact = holder.itemView.context.deviceType().isTablet(),
            )
            // For an upcoming title that has watch-now data, this step also rewrites the
            // container's constraints after the button is bound.
            holder.bindWatchNowSection(
                watchNowData = watchNowData,
                isUpcoming = isUpcoming,
                isAutoplayOn = isAutoplayOn,
                watchNowClickListener = watchNowClickListener,
            )
            // Bound last, so any layout applied from the download hooks runs after the upcoming
            // layout and wins on the anchors both of them reconnect.
            holder.bindDownloadSection(
                data = downloadData,
                labels = labels,
                downloadButtonClickListener = downloadButtonClickListener,
                showDownloadWithPremiumPlus = downloadWithPremiumEnabled,
            )
        }
    }

    /**
     * Views are looked up by id through bind delegates from the base binder. The holder then
     * applies one of three ConstraintSet layouts, depending on device type, upcoming state and
     * which download hook runs.
     */
    internal class ActionButtonsHolder : PdpButtonsBinder() {
        /**
         * Lazy so resources are read only after itemView exists; the pixel value is then cached
         * for the holder's lifetime.
         */
        private val gutterSize by lazy { resolveGutterSize() }

        private val ctaButtonsContainer by bind<ConstraintLayout>(R.id.cta_buttons_container)

        private val watchlistButton by bind<WatchListButtonComposeView>(R.id.watchlist_button)

        private val watchNowButton by bind<WatchNowButtonComposeView>(R.id.watch_now_button)

        private val downloadButton by bind<DownloadButtonComposeView>(R.id.download_button)

        /**
         * Handed to the base binder together with the download button; only its visibility hook is
         * overridden here.
         */
        private val downloadWithPremiumButton by bind<ConstraintLayout>(R.id.download_with_premium_button)

        // Layout for upcoming titles; on tablets watch-now sits beside the watchlist button instead of below it
        private fun applyUpcomingConstraints(isTablet: Boolean) {
            // Cloning copies the container's current constraints, so every anchor not reconnected
            // below keeps its existing value.
            val constraintSet = ConstraintSet()
            constraintSet.clone(ctaButtonsContainer)

            val rootId = ctaButtonsContainer.id
            val watchNowId: Int = watchNowButton.id
            val watchlistId: Int = watchlistButton.id
            val downloadId: Int = downloadButton.id

            with(constraintSet) {
                connect(watchlistId, TOP, rootId, TOP)
                connect(watchlistId, START, rootId, START)
                connect(watchlistId, END, rootId, END)

                // Tablet: watch-now shares the watchlist's top and starts one gutter after the
                // watchlist's end. Phone: watch-now drops one gutter below the watchlist and
                // starts at the container's start.
                if (isTablet) {
                    connect(watchNowId, TOP, watchlistId, TOP)
                    connect(watchNowId, START, watchlistId, END, gutterSize)
                } else {
                    connect(watchNowId, TOP, watchlistId, BOTTOM, gutterSize)
                    connect(watchNowId, START, rootId, START)
                }

                // In both cases watch-now's end meets download's start with one gutter. Download
                // hangs below watch-now and starts where watch-now ends.
                connect(watchNowId, END, downloadId, START, gutterSize)

                connect(downloadId, TOP, watchNowId, BOTTOM)
                connect(downloadId, START, watchNowId, END)
                connect(downloadId, END, rootId, END)

                // Writes the modified constraints back onto the container's children.
                applyTo(ctaButtonsContainer)
            }
        }

        /**
         * Converts the dimension to whole pixels; for example, 8dp at density 2.0 gives 16.
         */
        private fun resolveGutterSize(): Int {
            return itemView.resources.getDimensionPixelSize(R.dimen.cta_buttons_gutter)
        }

        // Watchlist and download buttons side by side below watch-now
        private fun applyDownloadLayout() {
            val constraintSet = ConstraintSet()
            constraintSet.clone(ctaButtonsContainer)
            val rootId = ctaButtonsContainer.id
            val watchNowId: Int = watchNowButton.id
            val watchlistId: Int = watchlistButton.id
            val downloadId: Int = downloadButton.id

            with(constraintSet) {
                // The gutter is set only as the watchlist's end margin, and download's start
                // connects with no margin. The gap between the two buttons is therefore exactly
                // one gutter.
                connect(watchlistId, TOP, watchNowId, BOTTOM)
                connect(watchlistId, START, rootId, START)
                connect(watchlistId, END, downloadId, START, gutterSize)

                connect(downloadId, TOP, watchNowId, BOTTOM)
                connect(downloadId, START, watchlistId, END)
                connect(downloadId, END, rootId, END)

                applyTo(ctaButtonsContainer)
            }
        }

        // Watchlist full width below watch-now, download button below the watchlist button
        private fun applyDownloadWithPremiumLayout() {
            val constraintSet = ConstraintSet()
            constraintSet.clone(ctaButtonsContainer)

            val rootId = ctaButtonsContainer.id
            val watchNowId: Int = watchNowButton.id
            val watchlistId: Int = watchlistButton.id
            val downloadId: Int = downloadButton.id

            with(constraintSet) {
                connect(watchlistId, TOP, watchNowId, BOTTOM)
                connect(watchlistId, START, rootId, START)
                // The explicit 0 margin overrides any end margin left on this anchor, such as the
                // gutter that applyDownloadLayout sets on the same connection.
                connect(watchlistId, END, rootId, END, 0)

                // Download then stacks below the watchlist and spans the container from start to
                // end.
                connect(downloadId, TOP, watchlistId, BOTTOM)
                connect(downloadId, START, rootId, START)
                connect(downloadId, END, rootId, END)

                applyTo(ctaButtonsContainer)
            }
        }

        /**
         * On tablets both Compose buttons get fillMaxWidth, so they fill whatever width their
         * constraints allow. Phones keep the buttons' existing modifier.
         */
        override fun bindView(itemView: View) {
            super.bindView(itemView = itemView)

            val isTablet = itemView.context.deviceType().isTablet()

            if (isTablet) {
                watchNowButton.modifier = Modifier.fillMaxWidth()
                downloadButton.modifier = Modifier.fillMaxWidth()
            }
        }

        /**
         * On tablets the side-by-side layout is applied before the base class binds the download
         * state; phones only get the base behaviour.
         */
        override fun bindDownloadState(
            downloadButton: DownloadButtonComposeView,
            downloadData: CtaButtonsData.DownloadData,
            labels: Labels,
        ) {
            if (downloadButton.context.deviceType().isTablet()) {
                applyDownloadLayout()
            }
            super.bindDownloadState(
                downloadButton = downloadButton,
                downloadData = downloadData,
                labels = labels
            )
        }

        /**
         * On tablets the stacked layout is applied before the base class sets visibility. It
         * reconnects the same watchlist and download anchors as applyDownloadLayout, so it
         * replaces that layout if it runs second.
         */
        override fun setPremiumButtonVisibility(
            downloadWithPremiumButton: ConstraintLayout,
            showDownloadWithPremiumPlus: Boolean,
        ) {
            if (downloadWithPremiumButton.context.deviceType().isTablet()) {
                applyDownloadWithPremiumLayout()
            }
            super.setPremiumButtonVisibility(
                downloadWithPremiumButton = downloadWithPremiumButton,
                showDownloadWithPremiumPlus = showDownloadWithPremiumPlus
            )
        }

        /**
         * Pass-through that supplies the holder's own download and premium views to the base
         * binder.
         */
        fun bindDownloadSection(
            data: CtaButtonsData.DownloadData?,
            labels: Labels,
            downloadButtonClickListener: () -> Unit,
            showDownloadWithPremiumPlus: Boolean,
        ) {
            bindDownloadButton(
                downloadButton = downloadButton,
                downloadWithPremiumButton = downloadWithPremiumButton,
                data = data,
                labels = labels,
                downloadButtonClickListener = downloadButtonClickListener,
                showDownloadWithPremiumPlus = showDownloadWithPremiumPlus,
            )
        }

        fun bindWatchlistSection(
            watchlistData: CtaButtonsData.WatchlistData?,
            downloadData: CtaButtonsData.DownloadData?,
            labels: Labels,
            isUpcoming: Boolean,
            isAutoplayOn: Boolean,
            watchlistClickListener: () -> Unit,
            isCompact: Boolean
        ) {
            // True only on a tablet (isCompact) with an Available download. For example, a phone
            // with Available gives false, and a tablet with null downloadData also gives false.
            val isDownloadAvailable =
                isCompact && downloadData?.availability == DownloadAvailability.Available
            bindWatchlistButton(
                watchlistButton = watchlistButton,
                data = watchlistData,
                isAutoplayOn = isAutoplayOn,
                isUpcoming = isUpcoming,
                showShortLabel = isDownloadAvailable,
                isCompact = isCompact,
                labels = labels,
                watchlistClickListener = watchlistClickListener
            )
        }

        fun bindWatchNowSection(
            watchNowData: CtaButtonsData.WatchNowData?,
            isUpcoming: Boolean,
            isAutoplayOn: Boolean,
            watchNowClickListener: () -> Unit
        ) {
            bindWatchNowButton(
                watchNowButton = watchNowButton,
                data = watchNowData,
                isUpcoming = isUpcoming,
                isAutoplayOn = isAutoplayOn,
                watchNowClickListener = watchNowClickListener
            )

            // The model flag picks this path, and the tablet-style row is chosen by
            // the device type.
            if (isUpcoming && watchNowData != null) {
                // A null watchNowData skips this, leaving the constraints as they were.
                applyUpcomingConstraints(watchNowButton.context.deviceType().isTablet())
            }
        }
    }
}
