/*
 * Shows a series' episodes as a grid on the product detail page, with a season selector title, a
 * season picker and a season download button. Two activity-scoped view models drive it: episode
 * state arrives as LiveData in observeViewModel, and download progress arrives as a flow in
 * observeDownloadSeason. Each state first hands its one-shot events to the navigator, then
 * refreshes the season title, the buttons and the grid. After the adapter commits the list, it
 * scrolls to the selected episode. A chosen season goes back to PdpViewModel. onViewCreated must
 * build the item picker, span count and smooth scroller before state arrives, because later steps
 * read them.
 */
package com.dortano.legacy.monolith.pdp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.appinfo.DeviceInfo
import app.appinfo.ScreenInfo
import app.appinfo.isLandscape
import app.appinfo.isTablet
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.window.viewBinding
import pdp.series.CollectionsTabType
import pdp.series.Episode
import pdp.series.Season
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerResultRegistrar
import com.dortano.legacy.monolith.R
import com.dortano.legacy.monolith.databinding.FragmentPdpEpisodesBinding
import com.dortano.legacy.monolith.pdp.adapter.CollectionRailAdapter
import com.dortano.legacy.monolith.pdp.view.PdpGridLayoutManager
import com.dortano.legacy.monolith.pdp.viewmodel.PdpEpisodesState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpEpisodesViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.toUiState
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.design.R as DesignR
import com.dortano.ui.itempicker.ItemPickerData
import com.dortano.ui.itempicker.ItemPickerView
import com.dortano.ui.itempicker.R as ItemPickerR
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.collection.model.PdpEpisodeUiModel
import app.collection.model.SeasonSelector
import com.selnelix.corecomponents.view.collections.CollectionAssetListener
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.home.HomeTab
import app.toolbar.ToolbarVisibility

/**
 * Hosts the episodes grid and also reports toolbar visibility through the ToolbarVisibility
 * interface.
 */
@AndroidEntryPoint
class PdpListFragment :
    PdpSecondFragmentBase(R.layout.fragment_pdp_episodes),
    ToolbarVisibility
{

    private val binding by viewBinding(FragmentPdpEpisodesBinding::bind)

    @Inject
    lateinit var navigator: NavigationHandler<PdpListNavigation>

    @Inject
    lateinit var deviceInfo: DeviceInfo

    @Inject
    lateinit var configurationInfo: ScreenInfo

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var viewImpressionTrackerFactory: ViewImpressionTracker.Factory

    @Inject
    lateinit var qualityPickerHandler: QualityPickerResultRegistrar

    @Inject
    lateinit var featureFlags: FeatureFlags

    // Holds the pending delayed smooth-scroll coroutine started by scrollOnLayoutChange; it is
    // cancelled before each new launch, so at most one such scroll waits at a time.
    private var downloadSeasonJob: Job? = null

    // Stays null until initSmoothScroller runs in onViewCreated; while it is null, the delayed
    // scroll does nothing.
    private var smoothScroller: RecyclerView.SmoothScroller? = null

    private val episodesViewModel: PdpEpisodesViewModel by activityViewModels()

    private val collectionViewModel: PdpViewModel by activityViewModels()

    // Kept as a Lazy so the tracker is only created on first use, because creating it needs
    // viewLifecycleOwner and the binding, which exist only after the view is created.
    private val impressionTrackerLazy = lazy { createImpressionTracker() }

    private lateinit var itemPickerView: ItemPickerView

    private val episodesAdapter by lazy { createEpisodesAdapter() }

    // Holds the last list given to setSeasonList; selectSeason returns at once while it is null.
    private var seasons: List<SeasonSelector>? = null

    // Compared in onConfigurationChanged so the layout manager is rebuilt only when the
    // orientation really changes.
    private var lastOrientation: Int? = null

    // Read by the item decoration to choose the large or the standard vertical spacing.
    private var isPremiumPlusDownloadVisible = false

    private val scrollDelayMillis = 100L

    // Used as the numerator of the smooth scroller's milliseconds-per-pixel: at 480 dpi it gives
    // 300 / 480 = 0.625 ms per pixel, so a 1000 px scroll takes about 625 ms.
    private val itemOffsetDimen = 300F

    // Read from resources in setupLayoutManager and used by the decoration to find the first row;
    // it is 0 until then, so before that no item counts as first row.
    private var spanCount = 0

    // The toolbar shows or hides according to the episodes view model's scroll state.
    override val isToolbarVisible: Boolean get() {
        return episodesViewModel.scrollState
    }

    // Records the flag as well as setting visibility, because item offsets depend on it.
    private fun setDownloadSeasonVisible(showDownloadWithPremiumPlus: Boolean) {
        val visibility = if (showDownloadWithPremiumPlus) View.VISIBLE else View.GONE
        binding.downloadWithPremiumPlus.root.visibility = visibility
        isPremiumPlusDownloadVisible = showDownloadWithPremiumPlus
    }

    // Adds a one-shot listener to episodesList that waits for its next layout, then smooth-scrolls
    // the recycler view to the position.
    private fun scrollOnLayoutChange(position: Int) {
        binding.episodesList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so that later layout passes do not start the scroll again.
                v.removeOnLayoutChangeListener(this)
                // Replaces any scroll that is still waiting, so a quick sequence of calls scrolls
                // only to the last position.
                downloadSeasonJob?.cancel()
                // Wait briefly for the layout to settle before scrolling smoothly to the item
                downloadSeasonJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(scrollDelayMillis)
                    smoothScroller?.let { scroller ->
                        scroller.targetPosition = position
                        binding.recyclerView.layoutManager?.startSmoothScroll(scroller)
                    }
                }
            }
        })
    }

    // Only shows and wires the button when the premium-plus banner is off and the state asks for
    // the button; in every other case it leaves the button's visibility as it was.
    private fun updateDownloadSeasonButton(
        showDownloadWithPremiumPlus: Boolean,
        showDownloadSeasonButton: Boolean,
        selectedSeasonUuid: String,
        selectedSeasonLabel: String,
        seriesTitle: String
    ) {
        if (showDownloadWithPremiumPlus.not() && showDownloadSeasonButton) {
            binding.downloadSeasonButton.visibility = View.VISIBLE
            // The click listener captures this state's season id, and each new state replaces it.
            binding.downloadSeasonButton.setOnClickListener {
                onDownloadSeasonClick(selectedSeasonUuid)
            }
            // Joins title and label with a space, so a series "Show" with "Season 2" reads "Show
            // Season 2"; missing values come in as empty strings.
            binding.downloadSeasonButton.setContentDescription("$seriesTitle $selectedSeasonLabel")
        }
    }

    // The view model decides whether to run the callback, so the quality picker opens only when it
    // allows.
    private fun onDownloadSeasonClick(seasonId: String) {
        episodesViewModel.onDownloadSeasonButtonClick {
            startQualityPicker(seasonId)
        }
    }

    // Registers the callbacks under the season id; the picked quality comes back to
    // onQualityPicked.
    private fun startQualityPicker(seasonId: String) {
        qualityPickerHandler.register(
            seasonId,
            ::onQualityPicked,
            episodesViewModel::trackEpisodesSelected,
        )
    }

    private fun onQualityPicked(qualityPickerResult: QualityPickerResultRegistrar.QualityPickerResult) {
        episodesViewModel.startDownloadSeason(
            qualityPickerResult.selectedBitRate,
            qualityPickerResult.selectedType,
            qualityPickerResult.isRemember
        )
    }

    // Tracks impressions on the episodes recycler view for as long as the view's lifecycle lasts.
    private fun createImpressionTracker() = viewImpressionTrackerFactory.create(
        viewLifecycleOwner,
        binding.recyclerView,
    )

    // Collects only while the view lifecycle is active; a null progress leaves the last progress
    // shown.
    private fun observeDownloadSeason() {
        episodesViewModel.getUiState().collectWithLifecycle(viewLifecycleOwner) {
            val downloadSeasonButton = binding.downloadSeasonButton
            downloadSeasonButton.setState(it.downloadSeasonState.toUiState())
            it.downloadProgress?.let { progress ->
                downloadSeasonButton.setProgress(progress.toFloat())
            }
        }
    }

    // Each event wrapper is consumed once, so delivering the same state again, for example after a
    // configuration change, does not repeat navigation. One-shot events are handled before the
    // persistent UI updates.
    private fun observeViewModel() {
        episodesViewModel.getViewStateLiveData().observe(viewLifecycleOwner) { episodesState ->
            with(episodesState) {
                navigateToUpsell?.getContentIfNotHandled()?.let {
                    navigate(PdpListNavigation.UpsellParams(it))
                }
                navigateToPaywall?.getContentIfNotHandled()?.also {
                    navigate(PdpListNavigation.PaywallParams(it))
                }
                openSeasonSelector?.consume {
                    navigate(PdpListNavigation.OpenSeasonSelector)
                }
                // Opens the picker with the list and selection from this same state.
                showSeasonSelector?.getContentIfNotHandled()?.let {
                    setSeasonList(seasonSelectorList, selectedSeason)
                }
                playbackAsset?.getContentIfNotHandled()?.let {
                    navigate(PdpListNavigation.PlaybackParams(it))
                }
                // Clears only when the event holds exactly true; null or false does nothing.
                if (shouldClearNavigationEvent?.getContentIfNotHandled() == true) {
                    collectionViewModel.clearNavigationEvent()
                }
            }
            setSeasonTitle(episodesState.seasonSelectorLabel)
            setSeasonsButtonState(episodesState.shouldEnableSeasonsButton)
            setDownloadSeasonVisible(episodesState.showDownloadWithPremiumPlus)
            updateDownloadSeasonButton(
                episodesState.showDownloadWithPremiumPlus,
                episodesState.showDownloadSeasonButton,
                episodesState.selectedSeason?.seasonUuid ?: "",
                episodesState.selectedSeason?.title ?: "",
                episodesState.episodesModel?.title ?: "",
            )
            // The title is visible only when there are episodes and either the device is a tablet
            // or the page is in the COLLECTIONS area.
            binding.seasonSelectorTitle.isVisible =
                episodesState.episodeList.isNotEmpty() && (configurationInfo.isTablet ||
                    collectionViewModel.uiState.value.pdpArea == HomeTab.COLLECTIONS)

            // Scrolls in the commit callback so the position is looked up in the list that is
            // actually shown.
            episodesAdapter.submitList(episodesState.episodeList) {
                collectEpisodes(episodesState)
            }
            if (episodesState.showSeasonLoading) {
                binding.loading.show()
            } else {
                binding.loading.hide()
            }
        }
    }

    // Does nothing if the view is gone when the diff commits.
    private fun collectEpisodes(episodesState: PdpEpisodesState) {
        view?.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            scrollToEpisode(episodesState.episodeList, episodesState.selectedEpisode)
        }
    }

    private fun createItemDecoration() = object : RecyclerView.ItemDecoration() {
        // Resolved once per decoration instance; the two vertical sizes below are lazy locals, so
        // each call reads only the one it needs.
        private val defaultOffset by lazy {
            offsetDimen(DesignR.dimen.grid_horizontal_spacing)
        }

        private fun offsetDimen(id: Int): Int {
            return this@PdpListFragment.resources.getDimensionPixelSize(id)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val offsetLarge by lazy { offsetDimen(R.dimen.pdp_episodes_item_spacing_large) }
            val offsetStandard by lazy { offsetDimen(R.dimen.pdp_episodes_item_spacing) }
            // Can be RecyclerView.NO_POSITION (-1) for a view being removed; that is below
            // spanCount, so such a view gets no top offset.
            val position = parent.getChildAdapterPosition(view)

            val offsetVertical = when (isPremiumPlusDownloadVisible) {
                true -> offsetLarge
                false -> offsetStandard
            }

            outRect.apply {
                bottom = offsetVertical
                // The first row has no top spacing: with spanCount 3, positions 0 to 2 get top 0
                // and position 3 gets offsetVertical.
                top = when (position < spanCount) {
                    true -> 0
                    false -> offsetVertical
                }
                right = defaultOffset
                left = defaultOffset
            }
        }
    }

    private fun setSeasonsButtonState(shouldEnableSeasonsButton: Boolean) {
        binding.seasonSelectorTitle.setState(shouldEnableSeasonsButton)
    }

    private fun createEpisodesAdapter(): CollectionRailAdapter {
        return CollectionRailAdapter(
            openDrawerAction = collectionViewModel::onDownloadItemClicked,
            openQualityPicker = collectionViewModel::openQuality,
            listener = object : CollectionAssetListener {
                // Passes the span count read at click time, so it follows the layout manager
                // rebuilt after rotation.
                override fun onAssetClicked(asset: CollectionAssetUiModel, position: Int, rowIndex: Int?, columnIndex: Int?) =
                    episodesViewModel.onAssetClick(asset, position, getGridSpanCount())
            },
            viewImpressionTracker = impressionTracker,
            deviceInfo = deviceInfo,
            getSpanCount = ::getGridSpanCount
        )
    }

    // Requires the grid layout manager set by setupLayoutManager; with no layout manager, or one
    // of another type, the cast throws.
    private fun getGridSpanCount(): Int {
        val gridLayoutManager = binding.recyclerView.layoutManager as GridLayoutManager
        return gridLayoutManager.spanCount
    }

    // Starts from full alpha and sets GONE at the end, so the faded view stops taking layout space
    // and touches.
    private fun fadeOut(animatedView: View): ValueAnimator {
        animatedView.alpha = 1f
        return ObjectAnimator.ofFloat(animatedView, "alpha", 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animatedView.visibility = View.GONE
                }
            })
        }
    }

    // Makes the view VISIBLE at alpha 0 before animating, so it shows up without a flash.
    private fun fadeIn(animatedView: View): ValueAnimator {
        animatedView.alpha = 0f
        animatedView.visibility = View.VISIBLE
        return ObjectAnimator.ofFloat(animatedView, "alpha", 1f)
    }

    private val impressionTracker by impressionTrackerLazy

    // Runs the handler in a coroutine on the fragment's lifecycle scope, so it is cancelled when
    // the fragment is destroyed.
    private fun navigate(navigationIntent: PdpListNavigation) {
        lifecycleScope.launch {
            navigator.handleNavigation(navigationIntent)
        }
    }

    // Rebuilds the items with the new selection and, on the compose path, hides the list. It
    // notifies PdpViewModel only if a season with that id exists; a null or unknown id changes the
    // marks but notifies nothing.
    private fun selectSeason(itemId: String?) {
        val seasonList = seasons ?: return
        val listAdapter = buildSeasonItems(seasonList, itemId)
        if (featureFlags.isEnabled(FeatureFlag.SeasonPickerCompose)) {
            binding.seasonSelectorList.setItemList(listAdapter)
            binding.seasonSelectorList.setItemShow(false)
        } else {
            itemPickerView.setListToAdapter(listAdapter)
        }
        seasonList.firstOrNull { it.season.seasonUuid == itemId }
            ?.also {
                collectionViewModel.onSeasonSelected(it.season)
            }
    }

    // A null list clears the stored seasons and shows nothing. The legacy path needs
    // itemPickerView, which exists only if the flag was off in onViewCreated, so the flag must
    // give the same answer here.
    private fun setSeasonList(seasonSelectorList: List<SeasonSelector>?, selectedSeason: Season?) {
        this.seasons = seasonSelectorList
        seasonSelectorList?.also {
            val listAdapter = buildSeasonItems(seasonSelectorList, selectedSeason?.seasonUuid)
            if (featureFlags.isEnabled(FeatureFlag.SeasonPickerCompose)) {
                binding.seasonSelectorList.setOnClickListener {
                    onSeasonItemSelected(it)
                }
                binding.seasonSelectorList.setItemList(listAdapter)
                binding.seasonSelectorList.setItemShow(true)
            } else {
                itemPickerView.setClickListener(::selectSeason)
                itemPickerView.setListToAdapter(listAdapter)
                itemPickerView.show()
            }
        }
    }

    private fun onSeasonItemSelected(itemId: String) {
        selectSeason(itemId)
    }

    // Matches by episode number and season number; if nothing matches, no scroll happens.
    private fun scrollToEpisode(episodeList: List<PdpEpisodeUiModel>, episode: Episode?) {
        episode?.also {
            val position = episodeList.indexOfFirst { item ->
                val asset = item.asset
                asset.episodeNumber == it.number && asset.seasonNumber == it.seasonNumber
            }
            if (position < 0) {
                return
            }
            scrollToPosition(position)
        }
    }

    // Clamps a negative position to 0, jumps straight to the item at offset 0, and then schedules
    // the smooth scroll after the next layout so the item settles snapped to the top.
    private fun scrollToPosition(position: Int) {
        var position = position
        if (position < 0) {
            position = 0
        }
        val manager = binding.recyclerView.layoutManager as? GridLayoutManager
        manager?.scrollToPositionWithOffset(position, 0)
        scrollOnLayoutChange(position)
    }

    // Makes one text item per season; an item is selected only when its uuid equals seasonId, so a
    // null id selects none. The SEASON placeholder gets the identifier, or an empty string if
    // there is none.
    private fun buildSeasonItems(
        oldList: List<SeasonSelector>,
        seasonId: String?
    ) = oldList.map { data ->
        ItemPickerData.TextOnly(
            id = data.season.seasonUuid,
            isSelected = data.season.seasonUuid == seasonId,
            title = data.season.title,
            secondaryText = labels.get(
                LabelStringIds.seasonPickerItemContentDescription,
                "SEASON" to (data.season.identifier ?: "")
            )
        )
    }

    // Reads the span count again on every call, so after rotation the grid uses the value for the
    // current resources.
    private fun setupLayoutManager(episodes: RecyclerView) {
        spanCount = episodes.resources.getInteger(R.integer.pdp_episodes_span_count)
        episodes.layoutManager = PdpGridLayoutManager(
            episodes.context,
            spanCount,
            this,
            episodesAdapter
        )
    }

    // On a phone outside the COLLECTIONS area it hides the title and sets both views to alpha 0;
    // otherwise it shows them at full alpha.
    private fun updateSeasonSelectorVisibility() = when {
        !configurationInfo.isTablet && collectionViewModel.uiState.value.pdpArea != HomeTab.COLLECTIONS -> {
            binding.seasonSelectorTitle.visibility = View.GONE
            binding.seasonSelectorTitle.alpha = 0f
            binding.downloadWithPremiumPlus.root.alpha = 0f
        }
        else -> {
            binding.seasonSelectorTitle.visibility = View.VISIBLE
            binding.seasonSelectorTitle.alpha = 1f
            binding.downloadWithPremiumPlus.root.alpha = 1f
        }
    }

    private fun setSeasonTitle(title: String) {
        binding.seasonSelectorTitle.setText(title)
    }

    private fun setupSeasonSelectorClick() {
        binding.seasonSelectorTitle.setOnClickListener {
            onSeasonSelectorClick()
        }
    }

    // Tapping the title does no UI work here; it only calls clearNavigationEvent on the episodes
    // view model.
    private fun onSeasonSelectorClick() {
        episodesViewModel.clearNavigationEvent()
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = episodesAdapter
        recyclerView.addItemDecoration(createItemDecoration())
    }

    // With no orientation recorded, hasSameOrientation is false, so the grid is rebuilt.
    // Impressions are untracked first, and the old layout manager's state is saved and restored
    // onto the new one so the scroll position survives the new span count.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val hasSameOrientation = lastOrientation?.let { it == newConfig.orientation }
            ?: false
        if (hasSameOrientation.not()) {
            impressionTracker.untrackAll()
            lastOrientation = newConfig.orientation
            with(binding.recyclerView) {
                val currentLayoutManagerState = layoutManager?.onSaveInstanceState()
                setupLayoutManager(this)
                if (currentLayoutManagerState != null) {
                    binding.recyclerView.layoutManager?.onRestoreInstanceState(currentLayoutManagerState)
                }
            }
            updateSeasonSelectorVisibility()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the view model's click-in-progress flag whenever the fragment comes back to the
        // foreground.
        episodesViewModel.resetClickInProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds the legacy picker only when the compose picker is off; setSeasonList and
        // selectSeason rely on this.
        if (featureFlags.isEnabled(FeatureFlag.SeasonPickerCompose).not()) {
            itemPickerView = ItemPickerView(ContextThemeWrapper(requireContext(), ItemPickerR.style.ItemPickerTheme))
        }

        lastOrientation = resources.configuration?.orientation
        observeViewModel()
        observeDownloadSeason()
        binding.loading.isFocusable = false
        binding.recyclerView.also {
            it.tag = "EPISODES-collection"
            // The layout manager is set before the adapter and decoration so spanCount is known
            // when items are first laid out.
            setupLayoutManager(it)
            setupRecyclerView(it)
        }

        setupSeasonSelectorClick()
        updateSeasonSelectorVisibility()

        initSmoothScroller()

        // Tells the collection view model that the episodes tab is now the selected one.
        collectionViewModel.onCollectionsTabSelected(CollectionsTabType.EPISODES)
    }

    private fun initSmoothScroller() {
        smoothScroller = object : LinearSmoothScroller(requireContext()) {
            // SNAP_TO_START lines the target item's top up with the top of the list.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = itemOffsetDimen / displayMetrics.densityDpi
        }
    }

    // Works only in landscape: both views fade out together over 500 ms and end up GONE; in
    // portrait it does nothing.
    fun animateSeasonSelectorOut() {
        if (configurationInfo.isLandscape) {
            AnimatorSet().apply {
                duration = 500
                playTogether(
                    fadeOut(binding.seasonSelectorTitle),
                    fadeOut(binding.downloadWithPremiumPlus.root),
                )
            }.start()
        }
    }

    // Works only in landscape: both views are made visible and fade in together over 500 ms.
    fun animateSeasonSelectorIn() {
        if (configurationInfo.isLandscape) {
            AnimatorSet().apply {
                duration = 500
                playTogether(
                    fadeIn(binding.seasonSelectorTitle),
                    fadeIn(binding.downloadWithPremiumPlus.root),
                )
            }.start()
        }
    }
}
