/*
 * Shows the "who's watching" profile picker: a carousel of profile items plus a trailing footer,
 * with buttons for adding profiles and settings. Profile lists arrive from the view model's state
 * LiveData and are submitted to a combined adapter. The first non-empty list sets the carousel's
 * start position before the postponed enter transition is released. User actions, back presses and
 * PIN-verification results go to the view model, which answers with destinations that this
 * fragment hands to the navigation object. The current position is shared through the view model,
 * plus the pendingPosition and backPressed fields, and the transition callbacks read them.
 */
package com.dortano.feature.profiles.ui.whoswatching

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import browsenav.BrowseNavVersion
import bundlecompat.getSerializableCompat
import carouseladapter.ProfileAdapter
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.announceAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setHeading
import com.dortano.feature.applogo.ui.LogoDimensions
import com.dortano.feature.profiles.ui.PostponedTransitions
import com.dortano.feature.profiles.ui.ProfileAvatarBackground
import com.dortano.feature.profiles.ui.ProfileAvatarView
import com.dortano.feature.profiles.ui.ProfileAvatarViewModel
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.carousel.ProfilesCarousel
import com.dortano.feature.profiles.ui.databinding.WhosWatchingFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.profiles.ui.model.ProfileItem
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isLandscape
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.screenOrientation
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.LabelsHelper
import config.applyConfigurationChange
import dagger.hilt.android.AndroidEntryPoint
import app.features.FeatureFlag
import app.features.FeatureFlags
import footer.FooterAdapter
import icons.AppIcons
import javax.inject.Inject
import kotlinx.coroutines.launch
import viewbinding.viewBinding

/**
 * Hilt fills the injected fields when the fragment attaches, so the lazy members below can read
 * labels and feature flags on first use.
 */
@AndroidEntryPoint
@Suppress("TooManyFunctions", "LargeClass")
class WhosWatchingFragment : Fragment(R.layout.whos_watching_fragment) {

    @Inject
    lateinit var labels: LabelsHelper

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var renderReporting: RenderReporting

    @Inject
    lateinit var navArgs: WhosWatchingNavArgs

    @Inject
    lateinit var whosWatchingNavigation: WhosWatchingNavigation

    /**
     * Both flags are read once, on first access, so a flag change later in this fragment's life is
     * not picked up.
     */
    private val profileSelectorDisplayData by lazy { featureFlags.isEnabled(FeatureFlag.ProfileSelectorDisplayData) }
    private val profileLoadingIndicator by lazy { featureFlags.isEnabled(FeatureFlag.ProfileLoadingIndicator) }

    private val binding by viewBinding(WhosWatchingFragmentBinding::bind)
    /**
     * Scoped to this fragment, while the avatar view model is shared with the activity and with
     * any other fragment that asks for it there.
     */
    private val viewModel: WhosWatchingViewModel by viewModels()
    private val profileAvatarViewModel: ProfileAvatarViewModel by activityViewModels()

    /**
     * One adapter that combines profile items and the footer; the carousel only ever sees this
     * combined adapter.
     */
    private val carouselAdapter: ProfileAdapter by lazy { createCarouselAdapter() }

    /**
     * When the footer's items change, the carousel is realigned; a settled footer position is
     * reported to the view model.
     */
    private val footerAdapter: FooterAdapter by lazy {
        FooterAdapter(
            labels = labels,
            onItemsChanged = { binding.carousel.realign() },
            onPositionSettled = { viewModel.onPositionSettled() }
        )
    }

    /**
     * Positions come from the avatar adapter and are converted with toInt() before they reach the
     * fragment's handlers.
     */
    private val profileAvatarAdapter: ProfileAvatarAdapter by lazy {
        ProfileAvatarAdapter(
            labels = labels,
            onProfileTapped = { persona, position -> onProfileTapped(persona, position.toInt()) },
            onProfileMenuRequested = { persona, position ->
                onProfileMenuRequested(persona, position.toInt())
            },
            onCarouselItemChanged = { position -> onCarouselItemChanged(position.toInt()) }
        )
    }

    private val backgroundGradient: ProfileAvatarBackground by lazy {
        ProfileAvatarBackground(profileAvatarViewModel)
    }
    /**
     * Set on the first back press and never reset; the shared-element callback reads it to hide
     * the account button when the ShowcaseCarousel flag is on.
     */
    private var backPressed = false

    private fun onProfileTapped(persona: PersonaModel, position: Int) {
        // Selection waits until the carousel reports it is ready at that position, so the selected
        // view exists when navigation looks for it.
        binding.carousel.runWhenReady(position) { onPersonaSelected(position, persona) }
    }

    /**
     * Null when the view model has no current position; otherwise the avatar view of that carousel
     * item, passed to navigation as the shared-element source.
     */
    private val selectedAvatarView: ProfileAvatarView?
        get() {
            val selected = viewModel.currentPosition ?: return null
            val vh = binding.carousel.findViewHolderForPosition(selected)
            return profileAvatarAdapter.findViewHolderView(vh)
        }

    /**
     * Falls back from the view model's position to the first state's position, then to 0. For
     * example, before any tap, with a first state at position 2, this returns 2.
     */
    private val selectedPosition: Int get() {
        return viewModel.currentPosition ?: pendingPosition ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, so back presses come here only while the fragment is
        // started; they go to the view model, which answers with a destination.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackPressedHandled()
        }
        // Receives the result of the PIN screen opened by navigateToVerifyPin.
        setFragmentResultListener("verifyProfilePinResultKey", ::onVerifyPinResult)
    }

    override fun onStart() {
        // The view model is told before super.onStart runs.
        viewModel.onStart()
        super.onStart()
    }

    /**
     * Holds the first state's position once the first non-empty list is applied; used before the
     * view model has a current position.
     */
    private var pendingPosition: Int? = null

    /**
     * Transitions are postponed before any state is observed, and the carousel gets its adapter
     * before the observers are attached. Only then is the view model told the view exists, so the
     * states and destinations it then posts reach a ready screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        setupIcons()
        setupTransitions()
        setupLabels()
        setupLogo()
        setupAccessibility()
        updateButtonVisibility()
        setupClickListeners()
        updateTitle()
        setupCarousel()
        observeViewModel()
        viewModel.onViewCreated()
        setupCarouselLayout()
    }

    private fun setupCarouselLayout() {
        val binding = binding

        // In landscape the carousel height is capped at 40% of its constraint area.
        if (context.screenOrientation().isLandscape()) {
            val params = binding.carousel.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentHeight = 0.4f
            binding.carousel.layoutParams = params
        }

        // Posted so the header and content have been measured. For example, a header of 300 gives
        // viewHeight 400; with content 900 tall the bottom margin is applied. A null content gives
        // height 0, which never exceeds viewHeight of at least 100, so content is never null
        // inside the branch.
        binding.root.post {
            val viewHeight = (binding.layoutHeader?.height ?: 0) + 100
            val content = binding.layoutContent
            val contentHeight = content?.height ?: 0
            if (viewHeight < contentHeight) {
                val param = (binding.carousel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.carousel_bottom_margin)
                }
                binding.carousel.layoutParams = param
                if (profileSelectorDisplayData) {
                    ConstraintSet().run {
                        clone(content!!)
                        // Removing the bottom constraint leaves the carousel anchored by its other
                        // constraints, so the bottom margin above no longer stretches it.
                        clear(binding.carousel.id, ConstraintSet.BOTTOM)
                        applyTo(content)
                    }
                }
            }
        }
    }

    private fun setupAccessibility() {
        binding.lblTitle.setHeading(AccessibilityRole.Header)
        binding.btnAccount.contentDescription = labels[LabelKeys.accountButtonDescription]
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfigurationChange()
    }

    private fun observeViewModel() {
        // Observing with the view lifecycle drops the observers when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.destinationLiveData.observe(viewLifecycleOwner) { destination ->
            handleDestination(destination)
        }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    /**
     * Written as a when expression with only type checks, so every destination subtype must have a
     * branch, and a new subtype will not compile until one is added here.
     */
    private fun handleDestination(destination: WhosWatchingDestination) =
        when (destination) {
            is WhosWatchingDestination.Dismiss -> onDismiss()
            is WhosWatchingDestination.AddProfile -> navigateToAddProfile()
            is WhosWatchingDestination.Back -> setResultAndFinish()
            is WhosWatchingDestination.Activity -> finishActivity()
            is WhosWatchingDestination.Create -> onCreateProfileClicked()
            is WhosWatchingDestination.Continue -> onContinue()
            is WhosWatchingDestination.Finish -> finishFlow(destination.shouldFinish)
            is WhosWatchingDestination.Slug -> onSlugSelected(destination.slug)
            is WhosWatchingDestination.Verify -> navigateToVerifyPin(
                personaId = destination.personaId,
                action = destination.action,
                customTitle = destination.customTitle,
                customSubtitle = destination.customSubtitle
            )

            is WhosWatchingDestination.Select -> onProfileSelected(destination.profile)
            is WhosWatchingDestination.Manage -> onManageProfile(destination.profile)
            is WhosWatchingDestination.Edit -> onEditProfile(destination.profile)
            is WhosWatchingDestination.Deeplink -> onDeeplink(destination.url)
        }

    private fun handleState(state: WhosWatchingState) {
        // Read before submitting: an empty adapter marks the first real list, which triggers
        // initial positioning and render reporting.
        val wasEmpty = carouselAdapter.itemCount == 0
        carouselAdapter.submitList(state.items) { onItemsSubmitted(wasEmpty, state) }
        // The loading state is applied at once, without waiting for the list to be applied.
        updateLoadingState(selectedPosition, state.loading)
    }

    private fun onItemsSubmitted(wasEmpty: Boolean, state: WhosWatchingState) {
        // The commit callback can run after the view is gone; binding must not be touched then.
        view ?: return
        // On the first list, the enter transition starts only after the carousel is placed at the
        // state's position, so the shared element maps to the right item; on later lists it starts
        // straight away.
        if (wasEmpty) {
            pendingPosition = state.position
            binding.carousel.setInitialPosition(state.position) {
                startPostponedEnterTransition()
            }
        } else {
            startPostponedEnterTransition()
        }

        // Reported on every applied list, while the render report below is sent only for the first
        // one.
        activity?.reportFullyDrawn()

        if (wasEmpty) {
            renderReporting.reportRendered()
        }
    }

    private fun finishFlow(shouldFinish: Boolean) {
        // Finishes when asked to, or when navigation says it did not handle the back itself.
        if (shouldFinish || whosWatchingNavigation.handleBack().not()) {
            requireActivity().finish()
        }
    }

    private fun setResultAndFinish() {
        val activity = requireActivity()
        // RESULT_FIRST_USER lets the caller tell this exit apart from RESULT_OK and
        // RESULT_CANCELED.
        activity.setResult(Activity.RESULT_FIRST_USER)
        activity.finish()
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    private fun navigateToVerifyPin(
        personaId: String,
        action: VerifyProfilePinAction,
        customTitle: String,
        customSubtitle: String
    ) {
        whosWatchingNavigation.navigateToVerifyPin(
            profileId = personaId,
            customTitle = customTitle,
            customSubtitle = customSubtitle,
            action = action
        )
    }

    private fun onSlugSelected(slug: String) {
        whosWatchingNavigation.openSlug(slug)
    }

    private fun onDeeplink(deeplinkUrl: String) {
        whosWatchingNavigation.openDeeplink(deeplinkUrl)
    }

    private fun onContinue() {
        whosWatchingNavigation.continueToApp()
    }

    private fun onDismiss() {
        whosWatchingNavigation.dismiss()
    }

    private fun onEditProfile(profile: PersonaModel) {
        whosWatchingNavigation.editProfile(profile, selectedAvatarView)
    }

    private fun onProfileSelected(profile: PersonaModel) {
        whosWatchingNavigation.selectProfile(profile, selectedAvatarView)
    }

    private fun onManageProfile(profile: PersonaModel) {
        whosWatchingNavigation.manageProfile(profile, selectedAvatarView)
    }

    private fun onCreateProfileClicked() {
        whosWatchingNavigation.createProfile(viewModel.navigationContext)
    }

    private fun onBackPressedHandled() {
        // Set before the view model reacts, so the shared-element callback on the way back sees
        // it.
        backPressed = true
        viewModel.onBackPressed()
    }

    private fun onVerifyPinResult(requestKey: String, bundle: Bundle) {
        // A missing key reads as false, which ends the PIN flow as if the check failed.
        val verified = bundle.getBoolean("verifiedPersonaSuccess")
        when {
            verified -> {
                // With no action, or with SetPersona but no persona id, nothing happens and the
                // loading state is left as it is.
                when (bundle.getSerializableCompat("action", VerifyProfilePinAction::class.java)) {
                    VerifyProfilePinAction.SetPersona -> {
                        val personaId = bundle.getString("verifiedPersonaIdKey")
                        if (personaId != null) viewModel.setPersona(personaId, ::onSetPersonaComplete)
                    }

                    // The verified PIN is passed on to profile creation; it may be null if the
                    // bundle lacks it.
                    VerifyProfilePinAction.CreateProfile -> navigateToAddProfile(bundle.getString("verifiedPersonaPinKey"))
                    null -> Unit
                }
            }
            else -> onPinFlowDone()
        }
    }

    private fun navigateToAddProfile(verifiedPin: String? = null) {
        whosWatchingNavigation.addProfile(verifiedPin)
    }

    private fun onSetPersonaComplete() = onPinFlowDone()

    /**
     * Clears loading both on screen, at the selected position, and in the view model.
     */
    private fun onPinFlowDone() {
        val slot = selectedPosition
        updateLoadingState(slot, false)
        viewModel.isLoading(false)
    }

    private fun createCarouselAdapter(): ProfileAdapter =
        ProfileAdapter(profileAvatarAdapter, footerAdapter)

    private fun setupCarousel() {
        binding.carousel.run {
            adapter = carouselAdapter
            // Each page transform goes to both adapters, so either kind of item can react to
            // scrolling.
            setOnPageTransformListener { page, position ->
                profileAvatarAdapter.transformPage(page, position)
                footerAdapter.transformPage(page, position)
            }
            setOnFocusChangedListener { position, approximateCurrentPosition ->
                onFocusChanged(this, position, approximateCurrentPosition)
            }
            setOnTabletItemLayoutDrawnListener {
                onTabletItemLayoutDrawn(this)
            }
            setOnPageChangedListener(::onPageChanged)
        }
    }

    /**
     * Lines the footer, the last item, up with the avatar image of the last profile just before
     * it. For example, with 4 items the profile at 2 sets the footer at 3. Needs at least two
     * items and a visible footer; otherwise it returns early, as it also does when the item is not
     * an avatar holder.
     */
    private fun onTabletItemLayoutDrawn(carousel: ProfilesCarousel) {
        if (carouselAdapter.itemCount <= 1) return
        if (binding.carousel.isItemVisible(carouselAdapter.itemCount - 1).not()) return

        val targetPosition = carouselAdapter.itemCount - 2
        val tabletCard = carousel
            .findViewHolderForPosition(targetPosition)
            ?.let { it as? ProfileAvatarAdapter.ProfileAvatarHolder }
            ?.let(profileAvatarAdapter::findViewHolderView)
            ?.findViewById<View>(R.id.avatar_image) ?: return
        val footerHolder = binding.carousel.findViewHolderForPosition(carouselAdapter.itemCount - 1) ?: return
        when (footerHolder) {
            is FooterAdapter.FooterHolder -> footerHolder.update(tabletCard.y, tabletCard.height)
            else -> Unit
        }
    }
    /**
     * Moves accessibility focus to the avatar container of the newly settled page.
     */
    private fun onPageChanged(position: Int) {
        binding.carousel.findViewHolderForPosition(position)
            ?.itemView
            ?.findViewById<ScaledClickContainer>(R.id.avatar_container)
            ?.announceAccessibilityFocus()
    }

    private fun onFocusChanged(
        carousel: ProfilesCarousel,
        position: Int,
        approximateCurrentPosition: Float
    ) {
        // Runs in the view tree's lifecycle scope; without a lifecycle owner nothing happens.
        carousel
            .findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?.launch {
                val list = carouselAdapter.currentList
                val startColor = (list[position] as? ProfileItem)
                    ?.persona
                    ?.avatar
                    ?.ambientColor
                // getOrNull, so on the last item the end colour is null.
                val endColor = (list.getOrNull(position + 1) as? ProfileItem)
                    ?.persona
                    ?.avatar
                    ?.ambientColor

                // Blends the two ambient colours by the carousel's fractional position; the view
                // model only keeps the start colour.
                binding.viewBackground.update(
                    fromHex = startColor,
                    toHex = endColor,
                    progress = approximateCurrentPosition
                )
                viewModel.updateBackground(startColor)
            }
    }

    private fun observeLayoutChanges() {
        // One-shot: the listener removes itself on the first layout, then paints the gradient
        // centred at (0.5, 0.5).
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
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                backgroundGradient.update(
                    gradientView = binding.viewBackground,
                    position = GradientPosition(0.5f, 0.5f)
                )
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateLoadingState(position: Int, visible: Boolean) {
        // With the loading-indicator flag, buttons are disabled and the avatar at the position
        // shows loading; tablets refresh only that item, while phones rebind the whole list.
        // Without the flag, only the invisible loading view is toggled.
        if (profileLoadingIndicator) {
            updateLoadingVisuals(visible)
            profileAvatarAdapter.setLoading(visible, position)
            if (context.deviceType().isTablet()) {
                carouselAdapter.notifyItemChanged(position)
            } else {
                carouselAdapter.notifyDataSetChanged()
            }
        } else {
            binding.invisibleLoading.isVisible = visible
        }
    }

    /**
     * While loading, the buttons and carousel swiping are turned off, and turned back on when
     * loading ends.
     */
    private fun updateLoadingVisuals(visible: Boolean) {
        val binding = binding
        binding.run {
            btnAccount.setState(visible.not())
            btnSettings?.setState(visible.not())
            btnAddArea?.isEnabled = visible.not()
            btnSettingsArea?.isEnabled = visible.not()
            carousel.setUserInputEnabled(visible.not())
        }
    }

    /**
     * The position is selected before the tap is handled, so selectedAvatarView points at this
     * item when the view model posts a destination; onPinFlowDone clears loading when it finishes.
     */
    private fun onProfileMenuRequested(persona: PersonaModel, position: Int) {
        viewModel.selectPosition(position)
        viewModel.isLoading(true)
        viewModel.onProfileTapped(persona, ::onPinFlowDone)
    }

    private fun onPersonaSelected(position: Int, persona: PersonaModel) {
        // Loading is set before the switch starts, and onPinFlowDone clears it when the switch
        // completes.
        viewModel.isLoading(true)
        viewModel.selectPosition(position)
        viewModel.switchProfile(persona, onComplete = ::onPinFlowDone)
    }

    private fun onCarouselItemChanged(position: Int) {
        applyPersonaColor(position)
    }

    /**
     * Only profile items with an ambient colour change the background; the footer and colourless
     * profiles are ignored.
     */
    private fun applyPersonaColor(position: Int) {
        (carouselAdapter.currentList[position] as? ProfileItem)
            ?.persona
            ?.avatar
            ?.ambientColor
            ?.let { color ->
                binding.viewBackground.setColor(color)
                viewModel.updateBackground(color)
            }
    }

    private fun updateBackgroundGradient() {
        backgroundGradient.applyTo(binding.viewBackground)
    }

    private fun setupTransitions() {
        // The enter transition stays postponed until onItemsSubmitted starts it or the timed start
        // is reached.
        postponeEnterTransition()
        PostponedTransitions.startWithTimeout(this, 0L)
        observeLayoutChanges()

        val listener: SharedElementCallback = object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String?>,
                sharedElements: MutableMap<String?, View?>
            ) {
                if (names.isNotEmpty()) {
                    // A null pendingPosition, from no list yet, counts as not visible.
                    val visibleItem = pendingPosition?.let(binding.carousel::isItemVisible) ?: false
                    // Drop the shared element when the pending item isn't visible in the carousel.
                    if (visibleItem.not()) {
                        sharedElements.remove(names[0])
                    }
                    // On the return after a back press, the account button is hidden so it does
                    // not show during the transition.
                    if (featureFlags.isEnabled(FeatureFlag.ShowcaseCarousel) && backPressed) {
                        binding.btnAccount.isVisible = false
                    }
                }
            }
        }
        setEnterSharedElementCallback(listener)

        // When the enter transition ends: redraw the gradient, mark the carousel's layout ready,
        // turn input back on with a 400 ms animation, and clear any loading.
        val transitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                updateBackgroundGradient()
                binding.carousel.onLayoutReady()
                binding.carousel.setUserInput(true, duration = 400L, interpolator = ProfileTransitions.defaultInterpolator())
                onPinFlowDone()
            }
        }
        // Only with fadeBackground does the background view take part in the exit transition.
        val primaryViews = if (navArgs.fadeBackground) {
            ProfileTransitions.TransitionViews(binding.viewBackground, binding.logo, binding.lblTitle, binding.carousel)
        } else {
            ProfileTransitions.TransitionViews(binding.logo, binding.lblTitle, binding.carousel)
        }

        val removeTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                updateBackgroundGradient()
            }

            // Exit views may have been faded by an earlier transition, so their alpha is reset
            // when this one starts.
            override fun onTransitionStart(transition: Transition) {
                // Restore full opacity of the transitioned views.
                primaryViews.views.forEach {
                    it.alpha = 1f
                }
            }
        }

        // Four transition specs are set up; only exit and enter carry listeners, so reenter and
        // return run without callbacks.
        ProfileTransitions.setup(
            fragment = this,
            postpone = true,
            exit = ProfileTransitions.TransitionSpec(primaryViews, excludedViews = arrayOf(), listener = removeTransitionListener),
            reenter = ProfileTransitions.TransitionSpec(
                ProfileTransitions.TransitionViews(binding.logo, binding.lblTitle, binding.carousel),
                excludedViews = arrayOf()
            ),
            returnTransition = ProfileTransitions.TransitionSpec(
                ProfileTransitions.TransitionViews(binding.viewBackground, binding.logo, binding.lblTitle),
                excludedViews = arrayOf()
            ),
            enter = ProfileTransitions.TransitionSpec(
                ProfileTransitions.TransitionViews(binding.logo, binding.lblTitle, binding.carousel),
                excludedViews = arrayOf(),
                listener = transitionListener
            )
        )
    }

    private fun setupIcons() {
        binding.run {
            btnAccount.setIconPainter(AppIcons.Account)
            btnSettings?.setIconPainter(AppIcons.Settings)
        }
    }

    private fun setupLabels() {
        val binding = binding
        // Button text only shows when the screen is more than 320 dp wide; at exactly 320 the
        // buttons keep only their icons.
        if (resources.configuration.screenWidthDp > MIN_SCREEN_WIDTH_FOR_LABELS) {
            binding.btnAccount.setText(labels[LabelKeys.accountButtonLabel])
            binding.btnSettings?.setText(labels[LabelKeys.settingsButtonLabel])
        }
        if (profileSelectorDisplayData) {
            binding.btnAddArea?.text = labels[LabelKeys.accountButtonLabel]
            binding.btnSettingsArea?.text = labels[LabelKeys.settingsAreaLabel]
        }
    }

    private fun setupLogo() {
        binding.logo.run {
            setLogoLocation(BrowseNavVersion.BrowseNav2dot0)
            setLogoSizes(
                collapsedSize = LogoDimensions.collapsedSize,
                expandedSize = LogoDimensions.expandedSize
            )
            setLogoHeight(LogoDimensions.height)
            setLogoHorizontalPadding(LogoDimensions.horizontalPadding)
        }
    }

    private fun updateTitle() {
        binding.lblTitle.apply {
            text = labels[LabelKeys.whosWatchingTitle]
            contentDescription = labels[LabelKeys.whosWatchingTitle]
            announceForAccessibility(contentDescription)
        }
    }

    private fun setupWindowInsets() {
        // Edge-to-edge drawing; the logo's insets listener then moves it below the system bars.
        requireActivity().window.apply { WindowCompat.setDecorFitsSystemWindows(this, false) }
        binding.logo.apply {
            ViewCompat.setOnApplyWindowInsetsListener(this, ::applyWindowInsets)
        }
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The logo's top margin is set to the system-bar inset, so it sits below the status bar.
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = systemBars.top
        }
        // Consumed here, so child views of the logo get no further insets.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupClickListeners() {
        val binding = binding
        // Add and settings can each be reached from several buttons; the ones that take a View log
        // the click through instrumentation first.
        binding.btnAdd.setOnClickListener(::onAddButtonClick)
        binding.btnAccount.setOnClickListener { onAddClicked() }
        binding.btnSettings?.setOnClickListener { onSettingsClicked() }
        binding.btnSettingsButton?.setOnClickListener(::onSettingsButtonClick)
        binding.btnAddArea?.setOnClickListener(::onAddAreaClick)
        binding.btnSettingsArea?.setOnClickListener(::onSettingsAreaClick)
    }

    private fun onAddButtonClick(view: View) {
        ViewInstrumentation.onClick(view)
        viewModel.onAddTapped()
    }

    private fun onAddClicked() {
        viewModel.onAddTapped()
    }

    private fun onSettingsClicked() {
        viewModel.onSettingsTapped()
    }

    private fun onSettingsButtonClick(view: View) {
        ViewInstrumentation.onClick(view)
        viewModel.onSettingsTapped()
    }

    private fun onAddAreaClick(view: View) {
        ViewInstrumentation.onClick(view)
        viewModel.onAddTapped()
    }

    private fun onSettingsAreaClick(view: View) {
        ViewInstrumentation.onClick(view)
        viewModel.onSettingsTapped()
    }

    /**
     * When the area buttons are shown on a tablet, the account button is hidden; on phones it
     * always stays visible.
     */
    private fun updateButtonVisibility() {
        val binding = binding
        binding.run {
            btnSettings?.isVisible = profileSelectorDisplayData
            btnAddArea?.isVisible = profileSelectorDisplayData
            btnSettingsArea?.isVisible = profileSelectorDisplayData
            if (context.deviceType().isTablet()) {
                btnAccount.isVisible = profileSelectorDisplayData.not()
            } else {
                btnAccount.isVisible = true
            }
            // Clipping to the outline keeps the area buttons' content inside their background
            // shape.
            btnAddArea?.clipToOutline = true
            btnSettingsArea?.clipToOutline = true
        }
    }

    private companion object {
        /**
         * Width in dp; setupLabels shows button text only above this value.
         */
        const val MIN_SCREEN_WIDTH_FOR_LABELS = 320
    }
}
