/*
 * Runs the avatar-choosing step of profile creation and editing. State from the create/edit view
 * model fills a carousel adapter, the carousel's page and focus callbacks write the focused item
 * back to that view model, and its events choose a navigation target that receives the selected
 * avatar view as a shared element. The enter transition is postponed in onViewCreated and started
 * only once the first state has been laid out (or by the timeout). needsRefresh, selectedPosition
 * and scrollToSelected are shared between the click handler, the state callbacks and the
 * transition listeners.
 */
package com.dortano.feature.profiles.ui.createedit.avatarselector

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import clickhandling.SingleClickHelper
import com.dortano.feature.accessibility.ui.extensions.AccessibilityClass
import com.dortano.feature.accessibility.ui.extensions.focusForAccessibility
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityClass
import com.dortano.feature.profiles.ui.PostponedTransitions
import com.dortano.feature.profiles.ui.ProfileAvatarView
import com.dortano.feature.profiles.ui.ProfilesBackgroundAnimator
import com.dortano.feature.profiles.ui.ProfilesSharedViewModel
import com.dortano.feature.profiles.ui.ProfilesTransitions
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.avatarselector.AvatarAdapterDelegate
import com.dortano.feature.profiles.ui.avatarselector.AvatarCarouselAdapter
import com.dortano.feature.profiles.ui.createedit.CreateEditProfileViewModel
import com.dortano.feature.profiles.ui.createedit.CreateEditProfileViewModelProvider
import com.dortano.feature.profiles.ui.databinding.ProfilesAvatarSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.isExpanded
import com.dortano.ui.core.extensions.isLargeScreen
import com.dortano.ui.core.extensions.screenSizeClass
import com.dortano.ui.core.extensions.windowWidthSizeClass
import com.dortano.ui.core.util.extensions.applySimpleVisibilityGuard
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.ProfilesLabels
import configchanges.applyConfigurationChange
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import viewutils.calculateStatusBarHeight
import viewutils.viewBinding

/**
 * Lets the user pick an avatar from a carousel while creating or editing a profile.
 */
@AndroidEntryPoint
class ProfilesAvatarSelectorFragment : Fragment(R.layout.profiles_avatar_selector_fragment) {

    @Inject
    lateinit var viewModelProvider: CreateEditProfileViewModelProvider

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navArgs: ProfilesAvatarSelectorArgs

    @Inject
    lateinit var singleClickHelper: SingleClickHelper

    @Inject
    lateinit var navigation: ProfilesAvatarSelectorNavigation

    private val binding by viewBinding(ProfilesAvatarSelectorFragmentBinding::bind)

    private val viewModel: ProfilesSharedViewModel by activityViewModels()

    private val carouselAnimator: AvatarAdapterDelegate by lazy {
        // The lambda runs for a tapped avatar. actionFinished is called as soon as the smooth
        // scroll starts, so the click guard is released before the scroll ends. The selection is
        // only written to the view model and to selectedPosition in the scroll-completion block.
        AvatarAdapterDelegate(labels, navArgs.personaId, navArgs.currentAvatar) { avatar: AvatarModel, position: Int ->
            singleClickHelper.performClick { actionFinished ->
                binding.carousel.smoothScrollToItem(position) {
                    createEditViewModel.setSelectedCarouselPosition(position)
                    selectedPosition = position
                    createEditViewModel.selectAvatar(avatar)
                    // The selection has just been written, so the pending refresh is cleared and
                    // the next state does not move the carousel again.
                    needsRefresh = false
                }
                actionFinished()
            }
        }
    }

    private val adapter: AvatarCarouselAdapter by lazy {
        AvatarCarouselAdapter(carouselAnimator)
    }

    private val backgroundAnimator: ProfilesBackgroundAnimator by lazy {
        ProfilesBackgroundAnimator(viewModel)
    }

    /**
     * Fetched from the provider on every access; this class keeps no reference of its own.
     */
    private val createEditViewModel: CreateEditProfileViewModel
        get() = viewModelProvider.get()

    /**
     * Carousel position, not item index, of the avatar chosen here. Null until a tap or a
     * recreated carousel sets it, and while null the enter callback drops the avatar shared
     * element.
     */
    private var selectedPosition: Int? = null

    /**
     * Set by scrollToSelectedAvatar when the carousel has been hidden for a persona entry, so the
     * enter listener knows to fade it back in.
     */
    private var scrollToSelected = false

    private var inMultiWindow = false

    /**
     * Tells the state and transition handlers to re-position the carousel even when the selection
     * has not changed, for example after a multi-window change.
     */
    private var needsRefresh = false

    private fun applyFullscreenUi() {
        binding.root.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
    }

    private fun setupWindowInsets() {
        // The action button's bottom margin is the base dimension plus the bottom inset. Returning
        // CONSUMED stops the insets from reaching other views through this listener.
        ViewCompat.setOnApplyWindowInsetsListener(binding.btnAction) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.g())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.profiles_avatar_selector_action_margin_bottom) +
                    insets.bottom
            }

            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupTransitions() {
        // ensure shared elements are animated smoothly
        postponeEnterTransition()
        // Starts the postponed transition anyway if the view never reaches a ready state, so the
        // screen cannot stay blank.
        PostponedTransitions.startWithTimeout(this)

        addLayoutListener()

        setEnterSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                    applyFullscreenUi()
                    if (names.isNotEmpty()) {
                        // drop the avatar shared element when the carousel can't show the selected item
                        val isSelectedVisible = selectedPosition?.let { binding.carousel.isPositionVisible(it) } ?: false
                        if (!isSelectedVisible) {
                            sharedElements.remove(names[0])
                        }
                    }
                }

                override fun g(
                    sharedElementNames: List<String>,
                    sharedElements: List<View>,
                    sharedElementSnapshots: List<View>,
                ) {
                    // Hides the carousel before the shared element animates; the enter listener
                    // fades it back in.
                    scrollToSelectedAvatar()
                }
            },
        )
        setExitSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(names: List<String>?, sharedElements: MutableMap<String, View>?) {
                    // A removing fragment clears the flags. Otherwise the fullscreen layout flags
                    // are kept while another screen covers this one.
                    binding.root.systemUiVisibility = if (isRemoving) {
                        0
                    } else {
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                }
            },
        )

        // When a persona is set and the window width is expanded, the carousel is left out of the
        // slide, so only the top bar and the action button slide in.
        val enterTarget = if (navArgs.personaId != null && context.windowWidthSizeClass().isExpanded()) {
            ProfilesTransitions.SlideTransition(binding.topBar, binding.btnAction)
        } else {
            ProfilesTransitions.SlideTransition(binding.topBar, binding.carousel, binding.btnAction)
        }

        val enterListener = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                // the background lives outside the shared element and has to be restored separately
                updateBackground()

                // With a persona, no changed selection and no pending refresh, the only work left
                // is to reveal a hidden carousel, and the change flags stay as they are.
                if (navArgs.personaId != null && !createEditViewModel.hasAvatarSelectionChanged() && !needsRefresh) {
                    if (scrollToSelected) {
                        binding.carousel.animateVisibility(true, 400L, ProfilesTransitions.defaultInterpolator())
                    }
                    return
                }
                // Both flags are cleared here, so a later transition does not re-position the
                // carousel for this same change.
                createEditViewModel.setAvatarSelectionChanged(false)
                needsRefresh = false
                if (scrollToSelected) {
                    binding.carousel.animateVisibility(true, 400L, ProfilesTransitions.defaultInterpolator())
                }
            }

            override fun i(transition: Transition) {
                binding.lblTitle.focusForAccessibility()

                // Only persona entries had the selected avatar faded to 0 by
                // scrollToSelectedAvatar, so only they fade it back in.
                if (navArgs.personaId != null) {
                    createEditViewModel.avatarSelectorState.value?.let {
                        animateAvatarAt(it.selectedAvatarIndex, alpha = 1f)
                    }
                }
            }
        }

        val reenterListener = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                updateBackground()

                // The carousel is hidden at once and then faded in over 400 ms. The selected
                // avatar starts at alpha 0 and the i callback fades it back to 1.
                binding.carousel.hideImmediately()
                binding.carousel.animateVisibility(true, 400L, ProfilesTransitions.defaultInterpolator())
                // Returns early with no state yet, leaving the carousel fade running.
                val state = createEditViewModel.avatarSelectorState.value ?: return
                animateAvatarAt(state.selectedAvatarIndex, alpha = 0f, duration = 0L)
            }

            override fun i(transition: Transition) {
                binding.lblTitle.focusForAccessibility()

                val state = createEditViewModel.avatarSelectorState.value ?: return
                animateAvatarAt(state.selectedAvatarIndex, alpha = 1f)
            }
        }

        val enterSpec = ProfilesTransitions.TransitionSpec(
            enterTarget,
            arrayOf(ProfilesTransitions.FadeTransition(binding.lblTitle)),
            enterListener,
        )
        val returnSpec = ProfilesTransitions.TransitionSpec(
            ProfilesTransitions.SlideTransition(binding.topBar, binding.carousel, binding.btnAction),
            arrayOf(ProfilesTransitions.FadeTransition(binding.lblTitle)),
        )
        val exitSpec = ProfilesTransitions.TransitionSpec(
            ProfilesTransitions.SlideTransition(binding.btnAction),
            arrayOf(ProfilesTransitions.FadeTransition(binding.lblTitle)),
        )
        ProfilesTransitions.setup(
            this,
            enterTransition = enterSpec,
            exitTransition = exitSpec,
            returnTransition = returnSpec,
            reenterTransition = ProfilesTransitions.TransitionSpec(
                ProfilesTransitions.SlideTransition(binding.carousel, binding.btnAction),
                arrayOf(ProfilesTransitions.FadeTransition(binding.lblTitle)),
                reenterListener,
            ),
        )
    }

    private fun updateBackground() {
        backgroundAnimator.restoreBackground(binding.viewBackground)
    }

    /**
     * Starts the postponed enter transition right before the view is drawn.
     */
    private fun View.startTransitionWhenReady() {
        // Deferred to pre-draw so the transition starts only after the carousel has laid out its
        // new position.
        doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun updateMultiWindowState() {
        val isInMultiWindowMode = activity?.isInMultiWindowMode == true
        // Marks a refresh when the mode flips either way, or on every call while it stays on. For
        // example, false then true sets it, and false then false leaves it unchanged.
        if (inMultiWindow != isInMultiWindowMode || inMultiWindow) {
            needsRefresh = true
        }
        inMultiWindow = isInMultiWindowMode
    }

    /**
     * Returns the view of the current selected avatar on screen or null if
     * the avatar is not on screen.
     */
    private fun getSelectedAvatarView(): ProfileAvatarView? {
        val adapterPosition = createEditViewModel.getSelectedCarouselPosition()
        return adapterPosition?.let {
            adapter.getAvatarView(binding.carousel.getViewHolder(it))
        }
    }

    /**
     * Shared element views paired with their transition names.
     */
    private val transitionViews: List<Pair<View, String>>
        get() = buildList {
            // An empty list, when no selected avatar view is found, means navigation gets no
            // shared element. The list is rebuilt on each access.
            getSelectedAvatarView()?.let {
                add(it to getString(R.string.profile_avatar_transition_name))
            }
        }

    private fun updateActionButton(type: AvatarSelectorState.ActionType) {
        when (type) {
            AvatarSelectorState.ActionType.Hidden -> {
                // INVISIBLE rather than GONE, so the button still takes its space in the layout.
                binding.btnAction.visibility = View.INVISIBLE
            }

            is AvatarSelectorState.ActionType.Confirm -> {
                binding.btnAction.let {
                    it.visibility = View.VISIBLE
                    it.text = labels.getString(ProfilesLabels.avatarSelectorConfirm)
                }
            }

            AvatarSelectorState.ActionType.Next -> {
                binding.btnAction.let {
                    it.visibility = View.VISIBLE
                    it.text = labels.getString(ProfilesLabels.avatarSelectorNext)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The width class is refreshed on every configuration change; onViewCreated only sets it
        // when none is stored.
        createEditViewModel.setWindowWidthSizeClass(context?.windowWidthSizeClass())
        updateMultiWindowState()
        applyConfigurationChange(this)
        applyFullscreenUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An already stored width class is kept, and only a missing one is filled in from the
        // current context.
        if (createEditViewModel.getWindowWidthSizeClass() == null) {
            createEditViewModel.setWindowWidthSizeClass(context?.windowWidthSizeClass())
        }
        updateMultiWindowState()

        setupWindowInsets()
        // Must run before the observers are attached: it postpones the enter transition, which the
        // first applied state then starts.
        setupTransitions()

        view.applySimpleVisibilityGuard()

        binding.topBar.setOnBackClickListener { navigation.goBack() }
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = resources.calculateStatusBarHeight()
        }
        binding.lblTitle.text = labels.getString(ProfilesLabels.avatarSelectorTitle)
        setHeaderAccessibility()

        binding.carousel.apply {
            setAdapter(this@ProfilesAvatarSelectorFragment.adapter)
            setOnPageTransformListener(::onPageTransform)
            setOnFocusChangedListener(::onFocusChanged)
            setOnPageChangedListener(::onPageChanged)
        }

        if (context.screenSizeClass().isLargeScreen()) {
            binding.carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                H = 0.36f
            }
        }

        // action button
        binding.btnAction.setOnClickListener { onActionClicked() }

        // observers
        createEditViewModel.avatarSelectorState.observe(viewLifecycleOwner, ::handleState)
        // State and events are observed with the view lifecycle, so they stop once the view is
        // destroyed.
        createEditViewModel.avatarSelectorEvents.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun onStateApplied(isCarouselRecreated: Boolean, state: AvatarSelectorState, shouldAwaitScroll: Boolean) {
        // submitItems completes asynchronously, so the view may already be gone when this runs.
        if (view == null) return

        // On the first fill the carousel jumps straight to the selected avatar, and the transition
        // starts only after the jump.
        if (isCarouselRecreated) {
            val position = adapter.toCarouselPosition(state.selectedAvatarIndex)
            selectedPosition = position

            binding.carousel.jumpToPosition(position) {
                view?.startTransitionWhenReady()
            }

            needsRefresh = false
            return
        }

        // Moves the carousel only when the selection changed, a refresh is pending or looping was
        // toggled. The view model's focused index is preferred over the state's focusedPosition.
        if (createEditViewModel.hasAvatarSelectionChanged() || needsRefresh || shouldAwaitScroll) {
            val selected = createEditViewModel.getFocusedAvatarIndex()
                ?: state.focusedPosition

            // The focused value is turned into an item index and then into a carousel position,
            // since the two can differ while looping.
            val itemId = adapter.toItemIndex(selected)
            val position = adapter.toCarouselPosition(itemId)

            binding.carousel.moveToPosition(position)
        }

        view?.startTransitionWhenReady()
    }

    private fun handleState(state: AvatarSelectorState) {
        if (state.shouldClose) {
            navigation.goBack()
            return
        }

        // An empty adapter means this is the carousel's first fill (or a refill), which
        // onStateApplied handles with a jump instead of a move.
        val isCarouselRecreated = adapter.itemCount == 0

        // reset the adapter if necessary
        val shouldUseLast = !state.isLoopDisabled
        // For example, isLoopDisabled = true gives shouldUseLast = false. An adapter that is still
        // looping is then switched off and fully rebound, and the carousel is re-positioned
        // afterwards.
        val shouldAwaitScroll = adapter.isLooping() != shouldUseLast
        if (shouldAwaitScroll) {
            adapter.setLooping(shouldUseLast)
            adapter.notifyDataSetChanged()
        }

        adapter.submitItems(state.avatars) {
            onStateApplied(isCarouselRecreated, state, shouldAwaitScroll)
        }

        updateActionButton(state.actionType)
    }

    private fun onPageTransform(viewHolder: RecyclerView.ViewHolder, position: Float) {
        carouselAnimator.transformPage(viewHolder, position)
    }

    private fun onFocusChanged(position: Int, focusedItemOffset: Float) {
        val currentItem = adapter.getItemAt(position) as? AvatarModel
        val previousName = currentItem?.backgroundColor

        // The last item has no next item, so the crossfade goes toward null. With 5 items,
        // position 4 gives nextName = null.
        val nextItem = if (position < adapter.itemCount - 1) {
            adapter.getItemAt(position + 1) as? AvatarModel
        } else {
            null
        }
        val nextName = nextItem?.backgroundColor

        // focusedItemOffset sets how far the background has blended from the current avatar's
        // colour toward the next one.
        binding.viewBackground.crossfade(previousName, nextName, focusedItemOffset)
    }

    private fun onPageChanged(position: Int) {
        // Moves accessibility focus to the avatar container of the new page, if its view holder
        // exists.
        binding.carousel.getViewHolder(position)?.itemView
            ?.findViewById<ScaledClickContainer>(R.id.avatar_container)
            ?.focusForAccessibility()

        // remember the focused avatar
        val adapterId = adapter.toItemIndex(position)
        // The item index, not the carousel position, is stored, so it stays valid if looping
        // changes. Any pending selection is dropped once the user pages.
        createEditViewModel.setFocusedAvatarIndex(adapterId)
        createEditViewModel.setPendingSelection(null)
    }

    private fun onActionClicked() {
        createEditViewModel.onActionButtonClicked()
    }

    private fun scrollToSelectedAvatar() {
        // Only persona entries hide the carousel and reset the selected avatar's alpha; other
        // entries leave both as they are.
        if (navArgs.personaId != null) {
            binding.carousel.hideImmediately()
            scrollToSelected = true
            createEditViewModel.avatarSelectorState.value?.let {
                // reset alpha
                animateAvatarAt(it.selectedAvatarIndex, alpha = 0f, duration = 0L)
            }
        }
    }

    private fun addLayoutListener() {
        requireView().apply {
            addOnLayoutChangeListener(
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
                        // The listener removes itself, so the background is revealed only on the
                        // first layout, from the centre of the view.
                        view.removeOnLayoutChangeListener(this)

                        backgroundAnimator.revealBackground(binding.viewBackground, GradientPosition(0.5f, 0.5f))
                    }
                },
            )
        }
    }

    private fun setHeaderAccessibility() {
        binding.lblTitle.setAccessibilityClass(AccessibilityClass.Header)
    }

    private fun animateAvatarAt(
        selectedAvatarPosition: Int,
        alpha: Float,
        duration: Long = 400L,
    ) {
        // Takes an item index and converts it to a carousel position. Nothing happens if that
        // position has no view holder.
        val currentAvatarId = adapter.toCarouselPosition(selectedAvatarPosition)
        binding.carousel.getViewHolder(currentAvatarId)?.let {
            carouselAnimator.animateAlpha(it, alpha, duration)
        }
    }

    private fun handleEvent(event: AvatarSelectorEvent) {
        when (event) {
            is AvatarSelectorEvent.NavigateToCreateProfile -> {
                navigation.openCreateProfile(
                    event.profileName,
                    event.avatar,
                    event.deeplinkNavigation,
                    event.profileId,
                    transitionViews,
                )
            }
            is AvatarSelectorEvent.NavigateToEditProfile -> {
                navigation.openEditProfile(
                    event.profileName,
                    event.avatar,
                    event.deeplinkNavigation,
                    event.profileId,
                    transitionViews,
                )
            }
            is AvatarSelectorEvent.NavigateToPersona -> {
                // Written before transitionViews is read below, so the shared avatar view is
                // looked up at the position chosen here.
                selectedPosition?.let { createEditViewModel.setSelectedCarouselPosition(it) }

                navigation.openPersona(
                    event.persona,
                    event.profileName,
                    event.avatar,
                    event.deeplinkNavigation,
                    transitionViews,
                )
            }
            is AvatarSelectorEvent.NavigateToNextStep -> {
                // No transition views are passed for this step.
                navigation.openNextStep(
                    event.profileName,
                    event.avatar,
                    event.deeplinkNavigation,
                )
            }
        }
    }

    companion object
}
