package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import app.lifecycle.LifecycleBoundGuard
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.ProfilesAvatarSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.avatarselector.AvatarAnimator
import com.galratec.feature.profiles.ui.legacy.avatarselector.AvatarCarouselAdapter
import com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.sendFocusEvent
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.getWindowWidthSizeClass
import com.dortano.ui.core.extensions.isExpanded
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.applyAccessibilityDefaults
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import featureflags.Feature
import app.features.FeatureFlags
import javax.inject.Inject
import transitions.clearTransitions
import uiutils.statusBarHeight
import uiutils.viewBinding

internal class AvatarSelectorFragment : AvatarSelectorFragmentBase(R.layout.profiles_avatar_selector_fragment) {

    @Inject lateinit var labels: Labels
    @Inject lateinit var singleClickHelper: LifecycleBoundGuard
    @Inject lateinit var navigation: AvatarSelectorListener
    @Inject lateinit var navArgs: AvatarSelectorInput
    @Inject lateinit var viewModelProvider: StateProvider
    @Inject lateinit var featureFlags: FeatureFlags

    private val binding: ProfilesAvatarSelectorFragmentBinding by viewBinding(ProfilesAvatarSelectorFragmentBinding::bind)

    private val gradientPositionViewModel: GradientPositionViewModel by activityViewModels()
    private val avatarAnimator by lazy {
        AvatarAnimator(
            labels,
            featureFlags.isEnabled(Feature.Coil),
            navArgs.persona,
            navArgs.currentAvatar,
        ) { avatar, position -> onAvatarClicked(avatar, position) }
    }
    private val carouselAdapter by lazy { AvatarCarouselAdapter(avatarAnimator) }
    private val gradientPresenter by lazy { GradientBackgroundPresenter(gradientPositionViewModel) }

    private var selectedPosition: Int? = null
    private var isSystemUiHidden = false
    private var isMultiWindow = false
    private var needsRefresh = false

    private val viewModel: ProfilesCreateEditViewModel
        get() = viewModelProvider.get()

    /**
     * Width class and multi-window state are re-read and running transitions cleared, since sizes
     * measured before the change no longer apply.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.setWindowWidthSizeClass(context?.getWindowWidthSizeClass())
        updateMultiWindowState()
        clearTransitions()
        hideSystemUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (viewModel.windowWidthSizeClass == null) {
            viewModel.setWindowWidthSizeClass(context?.getWindowWidthSizeClass())
        }

        updateMultiWindowState()

        setupWindowInsets()
        setupTransitions()

        view.applyAccessibilityDefaults()

        binding.topBar.setOnBackClickListener { onBackClicked() }
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = resources.statusBarHeight
        }

        binding.lblTitle.text = labels.getString(LabelStringIds.avatarSelectorTitle)
        setTitleAccessibility()

        binding.carousel.apply {
            adapter = carouselAdapter
            setOnPageTransformListener { viewHolder, position ->
                onPageTransformed(viewHolder, position)
            }
            setOnFocusChangedListener { page, positionOffset ->
                onCarouselFocusChanged(page, positionOffset)
            }
            setOnPageChangedListener { currentPage ->
                onPageChanged(currentPage)
            }
        }

        // On tablets the carousel is moved left of centre.
        if (context.getDeviceType().isTablet()) {
            binding.carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.36f
            }
        }

        binding.btnAction.setOnClickListener { onActionClicked() }

        viewModel.avatarSelectorStateFlow.observe(viewLifecycleOwner, ::handleState)
        viewModel.createAvatarsResultFlow.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun setupTransitions() {
        // The enter transition is held until the avatars are submitted and the pager is scrolled;
        // every branch of the state handling must end in a start call.
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(fragment = this)

        observeLayout()

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                hideSystemUi()
                // The shared avatar is dropped from the mapping when there is no selected page or
                // that page is not visible, so the transition never animates towards a view that
                // is off screen.
                if (names.isNotEmpty() && selectedPosition?.let { binding.carousel.isPageVisible(it) } != true) {
                    sharedElements.remove(names[0])
                }
            }

            override fun onSharedElementEnd(
                sharedElementNames: List<String>,
                sharedElements: List<View>,
                sharedElementSnapshots: List<View>?,
            ) {
                onSharedElementTransitionEnd()
            }
        })

        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>?, sharedElements: MutableMap<String, View>?) {
                // When the fragment is being removed the system bars are shown again; otherwise
                // the layout stays fullscreen behind them.
                binding.root.systemUiVisibility = if (isRemoving) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })

        // With a persona on an expanded width the carousel stays in place for the shared avatar
        val enterTransitionFactory = if (navArgs.persona != null && context.getWindowWidthSizeClass().isExpanded()) {
            FragmentTransitions.TransitionFactory(
                target = binding.topBar,
                exitTargets = arrayOf(binding.btnAction),
            )
        } else {
            FragmentTransitions.TransitionFactory(
                target = binding.topBar,
                exitTargets = arrayOf(
                    binding.carousel,
                    binding.btnAction,
                ),
            )
        }

        val enterTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.sendFocusEvent()
                if (navArgs.persona != null) {
                    viewModel.avatarSelectorStateFlow.value?.let { state ->
                        animateSelectedAvatarAlpha(state.selectedAvatarPosition, 1f)
                    }
                }
            }

            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
                // With a persona and nothing pending, the flags are left as they are and the
                // carousel items are animated in only once the shared element transition has
                // finished.
                if (navArgs.persona != null && !viewModel.isPendingAvatarNavigation && !needsRefresh) {
                    if (isSystemUiHidden) {
                        binding.carousel.animateItems(true, 400L, FragmentTransitions.defaultInterpolator())
                    }
                    return
                }
                viewModel.isPendingAvatarNavigation = false
                needsRefresh = false
            }
        }

        val reenterTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.sendFocusEvent()
                val state = viewModel.avatarSelectorStateFlow.value ?: return
                animateSelectedAvatarAlpha(state.selectedAvatarPosition, 1f)
            }

            // On return the pager is refreshed and items animated in, then the selected avatar is
            // hidden at once, since the shared element stands in for it.
            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
                binding.carousel.refreshPager()
                binding.carousel.animateItems(true, 400L, FragmentTransitions.defaultInterpolator())
                val state = viewModel.avatarSelectorStateFlow.value ?: return
                animateSelectedAvatarAlpha(state.selectedAvatarPosition, 0f, 0L)
            }
        }

        FragmentTransitions.setupFragmentTransitions(
            fragment = this,
            enterTransition = FragmentTransitions.TransitionSpec(
                enterTransitionFactory,
                arrayOf(FragmentTransitions.SecondaryTransitionFactory(binding.lblTitle, arrayOf())),
                enterTransitionListener,
            ),
            returnTransition = FragmentTransitions.TransitionSpec(
                FragmentTransitions.TransitionFactory(
                    target = binding.topBar,
                    exitTargets = arrayOf(
                        binding.carousel,
                        binding.btnAction,
                    ),
                ),
                arrayOf(FragmentTransitions.SecondaryTransitionFactory(binding.lblTitle, arrayOf())),
            ),
            exitTransition = FragmentTransitions.TransitionSpec(
                FragmentTransitions.TransitionFactory(
                    target = binding.btnAction,
                    exitTargets = arrayOf(),
                ),
                arrayOf(FragmentTransitions.SecondaryTransitionFactory(binding.lblTitle, arrayOf())),
            ),
            reenterTransition = FragmentTransitions.TransitionSpec(
                FragmentTransitions.TransitionFactory(
                    target = binding.carousel,
                    exitTargets = arrayOf(binding.btnAction),
                ),
                arrayOf(FragmentTransitions.SecondaryTransitionFactory(binding.lblTitle, arrayOf())),
                reenterTransitionListener,
            ),
        )
    }

    private fun observeLayout() {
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
                // Runs once: the listener removes itself on the first layout and then sets the
                // gradient's final position to the centre.
                view.removeOnLayoutChangeListener(this)
                gradientPresenter.setFinalPosition(binding.viewBackground, GradientPosition(0.5f, 0.5f))
            }
        })
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.bottom_margin)
                leftMargin = insets.left
                rightMargin = insets.right
            }

            // The insets are consumed here, so child views never receive them.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun hideSystemUi() {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        binding.root.systemUiVisibility = flags
    }

    private fun View.startPostponedEnterTransitionOnPreDraw() {
        doOnPreDraw { startPostponedEnterTransition() }
    }

    private fun updateMultiWindowState() {
        val active = activity?.isInMultiWindowMode == true
        // The refresh flag is set on any change of multi-window mode and on every call made while
        // already in multi-window mode, so leaving multi-window also forces a refresh; it is
        // cleared by the end of the enter transition, a user scroll, or the first avatar
        // submission.
        if (isMultiWindow != active || isMultiWindow) {
            this.needsRefresh = true
        }
        this.isMultiWindow = active
    }

    private fun setTitleAccessibility() {
        binding.lblTitle.applyViewType(AccessibilityViewType.Header)
    }

    private fun updateBackground() {
        if (!isVisible) {
            return
        }
        gradientPresenter.applyPosition(binding.viewBackground)
    }

    // Duration defaults to 400ms when not given
    private fun animateSelectedAvatarAlpha(selectedAvatarPosition: Int, alpha: Float, duration: Long = 400L) {
        val page = carouselAdapter.getPage(selectedAvatarPosition)
        binding.carousel.findViewHolderAt(page)?.let { viewHolder ->
            avatarAnimator.animateAlpha(viewHolder, alpha, duration)
        }
    }

    /**
     * The shared avatar now covers the selected page, so that page's own avatar is made
     * transparent without animation to avoid showing it twice.
     */
    private fun onSharedElementTransitionEnd() {
        if (navArgs.persona != null) {
            binding.carousel.refreshPager()
            this.isSystemUiHidden = true
            viewModel.avatarSelectorStateFlow.value?.let { state ->
                animateSelectedAvatarAlpha(state.selectedAvatarPosition, 0f, 0L)
            }
        }
    }

    private fun onBackClicked() {
        navigation.onDismiss()
    }

    private fun onActionClicked() {
        viewModel.onAvatarSelectorActionClick()
    }

    private fun onAvatarClicked(avatar: AvatarModel, position: Int) {
        // Clicks are guarded so that a second tap during the scroll is not handled; the guard is
        // released right after the scroll is started, not when it ends.
        singleClickHelper.handleClick { actionFinished ->
            binding.carousel.smoothScrollToPage(position) {
                onAvatarScrolled(position, avatar)
            }
            actionFinished()
        }
    }

    private fun onAvatarScrolled(position: Int, avatar: AvatarModel) {
        viewModel.selectedPosition = position
        viewModel.onAvatarSelected(avatar)
        needsRefresh = false
    }

    private fun onPageTransformed(viewHolder: RecyclerView.ViewHolder, position: Float) {
        avatarAnimator.transform(viewHolder, position)
    }

    /**
     * Background colours blend between the franchises of the focused page and the next one by the
     * scroll offset; the last page has no right neighbour, so null is passed.
     */
    private fun onCarouselFocusChanged(page: Int, positionOffset: Float) {
        val leftAvatar = carouselAdapter.getItem(page) as? AvatarModel
        // Guarded so the last page does not read past the end of the adapter.
        val rightItem = if (page + 1 < carouselAdapter.itemCount) carouselAdapter.getItem(page + 1) else null
        val rightAvatar = rightItem as? AvatarModel
        binding.viewBackground.updateBackgroundPosition(
            leftFranchise = leftAvatar?.franchise,
            rightFranchise = rightAvatar?.franchise,
            positionOffset = positionOffset,
        )
    }

    private fun onPageChanged(currentPage: Int) {
        binding.carousel.findViewHolderAt(currentPage)?.itemView?.findViewById<ScaledClickContainer>(R.id.avatarContainer)?.sendFocusEvent()
        // The pager page is mapped back to an adapter position before it is stored; any pending
        // scroll target is cleared because the user has now chosen a page.
        val position = carouselAdapter.getAdapterPosition(currentPage)
        viewModel.setPosition(position)
        viewModel.scrollPosition = null
    }

    private fun handleState(state: AvatarSelectorState) {
        // A loading state is treated as a reason to leave this screen.
        if (state.isLoading) {
            navigation.onDismiss()
            return
        }

        // Captured before submitting so the completion callback can tell the first load from later
        // updates.
        val wasEmpty = carouselAdapter.itemCount == 0
        val enabled = !state.isScreenReaderEnabled
        val enabledWasChanged = carouselAdapter.isEnabled != enabled
        // A screen-reader toggle changes every item's enabled state, so the whole list is rebound
        // rather than diffed.
        if (enabledWasChanged) {
            carouselAdapter.isEnabled = enabled
            carouselAdapter.notifyDataSetChanged()
        }
        if (state.avatars.isNotNullOrEmpty()) {
            carouselAdapter.submit(state.avatars) {
                onAvatarsSubmitted(wasEmpty, state, enabledWasChanged)
            }
        } else {
            // With no avatars nothing is scrolled, but the postponed enter transition must still
            // start or the screen would stay blank.
            view?.startPostponedEnterTransitionOnPreDraw()
        }

        updateActionButton(state.callToActionType)
    }

    private fun onAvatarsSubmitted(wasEmpty: Boolean, state: AvatarSelectorState, enabledWasChanged: Boolean) {
        // The submit callback can arrive after the view is destroyed, when the binding is no
        // longer usable.
        if (view == null) {
            return
        }
        // On the first submission the pager jumps straight to the selected avatar and the
        // postponed enter transition starts only after that scroll, so the shared avatar is laid
        // out at its final page before the transition runs.
        if (wasEmpty) {
            val page = carouselAdapter.getPage(state.selectedAvatarPosition)
            selectedPosition = page
            binding.carousel.scrollToPosition(page) {
                view?.startPostponedEnterTransitionOnPreDraw()
            }
            needsRefresh = false
            return
        }
        // After the first load the pager is only repositioned when a pending avatar navigation, a
        // multi-window change or a screen-reader toggle may have left it on a stale page; a stored
        // scroll position takes priority over the state's current avatar.
        if (viewModel.isPendingAvatarNavigation || needsRefresh || enabledWasChanged) {
            val position = viewModel.scrollPosition ?: state.currentAvatarPosition
            val adapterPosition = carouselAdapter.getAdapterPosition(position)
            val page = carouselAdapter.getPage(adapterPosition)
            binding.carousel.setCurrentItem(page)
        }
        view?.startPostponedEnterTransitionOnPreDraw()
    }

    private fun updateActionButton(type: AvatarSelectorState.CallToActionType) {
        when (type) {
            is AvatarSelectorState.CallToActionType.DeletePersona -> {
                binding.btnAction.apply {
                    visibility = View.VISIBLE
                    text = labels.getString(LabelStringIds.avatarSelectorDeletePersona)
                }
            }

            AvatarSelectorState.CallToActionType.Dismiss -> {
                binding.btnAction.apply {
                    visibility = View.VISIBLE
                    text = labels.getString(LabelStringIds.avatarSelectorDismiss)
                }
            }

            AvatarSelectorState.CallToActionType.Back -> {
                binding.btnAction.visibility = View.INVISIBLE
            }
        }
    }

    private fun handleEvent(event: AvatarSelectorEvent) {
        when (event) {
            is AvatarSelectorEvent.NavigateToAgeSelector -> {
                navigation.onNavigateToAgeSelector(
                    isKids = event.kidsPlayableContent,
                    abortIfFailover = event.abortIfFailover,
                    deeplinkNavigation = event.deeplinkNavigation,
                    accountHolderPin = event.accountHolderPin,
                    sharedElements = avatarSharedElements,
                )
            }

            is AvatarSelectorEvent.NavigateToName -> {
                navigation.onNavigateToName(
                    isKids = event.kidsPlayableContent,
                    abortIfFailover = event.abortIfFailover,
                    deeplinkNavigation = event.deeplinkNavigation,
                    accountHolderPin = event.accountHolderPin,
                    sharedElements = avatarSharedElements,
                )
            }

            is AvatarSelectorEvent.NavigateToDeleteProfile -> {
                // The pager's selected page is copied to the view model so the avatar view for
                // shared elements can be found on return.
                selectedPosition?.let { selectedPosition ->
                    viewModel.selectedPosition = selectedPosition
                }
                navigation.onNavigateToDeleteProfile(
                    event.persona,
                    event.kidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                    avatarSharedElements,
                )
            }

            is AvatarSelectorEvent.NavigateToWhosWatching -> {
                navigation.onNavigateToWhosWatching(
                    event.kidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                )
            }
        }
    }

    /**
     * Empty when no avatar view is found, so navigation goes ahead without a shared element.
     */
    private val avatarSharedElements: List<Pair<View, String>>
        get() {
            val avatar = avatarView
            return buildList {
                if (avatar != null) {
                    add(avatar to getString(R.string.avatar_transition))
                }
            }
        }

    private val avatarView: ProfileAvatarView?
        get() {
            return viewModel.selectedPosition?.let { position ->
                carouselAdapter.findViewHolder(binding.carousel.findViewHolderAt(position))
            }
        }

    companion object
}
