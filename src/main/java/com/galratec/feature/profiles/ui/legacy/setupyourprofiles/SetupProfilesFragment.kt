/*
 * Shows the profile picker screen: a carousel of profile entries plus an add-profile entry, a
 * gradient background that follows the focused profile, and buttons for continue and skip.
 * onViewCreated postpones the enter transition, builds views, labels and listeners, then observes
 * the view model. Each new state is submitted to the combined adapter, and its callback schedules
 * the postponed transition for the next draw. Clicks and carousel movement go to the view model,
 * and its events come back through handleDestination to the injected navigation object. Carousel
 * spacing is computed after the first layout pass from measured positions.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import adapter.CompositeDelegateAdapter
import addprofile.AddProfileDelegate
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.galratec.feature.profiles.ui.databinding.YourProfilesFragmentBinding
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.ProfileTransitions
import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyHeadingRole
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.feature.applogo.ui.AppLogoDimens
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.labels.Labels
import app.config2.StringResIds
import dagger.hilt.android.AndroidEntryPoint
import app.features.FeatureFlag2
import app.features.FeatureFlags
import icons.CoreResIds
import javax.inject.Inject
import logos.LogoScreen
import profiles.R
import transitions.clearTransitions
import viewbinding.viewBinding

@AndroidEntryPoint
@Instrumented
class SetupProfilesFragment : Hilt_SetupHiltFragment(R.layout.your_profiles_fragment) {

    private val binding by viewBinding(YourProfilesFragmentBinding::bind)

    @Inject
    internal lateinit var labels: Labels

    @Inject
    internal lateinit var featureFlags: FeatureFlags

    @Inject
    internal lateinit var navigation: InAppNotificationEvents

    /**
     * Evaluated lazily on first use, which happens after injection in onViewCreated, so the flag
     * is read once and later changes are not seen for the fragment's life.
     */
    private val profileSelectorDisplayData by lazy { featureFlags.isEnabled(FeatureFlag2.ProfileSelectorDisplayData) }

    private val profilesViewModel: LegacyYourProfilesViewModel by viewModels()
    /**
     * Scoped to the activity, so the gradient state here is the same instance other fragments of
     * that activity obtain with activityViewModels.
     */
    private val avatarViewModel: GradientPositionViewModel by activityViewModels()

    private val backgroundController: GradientBackgroundPresenter by lazy {
        GradientBackgroundPresenter(avatarViewModel)
    }

    private val addProfileDelegate: AddProfileDelegate by lazy {
        AddProfileDelegate(
            labels,
            onClick = { _: Int -> profilesViewModel.onAddProfileClick() }
        )
    }

    private val profilesAdapter: ProfilesAdapter by lazy {
        ProfilesAdapter(labels) { profile, position -> onProfileClicked(profile, position) }
    }

    /**
     * Joins profile items and the add-profile entry into one adapter; its currentList is what the
     * focus and tablet callbacks index into.
     */
    private val concatAdapter: CompositeDelegateAdapter by lazy {
        CompositeDelegateAdapter(
            profilesAdapter,
            addProfileDelegate
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        clearTransitions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first: it postpones the enter transition and registers the background layout
        // listener before any other view setup can trigger a layout.
        setupSharedElementTransition()
        setupAccountIcon()
        setupButtonsAndText()
        setupLogo()
        setupButtonVisibility()
        setupClickListeners()
        setupSubtitles()
        setupAccessibility()
        // Only posts work, so the carousel measurements it relies on are taken after this method
        // returns and the views have been laid out.
        adjustCarouselLayout()
        setupCarousel()
        // The view model is told setup finished only after observers are attached, so state or
        // events it emits in response are not missed.
        bindViewModelObservers(view)
        profilesViewModel.onSetupFinished()
    }

    private fun bindViewModelObservers(view: View) {
        profilesViewModel.state.observe(viewLifecycleOwner) { state ->
            concatAdapter.submit(state.items) { startPostponedTransitionWhenLaidOut(view) }
        }

        profilesViewModel.events.observe(viewLifecycleOwner) { handleDestination(it) }

    }

    private fun setupCarousel() {
        binding.carousel.apply {
            adapter = concatAdapter
            // Each page transform goes to both delegates with the same holder and position,
            // leaving each to handle its own holder type.
            setOnPageTransformListener { viewHolder: RecyclerView.ViewHolder, position: Float ->
                profilesAdapter.transformPage(viewHolder, position)
                addProfileDelegate.transformPage(viewHolder, position)
            }
            setOnFocusChangedListener { index, offset -> onCarouselFocusChanged(index.toInt(), offset.toFloat()) }
            setOnPageChangedListener { index -> onCarouselPageChanged(this, index.toInt()) }
            setOnTabletItemLayoutDrawnListener { onTabletItemLayoutDrawn(this) }
        }
    }

    private fun onCarouselFocusChanged(index: Int, offset: Float) {
        val list = concatAdapter.currentList
        // Any item that is not a PersonaModel gives a null image; the next image is also null when
        // index + 1 is past the end of the list. Example: index 2 with offset 0.3 blends the image
        // of item 2 toward that of item 3.
        val current = (list[index] as? PersonaModel)?.character()?.image()
        val next = (list.getOrNull(index + 1) as? PersonaModel)?.character()?.image()
        binding.viewBackground.update(current, next, offset)
        profilesViewModel.setPendingProfileName(current)
    }

    /**
     * Moves accessibility focus to the click container of the newly centred page; if that holder
     * or view is not found, nothing happens.
     */
    private fun onCarouselPageChanged(carousel: ProfilesCarousel, index: Int) {
        carousel
            .findViewHolderAt(index)
            ?.itemView
            ?.findViewById<ScaledClickContainer>(R.id.profile_click_container)
            ?.requestAccessibilityFocus()
    }

    private fun onTabletItemLayoutDrawn(carousel: ProfilesCarousel) {
        // Needs at least two items and a visible last page. Example: with 5 items, page 4 must be
        // visible, the holder at 3 must be a profile holder and the holder at 4 a tablet
        // add-profile holder; otherwise it returns without changes.
        if (concatAdapter.itemCount <= 1 || !binding.carousel.isPageVisible(concatAdapter.itemCount - 1)) return

        val viewHolder = carousel.findViewHolderAt(concatAdapter.itemCount - 2) as? ProfilesAdapter.ViewGroupHolder ?: return
        val view = profilesAdapter.findView(viewHolder) ?: return
        val lastViewHolder = binding.carousel.findViewHolderAt(concatAdapter.itemCount - 1) as? AddProfileDelegate.TabletHolder ?: return
        // Aligns the add-profile tile with the previous profile's view using that view's y
        // position and height.
        lastViewHolder.update(view.y, view.height)
    }

    private fun setupSubtitles() {
        if (featureFlags.isEnabled(FeatureFlag2.TeenProfileTypeSelector)) {
            binding.lblTitle.text = labels.getString(StringResIds.profilesTitleTeen)
            binding.lblSubtitle.text = labels.getString(StringResIds.profilesSubtitleTeen)
        } else {
            binding.lblTitle.text = labels.getString(StringResIds.profilesTitle)
            binding.lblSubtitle.text = labels.getString(StringResIds.profilesSubtitle)
        }
    }

    private fun setupLogo() {
        binding.topBar.apply {
            setLogoLocation(LogoScreen.BrowseNav2dot0)
            setLogoSize(AppLogoDimens.logoSizeMedium, AppLogoDimens.logoSizeLarge)
            setLogoHeight(AppLogoDimens.logoMarginTop)
            setLogoHorizontalPadding(AppLogoDimens.logoMarginBottom)
        }
    }

    /**
     * Enter uses the background view with all four views; exit and reenter use the top bar with
     * the title, subtitle and carousel. Each direction has its own listener.
     */
    private fun setupSharedElementTransition() {
        postponeEnterTransition()
        setInitialBackgroundPosition()
        val titleTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }

            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
            }
        }

        val stateListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                profilesViewModel.onStateStarted()
            }
        }

        val iconsTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }

            // On return to this screen the background is restored, the pager refreshed, and the
            // carousel faded in over 400 ms.
            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
                binding.carousel.refreshPager()
                binding.carousel.animateVisibility(true, 400L, ProfileTransitions.defaultInterpolator())
            }
        }
        val sharedViews = arrayOf<View>(
            binding.topBar,
            binding.lblTitle,
            binding.lblSubtitle,
            binding.carousel,
        )

        ProfileTransitions.setupFragmentTransitions(
            this,
            enterTransition = ProfileTransitions.TransitionDefinition(
                ProfileTransitions.TransitionViews(binding.viewBackground, sharedViews),
                emptyArray(),
                titleTransitionListener
            ),
            exitTransition = ProfileTransitions.TransitionDefinition(
                ProfileTransitions.TransitionViews(
                    binding.topBar,
                    arrayOf<View>(binding.lblTitle, binding.lblSubtitle, binding.carousel)
                ),
                emptyArray(),
                stateListener
            ),
            reenterTransition = ProfileTransitions.TransitionDefinition(
                ProfileTransitions.TransitionViews(
                    binding.topBar,
                    arrayOf<View>(binding.lblTitle, binding.lblSubtitle, binding.carousel)
                ),
                emptyArray(),
                iconsTransitionListener
            )
        )

    }

    private fun adjustCarouselLayout() {
        val b = binding
        // The binding is captured before posting so the deferred layout code uses the same binding
        // instance.
        b.root.post { applyCarouselLayout(b, this) }
    }

    private fun updateBackground() {
        backgroundController.updateBackgroundPosition(binding.viewBackground)
    }

    private fun handleDestination(destination: YourProfilesDestination) {
        when (destination) {
            // The when covers the four destination types; Profile passes the avatar view of the
            // selected carousel position, or null when none is known.
            YourProfilesDestination.Back -> navigation.onBack()
            is YourProfilesDestination.Play -> {
                navigation.onPlayClick(destination.profileId, destination.profileType, destination.deeplinkNavigation)
            }

            is YourProfilesDestination.Profile -> navigation.onProfileSelected(
                destination.persona,
                selectedAvatarView(),
                destination.profileName,
                destination.profileType,
                destination.deeplinkNavigation,
            )

            is YourProfilesDestination.Colour -> navigation.onAvatarColorChanged(destination.color)
        }
    }

    private fun selectedAvatarView(): ProfileAvatarView? {
        // Null when the view model has no selected position, for example before any profile click
        // has completed.
        return profilesViewModel.selectedPosition?.let { position ->
            val viewHolder = binding.carousel.findViewHolderAt(position)
            profilesAdapter.findAvatarView(viewHolder)
        }
    }

    private fun onProfileClicked(profile: PersonaModel, position: Int) {
        // Selection and the click are reported only once the scroll callback runs, so the holder
        // at that position can be found when selectedAvatarView runs.
        binding.carousel.scrollToItem(position) {
            profilesViewModel.updateSelectedPosition(position)
            profilesViewModel.onProfileClick(profile)
        }
    }

    private fun setInitialBackgroundPosition() {
        // Registers against the fragment root, so it requires the view to exist; it is called from
        // onViewCreated through setupSharedElementTransition.
        requireView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Removes itself on the first layout change, so the gradient is centred at (0.5,
                // 0.5) only once and later layouts keep whatever position it has moved to.
                view.removeOnLayoutChangeListener(this)
                backgroundController.setBackgroundPosition(binding.viewBackground, GradientPosition(0.5f, 0.5f))
            }
        })
    }

    private fun setupAccessibility() {
        binding.apply {
            lblTitle.applyHeadingRole(AccessibilityViewType.Header)
            lblSubtitle.setTraversalAfter(lblTitle)
            btnAccount.contentDescription = labels.getString(StringResIds.accountButtonDescription)
        }
    }

    private fun setupButtonsAndText() {
        binding.apply {
            optionalSecondaryButton?.setIconPainter(CoreResIds.skipIcon)

            // Button labels are only set when the screen is wider than 320dp.
            if (resources.configuration.screenWidthDp > 320) {
                btnAccount.text = labels.getString(StringResIds.continueButton)
                optionalSecondaryButton?.text = labels.getString(StringResIds.skipButton)
            }
        }
    }

    private fun setupAccountIcon() {
        binding.btnAccount.setIconPainter(CoreResIds.accountIcon)
    }

    private fun setupButtonVisibility() {
        // These views are nullable binding fields, present only in some layout variants, so the
        // safe calls skip any view missing from the current layout.
        binding.apply {
            // Secondary button, header and footer follow the profile selector display data flag
            optionalSecondaryButton?.isVisible = profileSelectorDisplayData
            headerLayout?.isVisible = profileSelectorDisplayData
            footerLayout?.isVisible = profileSelectorDisplayData

            // Tablet with the flag on hides the account button; tablet with the flag off, and
            // every non-tablet, show it.
            if (context.getDeviceType().isTablet()) {
                // On tablets the account button is shown only while the flag is off
                btnAccount.isVisible = !profileSelectorDisplayData
            } else {
                btnAccount.isVisible = true
            }
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            // The account button and header lead to continue; the click container, secondary
            // button and footer all lead to skip.
            btnAccount.setOnClickListener { profilesViewModel.onContinueClick() }
            clickContainer?.setOnClickListener { profilesViewModel.onSkipClick() }

            headerLayout?.setOnClickListener { profilesViewModel.onContinueClick() }
            optionalSecondaryButton?.setOnClickListener { profilesViewModel.onSkipClick() }
            footerLayout?.setOnClickListener { profilesViewModel.onSkipClick() }
        }
    }

    private fun startPostponedTransitionWhenLaidOut(view: View) {
        // Starts the postponed enter transition right before the view is next drawn.
        OneShotPreDrawListener.add(view, PostponedEnterRunnable(view, this@SetupProfilesFragment))
    }


    /**
     * Starts the fragment's postponed enter transition.
     */
    class PostponedEnterRunnable(
        private val view: View,
        private val fragment: SetupProfilesFragment,
    ) : Runnable {
        override fun run() {
            // Only the fragment is used here; the stored view is not read.
            fragment.startPostponedEnterTransition()
        }
    }

}

/**
 * Runs after layout. If the carousel bottom plus end margin plus the subtitle offset reaches the
 * screen height, the carousel is pinned under the title; otherwise, if the top bar also fits below
 * it, the top bar height is added to its bottom margin.
 */
private fun applyCarouselLayout(
    b: YourProfilesFragmentBinding,
    fragment: SetupProfilesFragment,
) {
    // Whether the carousel starts above the bottom of the title.
    val carouselY = b.carousel.y
    val subtitleBottomY = b.lblTitle.y + b.lblTitle.height
    // True when the carousel top is at or above the title's bottom edge; only then is the subtitle
    // offset counted in the expected bottom.
    val hasSubtitle = carouselY <= subtitleBottomY
    // With no context the height is 0, so the check below always takes the pinned branch.
    val screenHeight = fragment.context?.resources?.displayMetrics?.heightPixels ?: 0
    val globalVisibleRect = Rect().also { b.carousel.getGlobalVisibleRect(it) }
    val bottomOfCarousel = globalVisibleRect.bottom
    // Example: a top margin of 24 and a subtitle height of 32 give 24 + 16 = 40.
    val subtitleYCenter = ((b.lblSubtitle.layoutParams as? ViewGroup.MarginLayoutParams)
        ?.topMargin ?: 0) + b.lblSubtitle.height / 2
    val minEndCarouselSpaceFromBottom = fragment.resources.getDimensionPixelSize(
        R.dimen.profiles_carousel_end_margin
    )
    // Example: carousel bottom 1500 and top bar 120 give 1620, which fits only on a screen taller
    // than 1620 pixels.
    val fitsWithTopBar = b.topBar.height + bottomOfCarousel < screenHeight
    val expectedCarouselBottom1 =
        bottomOfCarousel + minEndCarouselSpaceFromBottom + if (hasSubtitle) subtitleYCenter else 0
    // Example: 1500 + 48 + 40 = 1588 against a 1600 screen does not pin; against a 1560 screen it
    // does.
    if (expectedCarouselBottom1 >= screenHeight) {
        // Not enough room: pin the carousel right below the title.
        b.carousel.layoutParams =
            (b.carousel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = minEndCarouselSpaceFromBottom
                topMargin = subtitleYCenter
            }
        // Top is constrained to the title bottom with a vertical bias of 0, so the carousel sits
        // at the top of its remaining space.
        ConstraintSet().apply {
            clone(b.contentContainer)
            connect(b.carousel.id, ConstraintSet.TOP, b.lblTitle.id, ConstraintSet.BOTTOM)
            setVerticalBias(b.carousel.id, 0f)
            applyTo(b.contentContainer)
        }
        // Returns so the top bar margin adjustment is not added on top of the pinned margins.
        return
    }
    if (fitsWithTopBar) {
        b.carousel.layoutParams =
            (b.carousel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The bottom margin is read from the same params object, so the top bar height is
                // added to whatever margin is already there.
                bottomMargin = ((b.carousel.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.bottomMargin ?: 0) + b.topBar.height
            }
    }
}
