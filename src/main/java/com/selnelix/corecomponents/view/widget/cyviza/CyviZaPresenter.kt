package com.selnelix.corecomponents.view.widget.cyviza

import app.badge.ObjectToCyviZaConverter
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of [CyviZaListener] that handles mostly the presentation formatter.
 */
@Instrumented
class CyviZaPresenter(
    private val view: CyviZaView2,
    val dispatcherProvider: DispatcherProvider,
    private val converterToUiModel: ObjectToCyviZaConverter
) : CyviZaListener {

    @Instrumented
    interface CyviZaPresenterFactory {
        fun create(view: CyviZaView2): CyviZaPresenter
    }

    /**
     * SupervisorJob keeps one failed setAsset job from cancelling the others; after cancel() the
     * scope accepts no new work.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())

    /**
     * Each call starts its own coroutine, so calls that overlap can finish out of order and the
     * last to finish sets the badge.
     */
    override fun setAsset(asset: Any, fromDownloadUpdate: Boolean, isDownloading: Boolean) {
        scope.launch {
            val uiModel = converterToUiModel.transform(asset)
            val showBadge = computeBadgeVisibility(
                asset,
                fromDownloadUpdate,
                isDownloading
            )

            // The view update runs on the main thread.
            withContext(dispatcherProvider.main()) {
                updateBadge(uiModel.isVisible, uiModel.availabilityInfo, showBadge)
            }
        }
    }

    override fun cancel() {
        scope.cancel()
    }

    /**
     * Computes the visibility of the badge considering the business conditions for having it.
     *
     * @param asset to be presented by the badge
     * @param fromDownloadUpdate clarifies if can be set when any downloading attributes change like download status, progress size or expiration date
     * @param isDownloading indicates whether the asset is downloading
     *
     * @return true if the badge must be shown, false otherwise
     */
    @Suppress("SimpleRedundantLet")
    private fun computeBadgeVisibility(
        asset: Any,
        fromDownloadUpdate: Boolean,
        isDownloading: Boolean
    ) = let {
        // Conditions
        val isSeries = (asset as? CollectionAssetUiModel)?.type?.isSeries() ?: false
        // Series get no badge unless the change comes from a download update.
        val hiddenForSeriesOutsideDownloadUpdate = !fromDownloadUpdate && isSeries
        // Negated condition
        !hiddenForSeriesOutsideDownloadUpdate && (!isSeries || (isSeries && !isDownloading))
    }

    /**
     * Updates the badge view according to the given parameters.
     *
     * @param modelIsShowingBadge flag indicating if the model considers the badge to be shown
     * @param availabilityInfo info about the days left for the asset expiry
     * @param shouldBadgeBeVisible correspond to the business conditions to have a visible badge
     */
    private fun updateBadge(
        modelIsShowingBadge: Boolean,
        availabilityInfo: String?,
        shouldBadgeBeVisible: Boolean
    ) = if (modelIsShowingBadge && shouldBadgeBeVisible && availabilityInfo != null &&
        !availabilityInfo.isBlank()
    ) {
        this.view.setDaysLeft(availabilityInfo)
        this.view.showBadge()
        // Invisible
    } else {
        this.view.hideBadge()
    }

    /**
     * Configure font at attachment time.
     */
    override fun onAttachedToWindow() {
        view.setFontId(R.font.expiration_badge)
    }
}
