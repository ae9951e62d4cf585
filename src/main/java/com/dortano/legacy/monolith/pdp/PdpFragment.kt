/*
 * Drives a product page screen: one activity-scoped page view model plus fragment-scoped watchlist
 * and download-button view models feed observed state into an epoxy controller, a snapping
 * recycler with a hero area and a collections area, and a pager of collection tabs. State flows
 * one way: each observer hands the state's one-shot events to a handler once, and user actions go
 * back to the view models or into typed navigation intents. The lazily built hero player, pager
 * and tab fragments live as long as the fragment, while listeners and observers are tied to the
 * view and set up in onViewCreated.
 */
package com.dortano.legacy.monolith.pdp

import javax.inject.Inject
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.util.Consumer
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import provider.ConfigsProvider
import app.appinfo.BrandInfo
import app.appinfo.DeviceInfo
import app.appinfo.FlaggedLabel
import app.appinfo.ScreenInfo
import appinfo.isLandscape
import drawermenuapi.ChromecastDrawerMenuHandler
import app.playback.actions.LifecycleBinder
import app.cast.model.ConnectionState
import pdp.series.CollectionsTabType
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.galratec.analytics.sponsortracking.SponsorTrackingTracker
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.accessibility.ui.extensions.createAndroidAccessibilityManager
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityEventListener
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuController
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerResultRegistrar
import com.dortano.feature.entitlementsrefresh.EntitlementsRefreshManager
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadDrawerMenuFragment
import com.dortano.legacy.monolith.pdp.BottomTabAdapter.BottomTab
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonViewModel
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonState
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistViewModel
import com.dortano.legacy.monolith.pdp.epoxy.PdpEpoxyCallback
import com.dortano.legacy.monolith.pdp.epoxy.PdpEpoxyController
import com.dortano.legacy.monolith.pdp.epoxy.TabSelectionManager
import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyPlayerView
import com.dortano.legacy.monolith.pdp.viewmodel.VelletixLiveNavigationParams
import com.dortano.legacy.monolith.pdp.viewmodel.PdpEpisodesViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.ui.binding.PdpLayoutBinding
import downloads.menu.DownloadItemUiModel
import app.features.FeatureFlags
import kotlin.math.abs
import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.launch
import com.dortano.legacy.monolith.R
import ui.legacydialog.SimpleAlertDialogFragment
import ui.legacydialog.SimpleAlertDialogFragment.LegacyDialogButton
import pdpanimation.animateToolbarsIn
import pdpanimation.animateToolbarsOut
import app.home.HomeTab
import app.home.ScrollListener
import app.collection.model.CollectionsData
import app.hero.CtaButtonsData
import app.hero.HeroMetadata
import app.hero.UhdBadgesProperties
import deeplink2.ItemBasicDetailsRepository
import playback.session2.PlaybackState
import playback.events.PlaybackLifecycleListener
import playback.events.PlaybackStateListener
import app.lifecycle.LifecycleBoundGuard
import app.availability.Availability
import app.analytics.event.PdpAnalyticsEvent.TrailerStatus.TrailerEventType
import upsell.ixvirix.UpsellIxviRixIntentParams

class PdpFragment : PdpThirdFragmentBase(R.layout.pdp_layout), ScrollListener {
    /**
     * Same class and same activity scope as pdpViewModel, so both properties resolve to one shared
     * view model instance; this one is used only inside the epoxy callbacks.
     */
    private val _viewModel: PdpViewModel by activityViewModels()

    // Callbacks handed to the epoxy controller, bound once when the listener is created.
    inner class PdpEpoxyCallbackImpl: PdpEpoxyController.PdpListeners {
        // Each member returns a bound function reference, so the controller calls straight into
        // this fragment's private handlers or the view model without further wrapping.
        override fun onCtaPrimaryClick(): () -> Unit = ::downloadButtonClickListener
        override fun onHeroMetadataAction(): () -> Unit = ::titleDisplayedListener
        override fun onCtaSecondaryClick(): () -> Unit = ::watchNowButtonClickHandler
        override fun onCollectionsAction(): () -> Unit = ::tabsClickListener
        override fun onHeroActionClick(): () -> Unit = ::titleClickListener
        override fun onCollectionsPageChanged(): (Int) -> Unit = ::updateTrailerAspectRatio
        override fun onTabSelected(): (Int) -> Unit = ::isCollectionsPartiallyVisibleListener
        override fun onLoadingHidden(): () -> Unit = ::hideLoading
        override fun onTrailerClick(): () -> Unit = _viewModel::restartTrailer
        override fun onCtaTertiaryClick(): () -> Unit = ::watchlistButtonClickHandler
        override fun onScrollEnabled(): () -> Unit = ::landscapeEnableScroll
        override fun onTitleLogoVisibilityChanged(): (Boolean) -> Unit = _viewModel::onSponsorImageEvent
    }

    // The epoxy listeners' targets: the CTAs' clicks, the hero title's display and click, the
    // collections' tabs and height, and the landscape scroll.
    private fun downloadButtonClickListener() = downloadsDelegate.onClick()

    /**
     * Marks the hero title as shown once the controller reports it has been displayed.
     */
    private fun titleDisplayedListener() = pdpViewModel.setTitleDisplayed()

    private fun watchNowButtonClickHandler() = onPlayButtonClicked()

    private fun tabsClickListener() = selectCollectionsTab()

    private fun titleClickListener() = showMoreInfo()

    /**
     * Despite the listener's name, this only recomputes whether scrolling down is allowed from the
     * given visible height.
     */
    private fun isCollectionsPartiallyVisibleListener(heightVisible: Int) = updateScrollDownEnabled(heightVisible)

    private fun watchlistButtonClickHandler() = onWatchlistButtonClicked()

    /**
     * Wired to the controller's scroll-enable callback; in portrait it does nothing and leaves the
     * current setting as it is.
     */
    private fun landscapeEnableScroll() {
        // Scrolling down is on again in landscape but for tablets, where it stays off.
        if (configurationInfo.isLandscape()) binding.snapRecycler.setIsScrollDownEnabled(!requireContext().getDeviceType().isTablet)
    }

    /**
     * Shared with the hosting activity, so its state survives view recreation and is what every
     * observer in this fragment reads.
     */
    private val pdpViewModel: PdpViewModel by activityViewModels()

    private val episodesViewModel: PdpEpisodesViewModel by activityViewModels()

    /**
     * Scoped to this fragment rather than the activity, so watchlist state is not shared with
     * other fragments.
     */
    private val watchlistDelegate: WatchlistViewModel by viewModels()

    private val downloadsDelegate: PdpDownloadButtonViewModel by viewModels()

    /**
     * Starts true and is set false after the first stop report in the trailer listener; nothing
     * shown sets it back, so only the first playback session of this fragment instance is
     * reported.
     */
    private var isTrackingPlayback = true

    /**
     * Pixel height of a toolbar, used as the slide distance for the toolbar animations and the
     * collections toolbar's starting offset.
     */
    private val toolbarHeight by lazy { readToolbarHeight() }

    private val pdpAdapter by lazy { BottomTabAdapter(this) }

    /**
     * The hero player view and the pager below are created from the context on first use and then
     * kept for the life of the fragment, not rebuilt with the view.
     */
    private val heroView by lazy { PdpEpoxyPlayerView(requireContext()) }

    private val collectionsPager by lazy { ViewPager2(requireContext()) }

    /**
     * The episodes tab fragment, created once and reused each time the tab list is rebuilt.
     */
    private val episodesState by lazy { createEpisodesState() }

    /**
     * Both collection fragments share one factory and route item clicks back through
     * onCollectionItemClicked.
     */
    private val extrasCollection by lazy {
        createCollectionState(CollectionsTabType.EXTRAS)
    }
    private val moreLikeThisCollection by lazy {
        createCollectionState(CollectionsTabType.MORE_LIKE_THIS)
    }

    /**
     * Pager page to restore when tabs are rebuilt; seeded from the saved bundle and updated
     * whenever a tab is chosen.
     */
    private var selectedCollectionTab: Int = 0

    /**
     * Built on first use, which first happens in onViewCreated, so the injected fields it reads
     * must already be set by then.
     */
    private val epoxyController by lazy {
        PdpEpoxyController(
            configurationInfo = configurationInfo,
            playerView = heroView,
            viewPager = collectionsPager,
            bottomTabAdapter = pdpAdapter,
            deviceInfo = deviceInfo,
            tabSelectedManager = tabSelectedManager,
            listeners = object : PdpEpoxyCallback, PdpEpoxyController.PdpListeners by PdpEpoxyCallbackImpl() {
                // Called when the hero image has loaded; hides the loading view only for the one
                // brand value checked in showLoadingIfAmazon.
                override fun onHeroImageLoaded() = showLoadingIfAmazon()

                override fun onHeroVisibleHeightChanged(heightVisible: Int) = updateScrollDownEnabled(heightVisible)

                override fun onHeroHeightMeasured(heroHeight: Int) = updateTrailerAspectRatio(heroHeight)

                // A downloads click from the controller opens the downloads destination through
                // navigateToPlayer.
                override fun onDownloadsClicked() = navigateToPlayer()

                override fun onCollectionsTabSelected() = selectCollectionsTab()

                override fun onWatchLiveClicked() = onWatchLiveSelected()

                override fun onMoreInfoClicked() = showMoreInfo()

                override fun onPlayClicked() = onPlayButtonClicked()

                override fun onWatchlistClicked() = onWatchlistButtonClicked()
            },
            configs = configs,
            featureFlags = featureFlags,
            labels = labels,
            buildInfo = buildInfo,
        )
    }

    /**
     * Set in onStop and read in onResume, so the view model learns when a resume follows a full
     * stop rather than only a pause.
     */
    private var wasStopped = false

    /**
     * Assigned in onViewCreated before any observer that can call handleDownloadsActionsState is
     * attached.
     */
    private lateinit var downloadsActionsMenuDialog: ActionsMenuController

    /**
     * Kept as a field so the same instance can be removed in onDestroyView after being added in
     * onCreateView.
     */
    private val newIntentListener = Consumer<Intent> { newIntent: Intent ->
        handleNewIntent(newIntent)
    }

    // region ScrollListener
    override fun onStarted() {
        // A fling up reports the hero area as the target, and onStopped below reports the
        // collections area; both pass whether the device is a tablet.
        pdpViewModel.onAreaFling(HomeTab.HERO, requireContext().getDeviceType().isTablet)
    }

    override fun onStopped() {
        // Also called directly by the scroll listener and by selectCollectionsTab to move the page
        // toward the collections area.
        pdpViewModel.onAreaFling(HomeTab.COLLECTIONS, requireContext().getDeviceType().isTablet)
    }
    // endregion

    // region navigation

    private fun navigateToPlayer() {
        // Each navigate* helper only wraps its argument in a PdpNavigation value; the navigator
        // decides what screen that opens.
        navigate(PdpNavigation.OpenDownloads)
    }

    private fun navigateToHome() {
        navigate(PdpNavigation.OpenFixBilling)
    }

    private fun navigateToPlans() {
        navigate(PdpNavigation.OpenMyAccount)
    }

    private fun navigateToPaywall(paywallParams: PaywallIntentParams) {
        navigate(PdpNavigation.OpenPaywall(paywallParams))
    }

    private fun navigateToItem(item: ItemBasicDetails) {
        navigate(PdpNavigation.OpenPdp(item))
    }

    private fun navigateToCollectionAsset(asset: CollectionAssetUiModel) {
        navigate(PdpNavigation.OpenPdp(asset))
    }

    private fun navigateToVideo(videoMetadata: VideoMetaData) {
        // The hero's player gives up the app's one player controller before the player screen
        // makes its own (the page stops only once that screen shows).
        heroView.release()
        // Sent after the release so the hero view no longer holds playback when the player screen
        // starts.
        navigate(PdpNavigation.OpenPlayer(videoMetadata = videoMetadata))
    }

    private fun navigateToCampaignAsset(asset: CollectionAssetUiModel) {
        // A missing asset id is passed on as an empty string rather than dropping the navigation.
        val id = asset.id ?: ""
        navigate(PdpNavigation.OpenPlaylist(id, asset.groupCampaign))
    }

    private fun navigateToUpsell(params: UpsellIxviRixIntentParams) {
        navigate(PdpNavigation.OpenUpsell(params))
    }

    private fun navigateToAssetUuid(assetUuid: String) {
        navigate(PdpNavigation.OpenShareContentSheet(assetUuid))
    }

    private fun showDownloadsActionsMenu(model: DownloadItemUiModel) {
        val context = requireContext()
        // Anchors the menu to the root of the activity's content view rather than to this
        // fragment's layout.
        val root = requireActivity().window.decorView.findViewById<View>(android.R.id.content)!!.rootView
        downloadsActionsMenuDialog.show(
            context = context,
            view = root,
            actionsMenuUiModel = model,
            onCallToActionsClick = { contentId, type -> pdpViewModel.onContentAction(contentId.value, type) },
            onDismiss = { pdpViewModel.clearActionsMenu() },
        )
    }

    private fun openDownloadDrawer(item: DownloadItem) {
        // Checking for an existing fragment by tag keeps repeated events from stacking a second
        // drawer on top of the first.
        val tag = "PDP_DOWNLOAD_DRAWER_MENU_DIALOG_TAG"
        if (parentFragmentManager.findFragmentByTag(tag) == null) {
            DownloadDrawerMenuFragment.newInstance(item).show(parentFragmentManager, tag)
        }
    }

    private fun startDownloadQualityPicker(details: ItemBasicDetails) {
        val itemDownloadId = details.itemDownloadId ?: ""
        // Registers result callbacks under the item's download id as request key; the view model
        // gets the chosen bit rate, type and remember flag, or a cancel for the same item.
        qualityPickerHandler.register(
            requestKey = itemDownloadId,
            onDownloadAction = { selection ->
                pdpViewModel.onQualitySelected(
                    details,
                    selection.selectedBitRate,
                    selection.selectedType,
                    selection.isRemember,
                )
            },
            onCancelAction = { pdpViewModel.onQualityPickerCancelled(details) },
        )
    }

    /**
     * Reached from the download button's download action; it only forwards the item to the view
     * model's asset click handling.
     */
    private fun deleteDownload(item: ItemBasicDetails) {
        pdpViewModel.onAssetClicked(item)
    }
    // endregion

    private fun getMinHeroHeight() = resources.getDimensionPixelSize(R.dimen.pdp_min_hero_height)

    /**
     * Fits the trailer to the screen width over the hero height minus its bottom padding, but
     * never narrower than 16:9. Example: width 2000, hero 800, padding 100 gives 2000/700 ≈ 2.86,
     * which is kept; width 1200 gives ≈ 1.71, so 16/9 ≈ 1.78 wins.
     */
    private fun calculateTrailerAspectRatio(heroHeight: Int): Float {
        val width = resources.displayMetrics.widthPixels
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.pdp_hero_bottom_padding)
        val height = (heroHeight - paddingBottom)
        return max(width.toFloat() / height.toFloat(), 16f / 9f)
    }

    /**
     * Only tablets fit the ratio to the measured hero; phones always use a fixed 16:9.
     */
    private fun updateTrailerAspectRatio(heroHeight: Int) {
        val aspectRatio = if (requireContext().getDeviceType().isTablet) {
            calculateTrailerAspectRatio(heroHeight)
        } else {
            16f / 9f
        }
        epoxyController.setTrailerContainerAspectRatio(aspectRatio)
    }

    private fun createEpisodesState() = PdpListFragment()

    /**
     * Any action other than Open hides the menu content, so closing needs no separate case.
     */
    private fun handleDownloadsActionsState(actionsMenuState: ActionsMenuAction) {
        if (actionsMenuState is ActionsMenuAction.Open) {
            showDownloadsActionsMenu(actionsMenuState.actionsMenuUiModel)
            return
        }
        downloadsActionsMenuDialog.hideContent()
    }

    /**
     * Hands the newly loaded item to both fragment-scoped delegates so their buttons act on it.
     */
    private fun addToWatchlistAndDownloads(item: ItemBasicDetails) {
        watchlistDelegate.setItemDetails(item)
        downloadsDelegate.setAssetToDownload(item)
    }

    private fun onCollectionItemClicked(
        type: CollectionsTabType,
        tileData: CollectionAssetUiModel,
        position: Int,
        span: Int,
    ) {
        pdpViewModel.onCollectionItemClicked(type, tileData, position, span)
    }

    private fun createCollectionState(type: CollectionsTabType) = PdpCollectionsFragment.Factory.create(type).apply {
        setOnItemClickListener(this@PdpFragment::onCollectionItemClicked)
    }

    /**
     * Pushes the collections into the controller, then rebuilds the tab list in a fixed order:
     * episodes, more like this, extras. A tab is left out when its data is null or fails its show
     * check, so the list can end up empty.
     */
    private fun updateCollectionsTabs(
        collections: CollectionsData,
        showSeasonLoading: Boolean,
        assetUUID: String,
        isUpcoming: Boolean,
        currentCollectionsTab: Int,
    ) {
        epoxyController.setCollectionsData(collections)

        val tabs = mutableListOf<BottomTab>()

        collections.episodes?.let {
            // For upcoming items the episodes tab needs at least one episode; for items already
            // out it is added even with an empty list.
            if (!isUpcoming || it.episodeList.isNotEmpty()) {
                episodesViewModel.setData(
                    episodesModel = it,
                    showSeasonLoading = showSeasonLoading,
                    handleAnalytics = ClickAnalyticsTracker(this@PdpFragment),
                )
                tabs.add(BottomTab(CollectionsTabType.EPISODES, labels.getString(LabelStringIds.episodesTitle), episodesState))
            }
        }

        collections.moreLikeThisItems?.let { moreLikeThisItems ->
            if (moreLikeThisItems.canShowAsset(
                    isUpcoming = isUpcoming,
                    assetUUID = assetUUID,
                )
            ) {
                val newData = BottomTab(
                    type = CollectionsTabType.MORE_LIKE_THIS,
                    title = labels.getString(LabelStringIds.moreLikeThisTitle),
                    fragment = moreLikeThisCollection,
                )
                // Pending data is set only when the adapter reports the tab as changed, so an
                // unchanged tab keeps its current content.
                if (pdpAdapter.isTabChanged(newData)) {
                    moreLikeThisCollection.setPendingTabData(moreLikeThisItems)
                }
                tabs.add(newData)
            }
        }

        collections.extras?.let { extras ->
            if (extras.canShowAsset(isUpcoming, assetUUID)) {
                val newData = BottomTab(
                    type = CollectionsTabType.EXTRAS,
                    title = extras.title,
                    fragment = extrasCollection,
                )
                if (pdpAdapter.isTabChanged(newData)) {
                    extrasCollection.setPendingTabData(extras)
                }
                tabs.add(newData)
            }
        }

        pdpAdapter.setTabs(tabs)
        // Jumps without animation to the remembered tab; the ViewPager2 clamps an index that is
        // past the new tab count.
        collectionsPager.setCurrentItem(currentCollectionsTab, false)
    }

    /**
     * Used when the view is rebuilt while the collections area was showing: restores controller
     * state, expands both collection lists, and moves toolbars instantly before scrolling straight
     * to the collections position, without the smooth scroll used in showCollectionsArea.
     */
    private fun restoreCollectionsState(savedInstanceState: Bundle?) {
        epoxyController.onRestoreInstanceState(savedInstanceState)
        extrasCollection.setScrollState(isExpanded = true)
        moreLikeThisCollection.setScrollState(isExpanded = true)
        epoxyController.animateTransitionToArea(HomeTab.COLLECTIONS)
        val heroAreaToolbar = binding.heroAreaToolbar
        val collectionsAreaToolbar = binding.collectionsAreaToolbar
        animateToolbarsIn(
            instant = true,
            heroAreaToolbar = heroAreaToolbar,
            collectionsAreaToolbar = collectionsAreaToolbar,
            toolbarHeight = toolbarHeight,
            delay = 500L,
        ) {
            binding.snapRecycler.scrollToPosition(HomeTab.COLLECTIONS.index)
        }
    }

    private fun updateCtaButtons(ctaButtonsData: CtaButtonsData) {
        epoxyController.setCtaButtonsData(ctaButtonsData)
        // Only series pages forward the selected season from the CTA data to the view model; other
        // types only update the buttons.
        when (pdpArgs.get().pdpType) {
            PdpType.Programme,
            PdpType.Sle,
            PdpType.Epg,
            -> {
            }
            PdpType.Series -> ctaButtonsData.selectedSeason?.let(pdpViewModel::onSeasonSelected)
        }
    }

    private fun updateLoadingState(state: PdpState.DataState) {
        // Any data state other than Loading hides the loading view, including error states.
        val isLoading = state is PdpState.DataState.Loading
        if (isLoading) {
            binding.loadingView.show()
        } else {
            binding.loadingView.hide()
        }
    }

    private fun setTitle(title: String?) {
        binding.titleText.text = title
    }

    private fun handleDownloadsIntent(uiState: PdpDownloadButtonState) {
        pdpViewModel.onDownloadButtonStateChanged(uiState)
    }

    /**
     * Used only when the snap behaviour is unavailable; the first downward scroll while the hero
     * area is active triggers the same move toward collections as a fling.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val pdpArea = pdpViewModel.uiState.value?.pdpArea
            if (pdpArea != null && dy > 0 && pdpArea == HomeTab.HERO) {
                onStopped()
            }
        }
    }

    /**
     * The scroll listener is added here only under the same condition used in onDestroyView to
     * remove it, so the two stay paired.
     */
    private fun setupRecyclerView() {
        binding.snapRecycler.apply {
            setController(epoxyController)
            setFlingListener(this@PdpFragment)
            setHeroMarginY(resources.getDimension(R.dimen.pdp_hero_margin_y))
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(this)
            if (!pdpSnapBehavior.isAvailable()) {
                setDeferNestedScrollToChildren(true)
                addOnScrollListener(scrollListener)
            }
        }
    }

    private fun updateHeroMetadata(heroMetadata: HeroMetadata) {
        epoxyController.setHeroMetadata(heroMetadata)
        setTitle(heroMetadata.title)
    }

    /**
     * The collections toolbar starts shifted up by a full toolbar height with a one-pixel height,
     * so it is laid out and visible but off view until the toolbar animations move it in.
     */
    private fun setupClickListeners() {
        val collectionsAreaToolbar = binding.collectionsAreaToolbar
        collectionsAreaToolbar.translationY = -toolbarHeight
        val layoutParams = collectionsAreaToolbar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = 1
        collectionsAreaToolbar.layoutParams = layoutParams
        collectionsAreaToolbar.visibility = View.VISIBLE

        // Tapping the poster acts like a fling into the collections area, and tapping the logo
        // leaves the page.
        binding.posterImage.setOnClickListener { onStarted() }
        binding.logoImage.setOnClickListener { exitPdp() }
        binding.soundButton.setOnClickListener { pdpViewModel.onPlayClicked() }
        binding.shareButton.setOnClickListener { pdpViewModel.onShareClicked() }
        binding.shareButtonSecondary.setOnClickListener { pdpViewModel.onShareClicked() }

        // One shared listener announces the share label whenever either share button gains focus.
        val shareFocusChangeListener =
            View.OnFocusChangeListener { view, isFocused ->
                if (isFocused) {
                    view.announceForAccessibility(
                        labels.getString(LabelStringIds.accessibility_share_button),
                    )
                }
            }

        binding.shareButton.onFocusChangeListener = shareFocusChangeListener
        binding.shareButtonSecondary.onFocusChangeListener = shareFocusChangeListener
    }

    private fun setupChromecastButtons() {
        // The cast buttons get their click handlers only once the view model reports it is ready.
        pdpViewModel.runOnReady {
            binding.castButton.setOnClickListener { chromecastDrawerMenuHandler.open() }
            binding.castButtonSecondary.setOnClickListener { chromecastDrawerMenuHandler.open() }
        }
    }

    private fun handleAreaChange(area: HomeTab) {
        when (area) {
            HomeTab.COLLECTIONS -> showCollectionsArea()
            HomeTab.HERO -> showHeroArea()
        }
    }

    private fun updateTrailerState(trailerState: PdpState.TrailerState) {
        binding.soundButton.visibility =
            if (trailerState.isMuteButtonVisible) View.VISIBLE else View.GONE
        binding.soundButton.setIsMuted(trailerState.isMuted)
        epoxyController.setTrailerState(trailerState)
    }
    private fun updateUhdBadges(badges: List<UhdBadgesProperties>) {
        epoxyController.setUhdBadges(badges)
    }

    private fun handleWatchlistUpdate(watchlistState: WatchlistState) {
        pdpViewModel.onWatchlistStateChanged(watchlistState)
    }

    /**
     * Registered with the view's lifecycle owner, so it is dropped with the view. From the
     * collections area, back returns to the hero; from anywhere else, including an unknown area,
     * the callback disables itself so it does not intercept again, then leaves the page.
     */
    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            true,
        ) {
            when (pdpViewModel.uiState.value?.pdpArea) {
                HomeTab.COLLECTIONS -> {
                    showHeroArea()
                    epoxyController.requestModelBuild()
                }
                else -> {
                    this.isEnabled = false
                    exitPdp()
                }
            }
        }
    }

    /**
     * Clears the delayed background flag before hiding, the reverse of showDelayedLoading.
     */
    private fun hideLoading() {
        binding.loadingView.delayedBackground = false
        binding.loadingView.hide()
    }

    /**
     * Despite the name, this hides the loading view; it acts only when the injected brand matches
     * the one checked value.
     */
    private fun showLoadingIfAmazon() {
        if (storeInfo.brand == BrandInfo.Brand.Amazon) {
            binding.loadingView.hide()
        }
    }

    // Turns horizontal scroll-wheel events into page changes of the collections pager
    private fun setupGenericMotion() {
        // User swipes on the pager are switched off, so page changes come from tab selection or
        // the wheel handler below.
        collectionsPager.isUserInputEnabled = false
        val recyclerView = collectionsPager.getChildAt(0) as? RecyclerView
        recyclerView?.setOnGenericMotionListener { _, event ->
            if (event.action == MotionEvent.ACTION_SCROLL) {
                val axisValue = event.getAxisValue(MotionEvent.AXIS_HSCROLL)
                // Ignores tiny axis values up to 0.05 and any event that arrives mid-scroll.
                // Example: on page 2 of 3 with axis 0.3, the target is page 3, which is outside
                // 0..<3, so nothing moves; the event is still reported as handled.
                if (abs(axisValue) > 0.05f && collectionsPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    val currentItem = collectionsPager.currentItem
                    val direction = if (axisValue < 0f) -1 else 1
                    val newItem = currentItem + direction
                    // Without an adapter the count falls back to 1, so only page 0 counts as in
                    // range.
                    val itemCount = collectionsPager.adapter?.itemCount ?: 1
                    if (newItem in 0..<itemCount) collectionsPager.setCurrentItem(newItem, true)
                }
                true
            } else {
                false
            }
        }
    }

    private fun clearDownloadsQueue() {
        downloadsDelegate.clearQueue()
    }

    /**
     * Scroll down is allowed only on phones, and only while less than the minimum hero height is
     * visible; tablets never get it here.
     */
    private fun updateScrollDownEnabled(heightVisible: Int) {
        binding.snapRecycler.setIsScrollDownEnabled(
            !requireContext().getDeviceType().isTablet && heightVisible < getMinHeroHeight(),
        )
    }

    private fun showDelayedLoading() {
        binding.loadingView.delayedBackground = true
        binding.loadingView.show()
    }

    /**
     * Tells the view model first and marks the controller as exiting before the activity finishes
     * with its transition.
     */
    private fun exitPdp() {
        pdpViewModel.onBackPressed()
        epoxyController.setExitingPdp()
        requireActivity().finishAfterTransition()
    }

    /**
     * Despite the name, this shows the loading view, and only for the one brand value checked; it
     * runs on configuration changes.
     */
    private fun hideLoadingIfAmazon() {
        if (storeInfo.brand == BrandInfo.Brand.Amazon) {
            binding.loadingView.show()
        }
    }

    /**
     * Navigation runs in the fragment's lifecycle scope, so a pending navigation is cancelled if
     * the fragment is destroyed first.
     */
    private fun navigate(navigationIntent: PdpNavigation) {
        lifecycleScope.launch {
            navigator.handleNavigation(navigationIntent)
        }
    }

    private fun showWatchlistError(errorMessage: String) {
        SimpleAlertDialogFragment.show(
            title = "",
            message = errorMessage,
            lifecycleOwner = viewLifecycleOwner,
            fragmentManager = parentFragmentManager,
            tag = "WatchlistDialogTag",
            positiveButton = LegacyDialogButton(
                labels.getString(LabelStringIds.ok),
            ) {},
        )
    }

    private fun navigateToLink(link: String) {
        navigate(PdpNavigation.OpenChannels(link))
    }

    private fun navigateToRelatedItem(params: VelletixLiveNavigationParams) {
        navigate(PdpNavigation.OpenVelletixLive(params.tileId, params.providerVariantId))
    }

    /**
     * The view model hears about the tab only when the selected position maps to a tab type, but
     * the remembered page is updated either way.
     */
    private fun updateSelectedCollectionTab() {
        val tabType = pdpAdapter.getTabType(tabSelectedManager.selectedPosition)
        if (tabType != null) {
            pdpViewModel.onCollectionsTabChanged(tabType)
            pdpViewModel.onCollectionsTabSelected(tabType)
        }
        selectedCollectionTab = tabSelectedManager.selectedPosition
    }

    private fun selectCollectionsTab() {
        updateSelectedCollectionTab()
        onStopped()
    }

    /**
     * Only SLE pages react to watch live; every other type ignores the click.
     */
    private fun onWatchLiveSelected() {
        when (pdpArgs.get().pdpType) {
            PdpType.Programme,
            PdpType.Series,
            PdpType.Epg,
            -> {
            }
            PdpType.Sle -> pdpViewModel.onWatchLiveClicked()
        }
    }

    private fun showMoreInfo() {
        pdpViewModel.onMoreInfoClicked()
    }

    /**
     * The guard runs the action once and gets a callback to call when the action is done, so
     * repeated taps do not start the action again.
     */
    private fun onPlayButtonClicked() {
        singleClickHelper.runOnce { onActionFinishedCallback ->
            pdpViewModel.onPlayButtonClicked(onActionFinishedCallback)
        }
    }

    private fun onWatchlistButtonClicked() {
        singleClickHelper.runOnce { onActionFinishedCallback ->
            watchlistDelegate.onClick(onActionFinishedCallback)
        }
    }

    /**
     * After the rebuild, jumps straight to the current area's position so the snapping list does
     * not land between areas in the new layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideLoadingIfAmazon()
        epoxyController.requestModelBuild()
        pdpViewModel.uiState.value?.pdpArea?.let { area ->
            binding.snapRecycler.scrollToPosition(area.index)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PdpLayoutBinding.inflate(inflater, container, false)
        // Returning false lets the touch continue to child views; a down touch only nudges
        // playback in the view model.
        binding.root.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                handleHeroTouched()
            }
            false
        }
        requireActivity().addOnNewIntentListener(newIntentListener)
        return binding.root
    }

    /**
     * Undoes the listeners added in onCreateView, setupRecyclerView and setupGenericMotion; the
     * scroll and motion listeners are removed only under the same snap-behaviour condition under
     * which they were added.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().removeOnNewIntentListener(newIntentListener)
        if (!pdpSnapBehavior.isAvailable()) {
            binding.snapRecycler.removeOnScrollListener(scrollListener)
            val collectionPagerRecyclerView =
                collectionsPager.getChildAt(0) as? RecyclerView
            collectionPagerRecyclerView?.setOnGenericMotionListener(null)
        }
    }

    /**
     * The refresh and sponsor reset run before the superclass pause, and the trailer tap is
     * reported after it.
     */
    override fun onPause() {
        pdpViewModel.refreshPlayback()
        pdpViewModel.resetSponsorTracking()
        super.onPause()
        pdpViewModel.onTrailerPlayerTapped()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the false argument is passed as given.
        pdpViewModel.initialiseContent(false)
        pdpViewModel.onTrailerPaused()
        entitlementsRefreshManager.setupLifecycleOwner(viewLifecycleOwner)
        val pdpArgs = pdpArgs
        userTracking.leaveBreadcrumb(AnalyticsEvent.Pdp(pdpArgs.get().itemBasicDetails?.itemTitle ?: ""))
        // Reports a return from a full stop once, then clears the flag so a later pause-only
        // resume does not report it.
        if (wasStopped) pdpViewModel.onResumedAfterStop()
        wasStopped = false
        pdpViewModel.retryIfPending()
    }

    /**
     * Controller scroll state is saved only while the collections area shows, matching
     * onViewCreated restoring it only in that area; the pager page is always saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val pdpArea = pdpViewModel.uiState.value?.pdpArea
        if (pdpArea == HomeTab.COLLECTIONS) {
            epoxyController.onSaveInstanceState(outState)
        }
        outState.apply {
            putInt(BUNDLE_COLLECTION_PAGE_KEY, collectionsPager.currentItem)
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are set on each start; onStop releases the hero player.
        heroView.setListeners(
            object : PlaybackLifecycleListener {
                override fun onStart() = pdpViewModel.onTrailerPlay()

                override fun onStop() = pdpViewModel.onTrailerStop()
            },
            object : PlaybackStateListener {
                // When playback ends, it reports a Start event while tracking is still on.
                override fun onEnd() {
                    if (isTrackingPlayback) pdpViewModel.onPlaybackProgress(TrailerEventType.Start)
                }

                // The first stop is reported as Complete when the session finished and End
                // otherwise, with the play duration in milliseconds; tracking is then turned off.
                override fun onPlaybackStopped(sessionOrigin: PlaybackOrigin, playbackDuration: Long, playbackPosition: Long, status: PlaybackState) {
                    if (isTrackingPlayback) {
                        val eventType =
                            if (status == PlaybackState.FINISHED) {
                                TrailerEventType.Complete
                            } else {
                                TrailerEventType.End
                            }
                        pdpViewModel.onPlaybackProgress(eventType, playbackDuration.milliseconds)
                        isTrackingPlayback = false
                    }
                }
            },
        )
    }

    /**
     * Releases the hero player and hides loading before the superclass stop, and records the stop
     * for onResume.
     */
    override fun onStop() {
        heroView.release()
        hideLoading()
        wasStopped = true
        super.onStop()
    }

    /**
     * Order matters here: the collections state is restored before the observers run, and the
     * actions menu controller exists before any downloads state is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pdpArea = pdpViewModel.uiState.value?.pdpArea
        if (pdpArea == HomeTab.COLLECTIONS) {
            restoreCollectionsState(savedInstanceState)
            // A missing bundle or key falls back to page 0.
            selectedCollectionTab = savedInstanceState?.getInt(BUNDLE_COLLECTION_PAGE_KEY) ?: 0
        }

        // The accessibility listener is attached only when the accessibility manager reports
        // isSynced.
        if (requireContext().createAndroidAccessibilityManager().isSynced) {
            binding.root.setAccessibilityEventListener {
                pdpViewModel.refreshPlayback()
            }
        }

        registerBackCallback()
        setupRecyclerView()
        setupClickListeners()
        setupChromecastButtons()

        // Set after the controller and recycler are set up, since the controller also holds this
        // pager.
        collectionsPager.adapter = pdpAdapter

        if (!pdpSnapBehavior.isAvailable()) {
            setupGenericMotion()
        }

        downloadsActionsMenuDialog = ActionsMenuController()
        downloadsDelegate.state.observe(viewLifecycleOwner, ::handleDownloadsState)

        // Applies the menu state the view model already holds before observers attach; peekContent
        // leaves the event unconsumed.
        pdpViewModel.uiState.value?.actionsMenu?.peekContent()?.let {
            handleDownloadsActionsState(it)
        }

        pdpViewModel.uiState().observe(viewLifecycleOwner, ::handlePdpState)
        pdpViewModel.navigationState().observe(
            viewLifecycleOwner,
            ::handleCollectionsState,
        )

        // Called after the observers are attached.
        pdpViewModel.onCollectionsClosed()

        offlineNotificationManagerFactory.create(
            viewLifecycleOwner,
            allowRetryConnection = true,
            ::clearDownloadsQueue,
        )

        watchlistDelegate.initialize()
        watchlistDelegate.uiStateLiveData.observe(
            viewLifecycleOwner,
            ::handleWatchlistState,
        )

        chromecastNavigation.bindLifecycle(viewLifecycleOwner)

        // Only series pages observe the episode events that can move the page into the collections
        // area.
        when (pdpArgs.get().pdpType) {
            PdpType.Programme,
            PdpType.Sle,
            PdpType.Epg,
            -> {
            }
            PdpType.Series -> pdpViewModel.getEvents().observe(
                viewLifecycleOwner,
                ::handleEpisodesState,
            )
        }

        Tracer.start(
            TraceEvent.PdpLoadEvent.Opening,
        )
    }

    /**
     * For tablets in landscape, turns scrolling down off; other devices and orientations are left
     * as they are.
     */
    fun setPdpAreaPlaceholder() {
        if (requireContext().getDeviceType().isTablet && configurationInfo.isLandscape()) {
            binding.snapRecycler.setIsScrollDownEnabled(false)
        }
    }

    /**
     * Ignores states until the view model marks them initialized. The view updates run in one
     * batch before the controller rebuilds its models, then the one-shot events are consumed once
     * each, so redelivery on re-observe does not repeat them.
     */
    private fun handlePdpState(state: PdpState) {
        if (!state.initialized) return

        epoxyController.runAndBuildModel {
            state.heroMetadata?.let { heroMetadata ->
                updateHeroMetadata(heroMetadata)
            }

            state.uhdBadgesProperties?.let { badges ->
                updateUhdBadges(badges)
            }

            // peekContent reads the asset without consuming it, so the consuming read further down
            // still forwards it to the delegates.
            state.collectionsData?.let { collectionsData ->
                updateCollectionsTabs(
                    collections = collectionsData,
                    showSeasonLoading = state.showSeasonLoading,
                    assetUUID = state.asset?.peekContent()?.assetUuid ?: "",
                    isUpcoming = state.asset?.peekContent()?.isUpcoming ?: false,
                    currentCollectionsTab = selectedCollectionTab,
                )
            }

            // Area moves requested by the view model happen once, inside the same model build.
            state.navigateToPdpArea?.getContentIfNotHandled()?.let { area ->
                handleAreaChange(area)
            }

            updateTrailerState(state.trailerState)
            updateCtaButtons(state.ctaButtonsData)
        }

        state.actionsMenu?.getContentIfNotHandled()?.let { actionsMenu ->
            handleDownloadsActionsState(actionsMenu)
        }
        state.openDownloadDrawerMenuDialog?.getContentIfNotHandled()?.let { download ->
            openDownloadDrawer(download)
        }
        state.openQualityPickerDialog?.getContentIfNotHandled()?.let { details ->
            startDownloadQualityPicker(details)
        }

        // The recycler learns the current area on every state, whether or not an area change was
        // requested.
        binding.snapRecycler.setPdpArea(state.pdpArea)
        updateLoadingState(state.dataState)

        state.asset?.getContentIfNotHandled()?.let { details ->
            addToWatchlistAndDownloads(details)
        }
        state.showLoading?.getContentIfNotHandled()?.let { showLoading ->
            if (showLoading) {
                showDelayedLoading()
            } else {
                hideLoading()
            }
        }

        binding.chromecastDrawer.setVisible(state.chromecastState.isChromecastDrawerVisible)
        // The main cast button is hidden when casting is unavailable; the secondary one only gets
        // its state updated.
        binding.castButton.visibility =
            if (state.chromecastState.castButtonState != ConnectionState.Unavailable) View.VISIBLE else View.GONE
        binding.castButton.setState(state.chromecastState.castButtonState)
        binding.castButtonSecondary.setState(state.chromecastState.castButtonState)
        binding.shareButton.visibility = if (state.isShareButtonVisible) View.VISIBLE else View.GONE
        binding.shareButtonSecondary.visibility = if (state.isShareButtonVisible) View.VISIBLE else View.GONE

        pdpRenderReporting.onPdpStateChanged(state)
    }

    /**
     * Each navigation field is a one-shot event; several can fire from one state, in the order
     * listed, and each fires at most once.
     */
    private fun handleCollectionsState(state: PdpNavigationState) {

        state.navigateToUpsell?.getContentIfNotHandled()?.let { params ->
            navigateToUpsell(params)
        }
        state.navigateMyAccount?.consume {
            navigateToPlans()
        }
        state.navigateToFixBillingPage?.consume {
            navigateToHome()
        }
        state.navigateToPaywall?.getContentIfNotHandled()?.let { params ->
            navigateToPaywall(params)
        }
        state.pdpAsset?.getContentIfNotHandled()?.let { asset ->
            navigateToCollectionAsset(asset)
        }
        state.playbackAsset?.getContentIfNotHandled()?.let { videoMetaData ->
            navigateToVideo(videoMetaData)
        }
        state.playlistAsset?.getContentIfNotHandled()?.let { asset ->
            navigateToCampaignAsset(asset)
        }
        state.navigateToDownloadsTab?.consume {
            navigateToPlayer()
        }
        state.navigateToChannelsTab?.getContentIfNotHandled()?.let { link ->
            navigateToLink(link)
        }
        state.openShareSheet?.getContentIfNotHandled()?.let { shareLink ->
            navigateToAssetUuid(shareLink)
        }
        state.navigateToPdp?.getContentIfNotHandled()?.let { item ->
            navigateToItem(item)
        }
        state.navigateToVelletixLive?.getContentIfNotHandled()?.let { param ->
            navigateToRelatedItem(param)
        }
    }

    /**
     * Shows an error dialog at most once per event, but always forwards the whole state to the
     * page view model.
     */
    private fun handleWatchlistState(state: WatchlistState) {
        state.showError?.getContentIfNotHandled()?.let { errorMessage ->
            showWatchlistError(errorMessage)
        }

        handleWatchlistUpdate(state)
    }

    /**
     * Any non-null transition request opens the collections area and rebuilds models; its content
     * is neither read nor consumed.
     */
    private fun handleEpisodesState(state: SeriesPdpViewModelState) {
        if (state.transitToCollectionsArea != null) {
            showCollectionsArea()
            epoxyController.requestModelBuild()
        }
    }

    /**
     * Consumes the downloads one-shot events in order, then always forwards the full button state
     * to the page view model.
     */
    private fun handleDownloadsState(state: PdpDownloadButtonState) {
        state.actionsMenu?.getContentIfNotHandled()?.let { actionsMenu ->
            handleDownloadsActionsState(actionsMenu)
        }
        state.openDownloadsDrawer?.getContentIfNotHandled()?.let { download ->
            openDownloadDrawer(download)
        }
        state.openQualityPicker?.getContentIfNotHandled()?.let { details ->
            startDownloadQualityPicker(details)
        }
        state.downloadAction?.getContentIfNotHandled()?.let { details ->
            deleteDownload(details)
        }
        handleDownloadsIntent(state)
    }

    /**
     * New intents can arrive while the fragment is not attached, in which case they are dropped;
     * the item details extra may be absent and is then passed on as null.
     */
    private fun handleNewIntent(newIntent: Intent) {
        if (!isAdded) return

        pdpViewModel.updateSelectedAsset(
            IntentCompat.getParcelableExtra(newIntent, "itemBasicDetails", ItemBasicDetails::class.java),
        )
    }

    private fun handleHeroTouched() {
        pdpViewModel.refreshPlayback()
    }

    /**
     * Expands both collection lists, tells the view model which tab is active, and slides the
     * toolbars in before smoothly scrolling to the collections position; series pages also show
     * the season selector if the episodes fragment is attached.
     */
    private fun showCollectionsArea() {
        extrasCollection.setScrollState(isExpanded = true)
        moreLikeThisCollection.setScrollState(isExpanded = true)

        epoxyController.animateTransitionToArea(HomeTab.COLLECTIONS)
        pdpViewModel.onTabSelected(HomeTab.COLLECTIONS, pdpAdapter.getTabType(tabSelectedManager.selectedPosition))

        val heroAreaToolbar = binding.heroAreaToolbar
        val collectionsAreaToolbar = binding.collectionsAreaToolbar

        animateToolbarsIn(
            heroAreaToolbar = heroAreaToolbar,
            collectionsAreaToolbar = collectionsAreaToolbar,
            toolbarHeight = toolbarHeight,
            delay = 500L,
        ) {
            binding.snapRecycler.smoothScrollToPosition(HomeTab.COLLECTIONS.index)
        }

        when (pdpArgs.get().pdpType) {
            PdpType.Programme,
            PdpType.Sle,
            PdpType.Epg,
            -> {
            }

            PdpType.Series -> {
                if (episodesState.isAdded) episodesState.animateSeasonSelectorIn()
                episodesViewModel.setScrollState(true)
            }
        }
    }

    /**
     * Mirror of showCollectionsArea: collapses the lists and reports the hero area as expanded. It
     * scrolls at once instead of waiting for the toolbar animation, and series pages hide the
     * season selector.
     */
    private fun showHeroArea() {
        extrasCollection.setScrollState(isExpanded = false)
        moreLikeThisCollection.setScrollState(isExpanded = false)

        epoxyController.animateTransitionToArea(HomeTab.HERO)
        pdpViewModel.onAreaExpandedChanged(HomeTab.HERO, true)

        binding.snapRecycler.smoothScrollToPosition(HomeTab.HERO.index)

        val heroAreaToolbar = binding.heroAreaToolbar
        val collectionsAreaToolbar = binding.collectionsAreaToolbar

        animateToolbarsOut(
            heroAreaToolbar = heroAreaToolbar,
            collectionsAreaToolbar = collectionsAreaToolbar,
            toolbarHeight = toolbarHeight,
            delay = 500L,
        )

        when (pdpArgs.get().pdpType) {
            PdpType.Programme,
            PdpType.Sle,
            PdpType.Epg,
            -> {
            }

            PdpType.Series -> {
                if (episodesState.isAdded) episodesState.animateSeasonSelectorOut()
                episodesViewModel.setScrollState(false)
            }
        }
    }

    private fun readToolbarHeight(): Float {
        return resources.getDimension(R.dimen.pdp_toolbar_height)
    }

    companion object {
        /**
         * Key under which the pager page is saved in onSaveInstanceState and read back in
         * onViewCreated.
         */
        internal const val BUNDLE_COLLECTION_PAGE_KEY = "currentCollectionPage"
    }

    @Inject
    lateinit var pdpArgs: nm0.a_2<PdpContent>
    @Inject
    lateinit var qualityPickerHandler: QualityPickerResultRegistrar
    @Inject
    lateinit var storeInfo: BrandInfo
    @Inject
    lateinit var contentRatings: ItemBasicDetailsRepository
    @Inject
    lateinit var pdpRenderReporting: PdpStateEventReporter
    @Inject
    lateinit var configurationInfo: ScreenInfo
    @Inject
    lateinit var buildInfo: FlaggedLabel
    @Inject
    internal lateinit var navigator: Navigator<PdpNavigation>
    @Inject
    lateinit var pdpSnapBehavior: Availability
    @Inject
    lateinit var userTracking: AnalyticsTracker
    @Inject
    lateinit var configs: ConfigsProvider
    @Inject
    lateinit var featureFlags: FeatureFlags
    @Inject
    lateinit var entitlementsRefreshManager: EntitlementsRefreshManager
    @Inject
    lateinit var tabSelectedManager: TabSelectionManager
    @Inject
    lateinit var deviceInfo: DeviceInfo
    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory
    @Inject
    lateinit var singleClickHelper: LifecycleBoundGuard
    @Inject
    lateinit var labels: Labels
    @Inject
    lateinit var chromecastNavigation: LifecycleBinder
    @Inject
    lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler
    @Inject
    internal lateinit var sponsorTracking: SponsorTrackingTracker

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: PdpLayoutBinding
}
