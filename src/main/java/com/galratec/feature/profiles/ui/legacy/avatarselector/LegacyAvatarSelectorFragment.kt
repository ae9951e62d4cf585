/*
 * Drives a screen where the user scrolls a carousel of avatars and taps one to pick it, wiring
 * view-model state and events to a carousel adapter, an animator and the navigation object. Each
 * state update loads items into the adapter and scrolls to the selected or current avatar, and
 * only then releases the enter transition that setupTransitions postponed; a state without avatars
 * releases it at once. Configuration changes record whether the screen crossed the tablet boundary
 * or multi-window mode is involved. handleState and the transition listeners read these flags to
 * decide whether to re-scroll or replay item animations. Tapping an avatar smooth-scrolls to it,
 * stores the position and selects it in the view model, whose events then drive navigation.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.AvatarSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AppTransitions
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.BackgroundAnimator
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.ScreenSize
import com.dortano.ui.core.extensions.getScreenSize
import com.dortano.ui.core.extensions.getTabletType
import com.dortano.ui.core.extensions.isSmallTablet
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import fragments.refreshLayout
import javax.inject.Inject
import profilenavigation.AvatarSelectorNavArgs
import profilenavigation.AvatarSelectorNavigation
import q7.l_2
import q7.s_2
import singleclick.SingleClickHelper
import viewbinding.viewBinding

/**
 * Lets the user pick a profile avatar from a carousel.
 */
class LegacyAvatarSelectorFragment : BaseLayoutFragment(R.layout.avatar_selector_fragment) {

    // region Injected
    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navArgs: AvatarSelectorNavArgs

    @Inject
    lateinit var navigation: AvatarSelectorNavigation

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    @Inject
    lateinit var singleClickHelper: SingleClickHelper
    // endregion

    // region Rendering
    private val binding by viewBinding(AvatarSelectorFragmentBinding::bind)
    /**
     * Scoped to this fragment, while profilesViewModel below is shared with the hosting activity
     * and only feeds the background animator.
     */
    private val selectorViewModel by viewModels<AvatarSelectorViewModel>()
    private val profilesViewModel by activityViewModels<ProfilesViewModel>()
    /**
     * Lazy so the animator is built on first use; the adapter below takes it as a constructor
     * argument, so touching carouselAdapter also creates the animator.
     */
    private val carouselAnimator by lazy { createCarouselAnimator() }
    private val carouselAdapter by lazy { createCarouselAdapter() }
    private val backgroundAnimator by lazy { createBackgroundAnimator() }

    // Adapter position scrolled to on first load, matched against the shared element
    private var pendingFocusIndex: Int? = null
    /**
     * Set when the shared-element start hook hides the carousel items; carouselDown then animates
     * them back in only while this is true.
     */
    private var scrollPending = false
    /**
     * Set when the screen size moves between tablet and non-tablet, and cleared by carouselDown;
     * while set, handleState re-scrolls to the current item.
     */
    private var displayChanged = false
    private var screenSize: ScreenSize? = null
    private var inMultiWindow: Boolean = false
    /**
     * Set by any multi-window transition or while staying in multi-window; cleared after a tap
     * selection or by carouselDown.
     */
    private var needsRefresh = false
    // endregion

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both flags are updated before the layout is refreshed, so later state renders and
        // transition listeners see the new configuration.
        updateScreenState()
        updateMultiWindowState()
        refreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner rather than the view, so events are delivered across
        // view recreation.
        selectorViewModel.events.observe(this, ::handleEvents)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, because it postpones the enter transition that handleState later
        // releases, and it needs requireView() to exist.
        setupTransitions()

        // Only measured when nothing is stored yet; after that, onConfigurationChanged keeps the
        // value current, so a recreated view is compared against the last known size.
        if (screenSize == null) {
            updateScreenState()
        }
        updateMultiWindowState()

        // The callback routes the offline manager's back action through the view model, like the
        // system back press.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, true) { onBackPressed() }
        with(binding) {
            topBar.setOnBackClickListener { onBackClicked() }
            lblTitle.text = labels.getString(LabelsR.string.avatar_selector_title)
            applyTitleAccessibility()

            with(carousel) {
                adapter = carouselAdapter
                setOnPageTransformListener(carouselAnimator::setProgress)
                setOnFocusChangedListener { position, focusFraction ->
                    onCarouselFocusChanged(position, focusFraction)
                }
                setOnPageChangedListener { position ->
                    onCarouselPageChanged(position)
                }
            }

            if (context.getTabletType().isSmallTablet()) {
                // Narrower carousel on small tablets
                carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    H = 0.37f
                }
            }
        }

        // Observed after the carousel listeners are set, so the first state render already drives
        // scroll, focus and background callbacks.
        selectorViewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    private fun handleEvents(event: AvatarSelectorEvents) {
        when (event) {
            is AvatarSelectorEvents.SelectAvatar -> {
                navigation.selectAvatar(event.avatar, getSelectedAvatarView())
            }
            is AvatarSelectorEvents.Close -> {
                navigation.closeWithResult(event.result)
            }
        }
    }

    private fun handleState(state: AvatarSelectorState) {
        // Read before any update, so the first render with avatars takes the initial-scroll branch
        // below.
        val wasEmpty = carouselAdapter.itemCount == 0
        val isInfiniteScroll = !state.isScrollLocked
        // For example, a state with isScrollLocked true gives isInfiniteScroll false; if the
        // adapter was still infinite, dataChanged is true, the adapter is reset and the current
        // item is scrolled to again below.
        val dataChanged = carouselAdapter.isInfiniteScroll != isInfiniteScroll
        if (dataChanged) {
            carouselAdapter.isInfiniteScroll = isInfiniteScroll
            carouselAdapter.notifyDataSetChanged()
        }
        if (state.avatars.isNotNullOrEmpty()) {
            carouselAdapter.setItems(state.avatars) {
                // The setItems callback can run after the view is gone, when touching binding is
                // not possible.
                if (view != null) {
                    with(binding) {
                        when {
                            wasEmpty -> {
                                // The selected data position is mapped into adapter coordinates,
                                // and pendingFocusIndex keeps that index so onMapSharedElements
                                // can check whether the target item is on screen.
                                val scrollIndex = carouselAdapter.toAdapterPosition(state.selectedPosition)
                                pendingFocusIndex = scrollIndex
                                carousel.scrollToItem(scrollIndex) {
                                    // The postponed enter transition starts only after the scroll
                                    // lands, so the shared element maps onto the settled item.
                                    view?.scheduleEnterTransition()
                                }
                            }

                            else -> {
                                if (displayChanged || needsRefresh || dataChanged) {
                                    // currentPosition is mapped to a data index and back, so the
                                    // scroll target matches the adapter's current scroll mode;
                                    // without a current position, the state's initial position is
                                    // used.
                                    val scrollIndexWithoutOffset = selectorViewModel.currentPosition
                                        ?: state.initialPosition
                                    val dataIndex =
                                        carouselAdapter.toDataPosition(scrollIndexWithoutOffset)
                                    val scrollIndex = carouselAdapter.toAdapterPosition(dataIndex)
                                    // Jump back to current index for profile if resetting after a display
                                    // change
                                    carousel.scrollToItem(scrollIndex)
                                }
                                view?.scheduleEnterTransition()
                            }
                        }
                    }
                }
            }
            // The setItems callback schedules the transition itself, so the fallback call below is
            // skipped here.
            return
        }
        // Without avatars nothing is scrolled, so the transition is released directly; otherwise
        // it would stay postponed.
        view?.scheduleEnterTransition()
    }

    private fun updateMultiWindowState() {
        val isInMultiWindow = activity?.isInMultiWindowMode == true
        // Marks a refresh on any change of mode and also on every check while already in
        // multi-window: false→true, true→true and true→false set it, false→false does not.
        if (inMultiWindow != isInMultiWindow || inMultiWindow) {
            needsRefresh = true
        }
        inMultiWindow = isInMultiWindow
    }

    private fun updateScreenState() {
        val screenSize = context?.getScreenSize()
        // With no previous size nothing is flagged; for example, moving from a phone-sized to a
        // tablet-sized screen sets displayChanged, while a tablet-to-tablet resize does not.
        if (this.screenSize.isTablet() != screenSize.isTablet() && this.screenSize != null) {
            displayChanged = true
        }
        this.screenSize = screenSize
    }

    private fun refreshBackground() {
        backgroundAnimator.applyBackground(binding.viewBackground)
    }

    private fun View.scheduleEnterTransition() {
        // Waits for the next pre-draw, so the transition starts on a laid-out frame.
        doOnPreDraw { startPostponedEnterTransition() }
    }

    private fun createCarouselAdapter(): AvatarCarouselAdapter =
        AvatarCarouselAdapter(carouselAnimator)

    private fun createCarouselAnimator(): AvatarCarouselAnimator = AvatarCarouselAnimator(
        labels,
        navArgs.sharedElementAvatar,
        navArgs.avatarConfig
    ) { avatar, position ->
        singleClickHelper.performSingleClick { actionFinished ->
            binding.carousel.smoothScrollToItem(position) {
                selectorViewModel.setSelectedPosition(position)
                selectorViewModel.selectAvatar(avatar)
                // A deliberate selection replaces any pending multi-window refresh, so
                // carouselDown keeps its shared-element path.
                needsRefresh = false
                actionFinished()
            }
        }
    }

    private fun createBackgroundAnimator(): BackgroundAnimator =
        BackgroundAnimator(profilesViewModel)

    private fun applyTitleAccessibility() = with(binding) {
        lblTitle.setAccessibilityRole(AccessibilityRole.Header)
    }

    // region UI actions
    private fun onBackClicked() {
        navigation.close()
    }

    private fun onCarouselFocusChanged(position: Int, focusFraction: Float) {
        val currentIterationImageData = carouselAdapter.getItemAt(position)
        val currentIterationImageUrl =
            (currentIterationImageData as? AvatarModel)?.imageUrl
        // Blends toward the next item only when one exists; with 5 items and position 4, the next
        // URL is null. Items that are not AvatarModel also give null URLs.
        val nextIterationImageData = if (position + 1 < carouselAdapter.itemCount) {
            carouselAdapter.getItemAt(position + 1)
        } else {
            null
        }
        val nextIterationImageUrl = (nextIterationImageData as? AvatarModel)?.imageUrl
        binding.viewBackground.blendImages(
            currentIterationImageUrl,
            nextIterationImageUrl,
            focusFraction
        )
    }

    private fun onCarouselPageChanged(position: Int) {
        binding.carousel.findViewHolderAt(position)?.itemView
            ?.findViewById<ScaledClickContainer>(R.id.scaled_click_container)
            ?.requestAccessibilityFocus()
        // The carousel reports adapter positions; the view model receives data positions.
        selectorViewModel.onPageChanged(carouselAdapter.toDataPosition(position))
    }

    private fun onBackPressed() = selectorViewModel.onBackPressed()
    // endregion

    // region Helpers
    private fun getSelectedAvatarView(): ProfileAvatarView? {
        val selectedAvatarPosition = selectorViewModel.selectedAvatarPosition
        return if (selectedAvatarPosition != null) {
            carouselAdapter.getAvatarView(
                binding.carousel.findViewHolderAt(
                    selectedAvatarPosition.toInt()
                )
            )
        } else {
            null
        }
    }

    private fun applySelection(
        selectedAvatarPosition: Int,
        alpha: Float,
        duration: Long = 400L
    ) {
        // Callers pass data positions; the view holder lookup needs the adapter index.
        val avatarIndex = carouselAdapter.toAdapterPosition(selectedAvatarPosition)
        val selectedAvatar = binding.carousel.findViewHolderAt(avatarIndex)
        if (selectedAvatar != null) {
            carouselAnimator.animateSelection(selectedAvatar, alpha, duration)
        }
    }

    // Hides the carousel items so the enter transition can animate them in
    private fun showSelectedAvatar() {
        if (navArgs.sharedElementAvatar != null) {
            binding.carousel.prepareAnimation()
            // Lets carouselDown know the items were hidden and must be animated back in.
            scrollPending = true
            selectorViewModel.state
                .value
                ?.apply {
                    // Hides the selected avatar instantly with alpha 0 and duration 0, so only the
                    // shared element is visible during the transition.
                    applySelection(selectedPosition, 0f, 0L)
                }
        }
    }

    private fun setupTransitions() {
        postponeEnterTransition()
        AppTransitions.applyEnterTransition(this, startDelay = 200L)

        requireView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                // Removed first, so the centered gradient is applied only on the first layout
                // pass.
                v.removeOnLayoutChangeListener(this)
                backgroundAnimator.setGradientPosition(
                    binding.viewBackground,
                    GradientPosition(0.5f, 0.5f)
                )
            }
        })

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // The comparison with true also covers a null pendingFocusIndex, so the mapping is
                // dropped when no initial scroll has happened yet.
                if (names.isNotEmpty() &&
                    pendingFocusIndex?.let { binding.carousel.isItemVisible(it) } != true
                ) {
                    // The initial avatar is not shown in the carousel, so there is nothing to transition onto
                    sharedElements.remove(names[0])
                }
            }

            override fun g(
                sharedElementNames: MutableList<String>,
                sharedElements: MutableList<out View>,
                sharedElementSnapshots: MutableList<out View>?
            ) {
                // This hook's only job here is to hide the items and the selected avatar before
                // the shared element animates in.
                showSelectedAvatar()
            }
        })

        // On tablets entering with a shared element, the carousel is not translated, only the top
        // bar.
        val carouselTransition =
            if (navArgs.sharedElementAvatar != null &&
                context.getScreenSize().isTablet()
            ) {
                AvatarTransitions.Translate(binding.topBar)
            } else {
                AvatarTransitions.Translate(binding.topBar, binding.carousel)
            }

        val carouselDown = object : s_2() {
            override fun f(transition: l_2) {
                refreshBackground()

                // On a plain shared-element entry, the items are only animated back in and the
                // flags stay untouched; any display change or refresh falls through and clears
                // both flags.
                if (navArgs.sharedElementAvatar != null && !displayChanged && !needsRefresh) {
                    if (scrollPending) {
                        binding.carousel.animateItems(
                            true,
                            400L,
                            AvatarTransitions.defaultInterpolator()
                        )
                    }
                    return
                }
                displayChanged = false
                needsRefresh = false
            }

            override fun i(transition: l_2) {
                binding.lblTitle.requestAccessibilityFocus()
                if (navArgs.sharedElementAvatar != null) {
                    // The selected avatar, hidden during entry, fades back in over the default 400
                    // ms once the state is available.
                    val selectedAvatarState = selectorViewModel.state.value ?: return
                    applySelection(selectedAvatarState.selectedPosition, 1f)
                }
            }
        }

        val carouselUp = object : s_2() {
            override fun f(transition: l_2) {
                refreshBackground()

                with(binding.carousel) {
                    // On reenter, all items animate in again while the selected avatar is hidden
                    // at once, then restored to full alpha in i below.
                    prepareAnimation()
                    animateItems(
                        true,
                        400L,
                        AvatarTransitions.defaultInterpolator()
                    )
                }
                val selectedAvatarState = selectorViewModel.state.value ?: return
                applySelection(selectedAvatarState.selectedPosition, 0f, 0L)
            }

            override fun i(transition: l_2) {
                binding.lblTitle.requestAccessibilityFocus()

                val selectedAvatarState = selectorViewModel.state.value ?: return
                applySelection(selectedAvatarState.selectedPosition, 1f)
            }
        }

        // Only the enter and reenter specs carry listeners; exit and return transitions run
        // without callbacks.
        val enterSpec = AvatarTransitions.Spec(
            carouselTransition,
            AvatarTransitions.Fade(binding.lblTitle),
            listener = carouselDown
        )
        val returnSpec = AvatarTransitions.Spec(
            AvatarTransitions.Translate(binding.topBar, binding.carousel),
            AvatarTransitions.Fade(binding.lblTitle)
        )
        val exitSpec = AvatarTransitions.Spec(
            AvatarTransitions.Translate(binding.carousel),
            AvatarTransitions.Fade(binding.lblTitle)
        )
        AvatarTransitions.setup(
            this,
            enter = enterSpec,
            exit = exitSpec,
            returnTransition = returnSpec,
            reenter = AvatarTransitions.Spec(
                AvatarTransitions.Translate(binding.carousel),
                AvatarTransitions.Fade(binding.lblTitle),
                listener = carouselUp
            )
        )
    }
    // endregion
}
