/*
 * Shows a profile-picker screen: a carousel of personas whose scrolling drives a background
 * gradient, plus account, skip and secondary-action buttons. The enter transition is postponed
 * when the view is created and only started after the view model's first item list has been
 * submitted to the carousel adapter and the root is about to draw. That adapter joins
 * PersonaAdapter and FocusTransformer, and both page transformers run on every carousel scroll
 * frame. Clicks are forwarded to YourProfilesViewModel, and its events come back as
 * YourProfilesDestination values that are turned into ProfilesNavigation calls.
 */
package com.dortano.feature.profiles.ui.setupyourprofiles

import adapter.CompositeAdapter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.hideFromAccessibility
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setLabelFor
import com.dortano.feature.profiles.ui.BackgroundController
import com.dortano.feature.profiles.ui.ProfileAvatarView
import com.dortano.feature.profiles.ui.ProfilesCarouselViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.TransitionSetup
import com.dortano.feature.profiles.ui.carousel.ProfilesCarousel
import com.dortano.feature.profiles.ui.databinding.YourProfilesFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.screenSize
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import configuration.refreshLayout
import dagger.hilt.android.AndroidEntryPoint
import app.features.FeatureFlag
import app.features.FeatureFlags
import focus.FocusTransformer
import icons.IconPainters
import javax.inject.Inject
import logo.LogoLocation
import viewbinding.viewBinding
import com.dortano.feature.applogo.ui.R as AppLogoR

@AndroidEntryPoint
class YourProfilesFragment : Fragment(R.layout.your_profiles_fragment) {
    private val binding: YourProfilesFragmentBinding by viewBinding(YourProfilesFragmentBinding::bind)

    private val viewModel by viewModels<YourProfilesViewModel>()
    /**
     * Scoped to the activity, so this instance is shared with any other fragment of the same
     * activity that asks for ProfilesCarouselViewModel; BackgroundController is built from it.
     */
    private val carouselViewModel by activityViewModels<ProfilesCarouselViewModel>()
    /**
     * The flag is read once, on first access, and cached for the life of this fragment instance,
     * so later flag changes don't alter button visibility until the fragment is recreated.
     */
    private val isDisplayDataEnabled by lazy { checkDisplayDataFlag() }
    private val personaAdapter by lazy { createPersonaAdapter() }
    private val focusTransformer by lazy { createFocusTransformer() }
    /**
     * First access also creates personaAdapter and focusTransformer, which other methods then use
     * directly for page transforms and view lookups.
     */
    private val profilesAdapter by lazy {
        CompositeAdapter(
            arrayOf(
                personaAdapter,
                focusTransformer,
            ),
        )
    }
    /**
     * Created lazily on first gradient use, which happens from the layout listener or a transition
     * end.
     */
    private val backgroundController by lazy { createBackgroundController() }

    @Inject
    lateinit var navigation: ProfilesNavigation

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var featureFlags: FeatureFlags

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshLayout(this)
    }

    /**
     * Order matters: the enter transition is postponed before any list can arrive, the margin
     * adjust is posted to run after the first layout, and the adapter is attached before the
     * observers can submit items. viewModel.onViewCreated runs last, so its state and events reach
     * observers that already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSharedElementTransition()
        setupAccountIcon()
        updateAccountText()
        configureLogo()
        updateButtonVisibility()
        setupClickListeners()
        updateTitleText()
        setupAccessibility()
        scheduleCarouselMarginAdjust()
        setupCarousel()
        observeViewModel(view)

        viewModel.onViewCreated()
    }

    private fun updateTitleText() {
        // The teen-profile flag only picks which pair of label keys fills the title and subtitle.
        val isTeenProfileEnabled = featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)

        when {
            isTeenProfileEnabled -> {
                binding.lblTitle.text = labels.get(
                    key = LabelKey.TeenProfilesSetupTitle,
                )
                binding.lblSubtitle.text = labels.get(
                    key = LabelKey.TeenProfilesSetupSubTitle,
                )
            }

            else -> {
                binding.lblTitle.text = labels.get(
                    key = LabelKey.SetUpTitle,
                )
                binding.lblSubtitle.text = labels.get(
                    key = LabelKey.SetUpSubtitle,
                )
            }
        }
    }

    private fun configureLogo() {
        with(binding.appLogo) {
            logoLocation = LogoLocation.BrowseNav2dot0
            setLogoVerticalMargins(
                AppLogoR.dimen.logo_top_bar_margin_top,
                AppLogoR.dimen.logo_top_bar_margin_bottom,
            )
            logoHeight = AppLogoR.dimen.logo_top_bar_height
            logoHorizontalPadding = AppLogoR.dimen.logo_top_bar_horizontal_padding
        }
    }

    private fun setupSharedElementTransition() {
        // Held until scheduleEnterTransition calls startPostponedEnterTransition, after the first
        // item list is submitted and drawn.
        postponeEnterTransition()
        addBackgroundLayoutListener()
        // Listener for the background group: hides the title from accessibility while the
        // transition runs and reapplies the gradient when it ends.
        val titleTransition = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                applyBackgroundGradient()
            }

            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.hideFromAccessibility()
            }
        }
        val logoTransition = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                viewModel.onTransitionStarted()
            }
        }
        // At the end it reapplies the gradient, resets the carousel position and turns on pager
        // animation with 400L and the interpolator from TransitionSetup.
        val carouselTransition = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                applyBackgroundGradient()
                binding.carousel.resetPosition()
                binding.carousel.setPagerAnimation(
                    true,
                    400L,
                    TransitionSetup.interpolator(),
                )
            }

            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.hideFromAccessibility()
            }
        }
        // The logo and carousel groups have identical targets (logo root with title, subtitle and
        // carousel) and differ only in their listeners.
        TransitionSetup.apply(
            destinationFragment = this,
            backgroundGroup = TransitionSetup.TransitionGroup(
                target = TransitionSetup.TransitionTarget(
                    root = binding.viewBackground,
                    views = arrayOf(
                        binding.appLogo,
                        binding.lblTitle,
                        binding.lblSubtitle,
                        binding.carousel,
                    ),
                ),
                transition = titleTransition,
            ),
            logoGroup = TransitionSetup.TransitionGroup(
                target = TransitionSetup.TransitionTarget(
                    root = binding.appLogo,
                    views = arrayOf(
                        binding.lblTitle,
                        binding.lblSubtitle,
                        binding.carousel,
                    ),
                ),
                transition = logoTransition,
            ),
            carouselGroup = TransitionSetup.TransitionGroup(
                target = TransitionSetup.TransitionTarget(
                    root = binding.appLogo,
                    views = arrayOf(
                        binding.lblTitle,
                        binding.lblSubtitle,
                        binding.carousel,
                    ),
                ),
                transition = carouselTransition,
            ),
        )
    }

    private fun observeViewModel(root: View) {
        // Both observers are tied to viewLifecycleOwner, so they stop once the view is destroyed
        // even though the fragment lives on.
        viewModel.state.observe(viewLifecycleOwner) {
            it.onStateChanged(root)
        }
        viewModel.events.observe(viewLifecycleOwner, ::handleDestination)
    }

    private fun ViewState.onStateChanged(root: View) {
        // The callback runs once the new list has been committed, so the transition starts with
        // the carousel already holding its items.
        profilesAdapter.submitList(items) {
            root.scheduleEnterTransition()
        }
    }

    private fun View.scheduleEnterTransition() {
        // Waiting for pre-draw means the postponed transition starts only after layout, when the
        // shared views have their final bounds.
        doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun setupCarousel() {
        with(binding.carousel) {
            adapter = profilesAdapter
            setOnPageTransformListener(
                transformer = { viewHolder, position ->
                    onPageScrolled(viewHolder, position)
                },
            )
            setOnFocusChangedListener(
                listener = { position, fraction ->
                    onFocusChanged(position, fraction)
                },
            )
            setOnPageChangedListener(
                listener = { position ->
                    onPageChanged(this, position)
                },
            )
            setOnTabletItemLayoutDrawnListener {
                onTabletItemLayoutDrawn(this)
            }
        }
    }

    /**
     * Both transformers get every visible holder on every scroll frame, with position as a float
     * offset.
     */
    private fun onPageScrolled(viewHolder: RecyclerView.ViewHolder, position: Float) {
        personaAdapter.transformPage(viewHolder, position)
        focusTransformer.transformPage(viewHolder, position)
    }

    /**
     * position is the item being left and fraction the progress toward position + 1. With three
     * items and position 2, getOrNull(3) gives null, so nextBackground is null; items that aren't
     * PersonaModel also give null colours.
     */
    private fun onFocusChanged(position: Int, fraction: Float) {
        val adapterItems = profilesAdapter.currentList
        val previous = adapterItems[position] as? PersonaModel
        val previousBackground = previous?.avatar?.ambientColor
        val next = adapterItems.getOrNull(position + 1) as? PersonaModel
        val nextBackground = next?.avatar?.ambientColor
        binding.viewBackground.updateGradient(previousBackground, nextBackground, fraction)
        // Only the colour of the item at position is reported, whatever the fraction.
        viewModel.onFocusedAvatarChanged(previousBackground)
    }

    private fun onPageChanged(carousel: ProfilesCarousel, position: Int) {
        // Null when the holder for that position isn't attached, and then nothing is hidden.
        val viewHolder = carousel.findViewHolderForPosition(position)
        viewHolder?.itemView
            ?.findViewById<ScaledClickContainer>(R.id.containerView)
            ?.hideFromAccessibility()
    }

    private fun onTabletItemLayoutDrawn(carousel: ProfilesCarousel) {
        // Aligns the last carousel item with the label of the item before it. With 4 items, the
        // label comes from the PersonaViewHolder at index 2 and the FocusTransformer.Holder at
        // index 3 is aligned to that label's y and height. Each missing piece returns quietly.
        if (profilesAdapter.itemCount <= 1) return
        if (!binding.carousel.isItemVisible(profilesAdapter.itemCount - 1)) return
        val holder = carousel.findViewHolderForPosition(profilesAdapter.itemCount - 2)
        if (holder !is PersonaAdapter.PersonaViewHolder) return
        val labelView = personaAdapter.findLabelView(holder) ?: return
        val addProfileHolder = binding.carousel.findViewHolderForPosition(profilesAdapter.itemCount - 1) ?: return
        if (addProfileHolder !is FocusTransformer.Holder) return
        addProfileHolder.alignTo(labelView.y, labelView.height)
    }

    private fun scheduleCarouselMarginAdjust() {
        val views = binding
        // Posted so it runs after the first layout pass, when y, height and the global visible
        // rect hold real values.
        views.root.post { adjustCarouselMargins(views) }
    }

    /**
     * Adjusts the margins and constraints of the carousel based on the positions of the title & subtitle,
     * logo and carousel itself, so that it fits on the screen.
     */
    private fun adjustCarouselMargins(views: YourProfilesFragmentBinding) {
        // Worked case: carouselBottom 1700, marginCarousel 40, no extra top margin and
        // screenHeight 1920 give 1740 < 1920, so the first branch is skipped; with a 100 px logo,
        // 1800 < 1920 counts as room for the logo.
        val marginCarousel = resources.getDimensionPixelSize(R.dimen.carousel_margin)
        // The carousel counts as too high when its top is at or above the title's bottom edge.
        val isCarouselTooHigh = views.carousel.y <= views.lblTitle.y + views.lblTitle.height
        // Falls back to 0 without a context, and then the first branch is always taken.
        val screenHeight = context?.resources?.displayMetrics?.heightPixels ?: 0
        val bounds = Rect()

        with(views) {
            carousel.getGlobalVisibleRect(bounds)
            val carouselBottom = bounds.bottom

            // The subtitle's top margin plus half of its height.
            val carouselTopMargin = lblSubtitle.marginTop + (lblSubtitle.height / 2)
            // The extra top margin only counts in the overflow check when the carousel overlaps
            // the title, yet the anchoring branch always applies carouselTopMargin.
            val carouselTopMarginValue = if (isCarouselTooHigh) carouselTopMargin else 0

            val hasRoomForLogo = carouselBottom + appLogo.height < screenHeight

            if ((carouselBottom + marginCarousel + carouselTopMarginValue) >= screenHeight) {
                // Not enough room: anchor the carousel to the bottom of the title.
                with(carousel) {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = marginCarousel
                        topMargin = carouselTopMargin
                        // Assigning layoutParams again is what makes the view take the changed
                        // margins on the next layout.
                        layoutParams = this
                    }
                }

                // The constraints are cloned from the instructions layout, changed and applied
                // back. A bias of 0 pins the carousel to the top of its space, just under the
                // title.
                ConstraintSet().also { set ->
                    set.clone(instructions)
                    set.connect(carousel.id, ConstraintSet.TOP, lblTitle.id, ConstraintSet.BOTTOM)
                    set.setVerticalBias(carousel.id, 0f)
                    set.applyTo(instructions)
                }
            } else if (hasRoomForLogo) {
                // Keep the logo's height free below the carousel.
                with(carousel) {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Adds the logo height to the current margin. This builds on whatever
                        // margin is already there, so it relies on running once per view creation.
                        bottomMargin = carousel.marginBottom + appLogo.height
                        layoutParams = this
                    }
                }
            }
        }
    }

    private fun applyBackgroundGradient() {
        backgroundController.applyGradient(binding.viewBackground)
    }

    /**
     * The click position is ignored, and every FocusTransformer click is reported as an
     * add-profile click.
     */
    private fun createFocusTransformer() = FocusTransformer(labels) { position ->
        onAccountButtonClickedIndex(position)
    }

    private fun selectedAvatarView(): ProfileAvatarView? {
        // Returns null when the view model has no selection or the holder at that position isn't
        // attached. The result is handed to navigateToProfile.
        val position = viewModel.selectedPosition() ?: return null
        return personaAdapter.findAvatarView(binding.carousel.findViewHolderForPosition(position))
    }

    private fun createPersonaAdapter() = PersonaAdapter(
        labels,
    ) { profile, position ->
        onPersonaClicked(profile, position)
    }

    private fun onPersonaClicked(profile: PersonaModel, position: Int) {
        // Selection waits until the carousel has finished scrolling to the clicked item.
        binding.carousel.scrollToItem(position) {
            selectPersona(position, profile)
        }
    }

    private fun selectPersona(position: Int, model: PersonaModel) {
        // The position is stored before onPersonaSelected so that selectedAvatarView can read it
        // when the resulting PersonaSelected event is handled.
        viewModel.selectPosition(position)
        viewModel.onPersonaSelected(model)
    }

    private fun addBackgroundLayoutListener() {
        requireView().addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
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
                    // The listener removes itself on the first layout change, so the centred
                    // gradient animation (0.5, 0.5) starts only once per view.
                    view.removeOnLayoutChangeListener(this)
                    backgroundController.animateGradient(
                        binding.viewBackground,
                        GradientPosition(
                            startX = 0.5f,
                            startY = 0.5f,
                        ),
                    )
                }
            },
        )
    }

    private fun createBackgroundController(): BackgroundController =
        BackgroundController(carouselViewModel = carouselViewModel)

    private fun setupAccessibility() {
        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)
        // Links the subtitle to the title for accessibility, and the title is announced as a
        // header.
        binding.lblSubtitle.setLabelFor(binding.lblTitle)
        binding.btnAccount.contentDescription = labels.get(
            key = LabelKey.AppSettings,
        )
    }

    private fun updateAccountText() {
        val views = binding
        // At 320 dp width or less the labels aren't set, so the texts from the layout remain.
        if (resources.configuration.screenWidthDp > 320) {
            views.btnAccount.text = labels.get(LabelKey.Account)
            views.sparkleFooterBtn?.text = labels.get(LabelKey.ShowableMain5)
        }
    }

    private fun setupAccountIcon() {
        binding.btnAccount.setIconPainter(IconPainters.Account)
    }

    private fun updateButtonVisibility() {
        val views = binding
        val screenSize = context.screenSize
        // The nullable views only exist in some layout variants, and setting visibility on them is
        // skipped where they're absent.
        views.sparkleFooterBtn?.isVisible = isDisplayDataEnabled
        views.skipBtn?.isVisible = isDisplayDataEnabled
        views.titleActionBtn?.isVisible = isDisplayDataEnabled
        // On tablets the account button is replaced when the display-data flag is on; on phones it
        // always shows.
        if (screenSize.isTablet) {
            views.btnAccount.isVisible = !isDisplayDataEnabled
        } else {
            views.btnAccount.isVisible = true
        }
    }

    private fun setupClickListeners() {
        val views = binding
        views.btnAccount.setOnClickListener { onAccountButtonClicked() }
        // Except for the account button, each click is passed to ViewInstrumentation.onClick
        // before it is handled.
        views.containerView?.setOnClickListener { view ->
            ViewInstrumentation.onClick(view)
            onContainerClicked()
        }
        views.skipBtn?.setOnClickListener { view ->
            ViewInstrumentation.onClick(view)
            onSkipClicked()
        }
        views.titleActionBtn?.setOnClickListener { view ->
            ViewInstrumentation.onClick(view)
            onTitleActionClicked()
        }
    }

    private fun onAccountButtonClicked() {
        viewModel.onAccountClicked()
    }

    private fun onContainerClicked() {
        viewModel.onSecondaryActionClicked()
    }

    /**
     * Skip leads to the same view model call as the account button, and the title action leads to
     * the same call as the container.
     */
    private fun onSkipClicked() {
        viewModel.onAccountClicked()
    }

    private fun onTitleActionClicked() {
        viewModel.onSecondaryActionClicked()
    }

    private fun onAccountButtonClickedIndex(position: Int) {
        viewModel.onAddProfileClicked()
    }

    /**
     * Only PersonaSelected looks up a view here. It finds the avatar at handling time, so it can
     * be null if the selected holder has been recycled.
     */
    private fun handleDestination(destination: YourProfilesDestination) {
        when (destination) {
            is YourProfilesDestination.Route -> navigation.navigateToRoute(destination.route)
            is YourProfilesDestination.Deeplink -> navigation.navigateToDeeplink(
                destination.homePath,
                destination.registrationPath,
                destination.deeplinkNavigation,
            )

            is YourProfilesDestination.PersonaSelected -> {
                navigation.navigateToProfile(
                    destination.persona,
                    selectedAvatarView(),
                    destination.profileConfiguration,
                    destination.profilesNavGraphPath,
                    destination.deeplinkNavigation,
                )
            }

            YourProfilesDestination.Finish -> navigation.navigateBack()
        }
    }

    private fun checkDisplayDataFlag(): Boolean {
        return featureFlags.isEnabled(FeatureFlag.ProfileSelectorDisplayData)
    }
}
