package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dortano.legacy.monolith.pdp.epoxy.PdpEpoxyController
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel

/**
 * Fragment whose PdpEpoxyCallbackImpl routes epoxy events to fragment handlers and to the view
 * model.
 */
class PdpFragment : Fragment() {

    /**
     * Resolved lazily on first access, so any PdpEpoxyCallbackImpl must be created after the
     * fragment is attached, since binding _viewModel::restartTrailer reads it.
     */
    private val _viewModel: PdpViewModel by viewModels()

    // Callbacks handed to the epoxy controller, bound once when the listener is created.
    inner class PdpEpoxyCallbackImpl: PdpEpoxyController.PdpListeners {
        // Primary CTA triggers the download handler, secondary watch-now, tertiary watchlist.
        override val onCtaPrimaryClick: () -> Unit = ::downloadButtonClickListener
        override val onHeroMetadataAction: () -> Unit = ::titleDisplayedListener
        override val onCtaSecondaryClick: () -> Unit = ::watchNowButtonClickHandler
        override val onCollectionsAction: () -> Unit = ::tabsClickListener
        override val onHeroActionClick: () -> Unit = ::titleClickListener
        override val onCollectionsPageChanged: (Int) -> Unit = ::updateTrailerAspectRatio
        override val onTabSelected: (Int) -> Unit = ::isCollectionsPartiallyVisibleListener
        override val onLoadingHidden: () -> Unit = ::hideLoading
        // Bound to the view model instance current at creation; a later listener instance binds
        // afresh.
        override val onTrailerClick: () -> Unit = _viewModel::restartTrailer
        override val onCtaTertiaryClick: () -> Unit = ::watchlistButtonClickHandler
        override val onScrollEnabled: () -> Unit = ::landscapeEnableScroll
        override val onTitleLogoVisibilityChanged: (Boolean) -> Unit = _viewModel::onSponsorImageEvent
    }

}
