/*
 * Shows a carousel of avatars to pick from and relays the choice to ProfilesCreateEditViewModel,
 * which it fetches through StateProvider on every access. State flows from the view model into
 * handleState, which fills AvatarCarouselAdapter, scrolls the carousel and only then starts the
 * enter transition that setupTransitions postponed. Avatar clicks go through the single-click
 * guard, scroll the carousel and report the selection to the view model, while view model actions
 * come back through handleEvent and are forwarded to AvatarSelectorListener along with the shared
 * avatar view. The fields selectedPosition, isSystemUiHidden, isMultiWindow and needsRefresh tie
 * the transition callbacks, configuration changes and list submissions together.
 */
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
import resources.R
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
import com.dortano.ui.core.extensions.PlayerMetadata
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag2
import app.features.FeatureFlags
import javax.inject.Inject
import fragment.transitions.clearTransitions
import uiutils.statusBarHeight
import app.ui.window.viewBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * Drives the avatar carousel, its gradient background, the call-to-action button and the
 * shared-element transitions that carry the chosen avatar to and from neighbouring screens.
 */
internal class AvatarSelectorFragment : AvatarSelectorFragmentBase(R.layout.profiles_avatar_selector_fragment) {

    @Inject lateinit var labels: Labels
    @Inject lateinit var singleClickHelper: LifecycleBoundGuard
    @Inject lateinit var navigation: AvatarSelectorListener
    @Inject lateinit var navArgs: AvatarSelectorInput
    @Inject lateinit var viewModelProvider: StateProvider
    @Inject lateinit var featureFlags: FeatureFlags

    private val binding: ProfilesAvatarSelectorFragmentBinding by viewBinding(ProfilesAvatarSelectorFragmentBinding::bind)

    private val gradientPositionViewModel: GradientPositionViewModel by activityViewModels()
    /**
     * Lazy because it reads injected lateinit fields, so it must not be built before injection; a
     * missing persona type falls back to Adult, and the click callback feeds onAvatarClicked.
     */
    private val avatarAnimator by lazy {
        AvatarAnimator(
            labels,
            featureFlags.isEnabled(FeatureFlag2.Coil),
            navArgs.personaId,
            navArgs.personaType ?: PersonaModel.PersonaType.Adult,
        ) { avatar, position -> onAvatarClicked(avatar, position) }
    }
    /**
     * The adapter and the page-transform callbacks share this one animator, so alpha and progress
     * changes reach the same view holders.
     */
    private val carouselAdapter by lazy { AvatarCarouselAdapter(avatarAnimator) }
    /**
     * Backed by an activity-scoped view model, so the gradient position lives as long as the
     * activity rather than this fragment's view.
     */
    private val gradientPresenter by lazy { GradientBackgroundPresenter(gradientPositionViewModel) }

    /**
     * Adapter page of the selected avatar, recorded when the first avatar list arrives; null until
     * then, which makes the enter callback drop the shared avatar mapping.
     */
    private var selectedPosition: Int? = null
    /**
     * Set only after the shared-element enter ends for an existing persona; the enter listener
     * animates the page only once this is true.
     */
    private var isSystemUiHidden = false
    private var isMultiWindow = false
    /**
     * Set by updateMultiWindowState and cleared after a scroll, the first list submission or the
     * enter transition; while true, a later list submission re-scrolls the carousel.
     */
    private var needsRefresh = false

    /**
     * Resolved from the provider on each access instead of being cached in a field.
     */
    private val viewModel: ProfilesCreateEditViewModel
        get() = viewModelProvider.get()

    /**
     * The window size is reported first so the view model sees the new size, then the multi-window
     * flag may mark a refresh, and finally transitions are cleared and the layout flags reapplied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.onWindowSizeChanged(context?.windowSize())
        updateMultiWindowState()
        clearTransitions()
        hideSystemUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only seeds the width class when the view model has none yet, so an existing value is not
        // overwritten on view recreation.
        if (viewModel.getWindowWidthSizeClass() == null) {
            viewModel.onWindowSizeChanged(context?.windowSize())
        }

        updateMultiWindowState()

        // Insets and transitions are set up before the state observers below, so the enter
        // transition is already postponed when a state update tries to start it.
        setupWindowInsets()
        setupTransitions()

        view.hideKeyboard()

        binding.topBar.setOnBackClickListener { onBackClicked() }
        // The root consumes the insets and the layout flags draw under the status bar, so the top
        // bar is pushed down by the status bar height by hand.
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

        // On tablets the carousel sits left of centre (bias 0.36 instead of the default centre).
        if (requireContext().getDeviceType().isTablet()) {
            binding.carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.36f
            }
        }

        binding.btnAction.setOnClickListener { onActionClicked() }

        // Both streams are bound to the view lifecycle, so handleState and handleEvent stop being
        // called once the view is destroyed.
        viewModel.getAvatarSelectorStateFlow().observe(viewLifecycleOwner, ::handleState)
        viewModel.getAvatarSelectorActions().observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun setupTransitions() {
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(fragment = this)

        observeLayout()

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                hideSystemUi()
                // The first mapped name is removed unless the recorded page is visible; with
                // selectedPosition null the check yields null, which is not true, so the avatar is
                // never mapped to an unplaced view.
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
                // When the fragment is being removed the system UI flags are reset to visible;
                // otherwise the fullscreen layout flags are kept for the screen shown on top.
                binding.root.systemUiVisibility = if (isRemoving) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })

        // With a persona on an expanded width the carousel stays in place for the shared avatar
        val enterTransitionFactory = if (navArgs.personaId != null && requireContext().windowSize() == PlayerMetadata.Expanded) {
            // With a persona on an expanded window only the top bar and action button fade,
            // leaving the carousel still under the shared avatar.
            FragmentTransitions.FadeTogetherFactory(
                binding.topBar,
                *arrayOf(binding.btnAction),
            )
        } else {
            // Otherwise the carousel fades in together with the top bar and the action button.
            FragmentTransitions.FadeTogetherFactory(
                binding.topBar,
                *arrayOf(
                    binding.carousel,
                    binding.btnAction,
                ),
            )
        }

        // On start, the title gets accessibility focus and, for a persona, the selected avatar is
        // made opaque; on end, a persona with no pending navigation and no refresh only animates
        // the page and returns early, while any other case clears both flags.
        val enterTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.sendFocusEvent()
                if (navArgs.personaId != null) {
                    viewModel.getAvatarSelectorStateFlow().value?.let { state ->
                        animateSelectedAvatarAlpha(state.selectedAvatarPosition, 1f)
                    }
                }
            }

            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
                if (navArgs.personaId != null && !viewModel.isPendingAvatarNavigation() && !needsRefresh) {
                    if (isSystemUiHidden) {
                        binding.carousel.animatePage(true, 400L, FragmentTransitions.defaultInterpolator)
                    }
                    return
                }
                viewModel.setPendingAvatarNavigation(false)
                needsRefresh = false
            }
        }

        // Used when coming back to this screen: the selected avatar is shown during the
        // transition, then the pager is refreshed, the page animated and the avatar hidden again
        // with zero duration.
        val reenterTransitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.sendFocusEvent()
                val state = viewModel.getAvatarSelectorStateFlow().value ?: return
                animateSelectedAvatarAlpha(state.selectedAvatarPosition, 1f)
            }

            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
                binding.carousel.refreshPager()
                binding.carousel.animatePage(true, 400L, FragmentTransitions.defaultInterpolator)
                val state = viewModel.getAvatarSelectorStateFlow().value ?: return
                animateSelectedAvatarAlpha(state.selectedAvatarPosition, 0f, 0L)
            }
        }

        // The title uses FadeAndEnterFactory in all four definitions; exit fades only the action
        // button, and reenter fades the carousel and button but not the top bar.
        FragmentTransitions.setupFragmentTransitions(
            fragment = this,
            enterDefinition = FragmentTransitions.TransitionDefinition(
                enterTransitionFactory,
                *arrayOf(FragmentTransitions.FadeAndEnterFactory(binding.lblTitle, *arrayOf())),
                listener = enterTransitionListener,
            ),
            returnDefinition = FragmentTransitions.TransitionDefinition(
                FragmentTransitions.FadeTogetherFactory(
                    binding.topBar,
                    *arrayOf(
                        binding.carousel,
                        binding.btnAction,
                    ),
                ),
                *arrayOf(FragmentTransitions.FadeAndEnterFactory(binding.lblTitle, *arrayOf())),
            ),
            exitDefinition = FragmentTransitions.TransitionDefinition(
                FragmentTransitions.FadeTogetherFactory(
                    binding.btnAction,
                    *arrayOf(),
                ),
                *arrayOf(FragmentTransitions.FadeAndEnterFactory(binding.lblTitle, *arrayOf())),
            ),
            reenterDefinition = FragmentTransitions.TransitionDefinition(
                FragmentTransitions.FadeTogetherFactory(
                    binding.carousel,
                    *arrayOf(binding.btnAction),
                ),
                *arrayOf(FragmentTransitions.FadeAndEnterFactory(binding.lblTitle, *arrayOf())),
                listener = reenterTransitionListener,
            ),
        )
    }

    /**
     * The listener removes itself on the first layout pass, so the gradient's final centre
     * position (0.5, 0.5) is applied once, after the background view has a size.
     */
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
                view.removeOnLayoutChangeListener(this)
                gradientPresenter.setFinalPosition(binding.viewBackground, GradientPosition(0.5f, 0.5f))
            }
        })
    }

    /**
     * Insets are consumed here, so child views never see them; side margins follow the system bars
     * while the bottom margin comes from a fixed dimension.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.bottom_margin)
                leftMargin = insets.left
                rightMargin = insets.right
            }

            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Only layout flags are set: content is laid out under the status bar, but no flag here hides
     * the bars themselves.
     */
    private fun hideSystemUi() {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        binding.root.systemUiVisibility = flags
    }

    /**
     * Waits for the next pre-draw so a scroll issued just before has been laid out when the
     * transition starts.
     */
    private fun View.startPostponedEnterTransitionOnPreDraw() {
        doOnPreDraw { startPostponedEnterTransition() }
    }

    /**
     * Marks a refresh when the mode changed or while it stays in multi-window; for example false
     * to true, true to true and true to false all set needsRefresh, while false to false leaves it
     * untouched, and this method never clears it.
     */
    private fun updateMultiWindowState() {
        val active = activity?.isInMultiWindowMode == true
        if (isMultiWindow != active || isMultiWindow) {
            this.needsRefresh = true
        }
        this.isMultiWindow = active
    }

    private fun setTitleAccessibility() {
        binding.lblTitle.applyViewType(AccessibilityViewType.Header)
    }

    private fun updateBackground() {
        // Skips the gradient update while the fragment is hidden, for instance when a transition
        // ends after another screen covered it.
        if (!isVisible) {
            return
        }
        gradientPresenter.updateBackgroundPosition(binding.viewBackground)
    }

    // Duration defaults to 400ms when not given
    private fun animateSelectedAvatarAlpha(selectedAvatarPosition: Int, alpha: Float, duration: Long = 400L) {
        // The position is an item position and is mapped to the adapter page first; if that page
        // has no bound view holder nothing is animated.
        val page = carouselAdapter.toAdapterPosition(selectedAvatarPosition)
        binding.carousel.findViewHolderAt(page)?.let { viewHolder ->
            avatarAnimator.setViewHolderAlpha(viewHolder, alpha, duration)
        }
    }

    /**
     * Only for an existing persona: the pager is refreshed, the flag that lets the enter listener
     * animate is set, and the selected avatar is hidden instantly once the shared element has
     * landed on it.
     */
    private fun onSharedElementTransitionEnd() {
        if (navArgs.personaId != null) {
            binding.carousel.refreshPager()
            this.isSystemUiHidden = true
            viewModel.getAvatarSelectorStateFlow().value?.let { state ->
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
        // The guard is released right after navigateToPage is called, without waiting for its
        // completion callback, and the selection is committed only in that callback.
        singleClickHelper.runOnce { actionFinished ->
            binding.carousel.navigateToPage(position) {
                onAvatarScrolled(position, avatar)
            }
            actionFinished()
        }
    }

    /**
     * Clearing needsRefresh here stops a later list submission from scrolling away from the page
     * the user just picked.
     */
    private fun onAvatarScrolled(position: Int, avatar: AvatarModel) {
        viewModel.setSelectedPosition(position)
        viewModel.onAvatarSelected(avatar)
        needsRefresh = false
    }

    private fun onPageTransformed(viewHolder: RecyclerView.ViewHolder, position: Float) {
        avatarAnimator.setViewHolderProgress(viewHolder, position)
    }

    /**
     * Blends the background between the ambient colours of the current and next avatar; e.g. page
     * 3 at offset 0.25 mixes a quarter toward page 4, and on the last page or a non-avatar item
     * the missing side is null.
     */
    private fun onCarouselFocusChanged(page: Int, positionOffset: Float) {
        val leftAvatar = carouselAdapter.getItem(page) as? AvatarModel
        val rightItem = if (page + 1 < carouselAdapter.itemCount) carouselAdapter.getItem(page + 1) else null
        val rightAvatar = rightItem as? AvatarModel
        binding.viewBackground.blendColors(
            from = leftAvatar?.ambientColor,
            to = rightAvatar?.ambientColor,
            progress = positionOffset,
        )
    }

    /**
     * The new page's click container gets accessibility focus, the page is converted to an item
     * position for the view model, and any stored scroll position is dropped because it has now
     * been reached.
     */
    private fun onPageChanged(currentPage: Int) {
        binding.carousel.findViewHolderAt(currentPage)?.itemView?.findViewById<ScaledClickContainer>(R.id.avatarClickContainer)?.sendFocusEvent()
        val position = carouselAdapter.toItemPosition(currentPage)
        viewModel.setPosition(position)
        viewModel.setScrollPosition(null)
    }

    private fun handleState(state: AvatarSelectorState) {
        // A failed avatar load dismisses the screen instead of showing an empty carousel.
        if (state.avatarsFailed) {
            navigation.onDismiss()
            return
        }

        // Captured before submitList so onAvatarsSubmitted can tell the first list from later
        // ones.
        val wasEmpty = carouselAdapter.itemCount == 0
        // Looping is turned off while a screen reader is on, and a flip forces a full rebind
        // before the new list is submitted.
        val enabled = !state.isScreenReaderEnabled
        val enabledWasChanged = carouselAdapter.looping != enabled
        if (enabledWasChanged) {
            carouselAdapter.looping = enabled
            carouselAdapter.notifyDataSetChanged()
        }
        if (state.avatars.isNotNullOrEmpty()) {
            carouselAdapter.submitList(state.avatars) {
                onAvatarsSubmitted(wasEmpty, state, enabledWasChanged)
            }
        } else {
            // With no avatars the postponed enter transition is still started, so the screen does
            // not stay blank.
            view?.startPostponedEnterTransitionOnPreDraw()
        }

        updateActionButton(state.callToActionType)
    }

    /**
     * Runs after the list diff, possibly after the view is gone, hence the null check; the first
     * list scrolls to the selected avatar and starts the transition once that scroll is done.
     */
    private fun onAvatarsSubmitted(wasEmpty: Boolean, state: AvatarSelectorState, enabledWasChanged: Boolean) {
        if (view == null) {
            return
        }
        if (wasEmpty) {
            val page = carouselAdapter.toAdapterPosition(state.selectedAvatarPosition)
            selectedPosition = page
            binding.carousel.scrollToPage(page) {
                view?.startPostponedEnterTransitionOnPreDraw()
            }
            needsRefresh = false
            return
        }
        // Later lists re-scroll only for a pending navigation, a refresh or a looping change,
        // using the stored scroll position if any, else the current one, mapped to an item
        // position and back to a page.
        if (viewModel.isPendingAvatarNavigation() || needsRefresh || enabledWasChanged) {
            val position = viewModel.getScrollPosition() ?: state.currentAvatarPosition
            val adapterPosition = carouselAdapter.toItemPosition(position)
            val page = carouselAdapter.toAdapterPosition(adapterPosition)
            binding.carousel.scrollToPage(page)
        }
        view?.startPostponedEnterTransitionOnPreDraw()
    }

    /**
     * Delete and Dismiss show the button with their label; Back makes it INVISIBLE, so it keeps
     * its space in the layout.
     */
    private fun updateActionButton(type: AvatarSelectorState.CallToActionType) {
        when (type) {
            is AvatarSelectorState.CallToActionType.Delete -> {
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

    /**
     * Each action is forwarded to the listener; all but the who's-watching route also pass the
     * avatar shared elements.
     */
    private fun handleEvent(event: AvatarSelectorAction) {
        when (event) {
            is AvatarSelectorAction.NavigateToAgeSelector -> {
                navigation.onNavigateToAgeSelector(
                    isKidsPlayableContent = event.isKidsPlayableContent,
                    abortIfFailover = event.abortIfFailover,
                    deeplinkNavigation = event.deeplinkNavigation,
                    accountHolderPin = event.accountHolderPin,
                    sharedElements = avatarSharedElements,
                )
            }

            is AvatarSelectorAction.NavigateToName -> {
                navigation.onNavigateToName(
                    isKidsPlayableContent = event.isKidsPlayableContent,
                    abortIfFailover = event.abortIfFailover,
                    deeplinkNavigation = event.deeplinkNavigation,
                    accountHolderPin = event.accountHolderPin,
                    sharedElements = avatarSharedElements,
                )
            }

            is AvatarSelectorAction.NavigateToDeleteProfile -> {
                // The remembered page is pushed to the view model first so avatarView resolves
                // that page for the shared element.
                selectedPosition?.let { selectedPosition ->
                    viewModel.setSelectedPosition(selectedPosition)
                }
                navigation.onNavigateToDeleteProfile(
                    event.persona,
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                    avatarSharedElements,
                )
            }

            is AvatarSelectorAction.NavigateToWhosWatching -> {
                navigation.onNavigateToWhosWatching(
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                )
            }
        }
    }

    /**
     * Empty when no avatar view is found, so navigation then proceeds without a shared avatar.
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

    /**
     * The view model's selected position is used directly as a carousel page; null when none is
     * set or that page's view holder is not bound.
     */
    private val avatarView: ProfileAvatarView?
        get() {
            return viewModel.getSelectedPosition()?.let { position ->
                binding.carousel.findViewHolderAt(position)?.let(carouselAdapter::getProfileAvatarView)
            }
        }

    companion object
}
