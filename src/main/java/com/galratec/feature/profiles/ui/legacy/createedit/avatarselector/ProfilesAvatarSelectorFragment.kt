/*
 * Shows a paged avatar carousel for choosing a profile avatar, driven by the avatarState and
 * avatarEvent streams of the shared CreateEditViewModel. onViewCreated wires the carousel
 * listeners and postpones the enter transition. handleState then fills the CarouselAdapter, and
 * onCarouselReady scrolls to the right page before startTransitionWhenReady releases the postponed
 * transition on the next pre-draw. Shared-element callbacks and transition listeners fade and
 * scroll the current avatar page around navigation, reading the shared flags needsRebind,
 * pendingPosition and shouldScrollOnTransition. Page changes, avatar taps and the action button
 * report back to the view model, whose events become navigation calls that carry the selected
 * avatar view as a shared element.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.ProfilesAvatarSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.ProfilesTransitions
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.avatarselector.AvatarAdapter
import com.galratec.feature.profiles.ui.legacy.avatarselector.CarouselAdapter
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModelProvider
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.focusForAccessibility
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.isLandscape
import com.dortano.ui.core.extensions.isLargeScreen
import com.dortano.ui.core.extensions.screenOrientation
import com.dortano.ui.core.extensions.screenSize
import com.dortano.ui.core.util.extensions.KeyboardHelper
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import fragmentutils.applyConfigurationChange
import javax.inject.Inject
import singleclick.SingleClickHelper
import viewutils.getStatusBarHeight
import viewutils.viewBinding

/**
 * The lazy helpers below read the injected labels and navArgs when they are built, so
 * carouselAdapter, pageAnimator and backgroundHelper must not be touched before injection has run.
 */
class ProfilesAvatarSelectorFragment : BaseFragment(R.layout.profiles_avatar_selector_fragment) {

    companion object

    private val binding: ProfilesAvatarSelectorFragmentBinding by viewBinding(
        ProfilesAvatarSelectorFragmentBinding::bind
    )

    private val profilesViewModel: ProfilesViewModel by activityViewModels()

    /**
     * Fetched from viewModelProvider on every access rather than stored in a field here.
     */
    private val viewModel: CreateEditViewModel
        get() = viewModelProvider.get()

    @Inject
    lateinit var viewModelProvider: CreateEditViewModelProvider

    @Inject
    lateinit var navigation: AvatarSelectorNavigation

    @Inject
    lateinit var singleClickHelper: SingleClickHelper

    @Inject
    lateinit var navArgs: AvatarSelectorNavArgs

    @Inject
    lateinit var labels: Labels

    /**
     * Building the carousel adapter also builds pageAnimator, because the adapter is constructed
     * with it.
     */
    private val carouselAdapter by lazy { createCarouselAdapter() }

    private val pageAnimator by lazy { createPageAnimator() }

    private val backgroundHelper by lazy { createBackgroundHelper() }

    /**
     * Last multi-window flag read from the activity; updateMultiWindowState compares it with the
     * current flag.
     */
    private var isInMultiWindow = false

    /**
     * When true, onCarouselReady re-scrolls to the last tapped page, and the enter listener takes
     * its early path. It is cleared after the intro scroll, on that early path, and after an
     * avatar tap.
     */
    private var needsRebind = false

    /**
     * Adapter page index picked by the intro scroll; the enter shared-element mapping and the
     * Persona event both read it.
     */
    private var pendingPosition: Int? = null
    /**
     * Set only by scrollToCurrentAvatar and never reset here; once set, it makes the enter
     * listener animate carousel focus.
     */
    private var shouldScrollOnTransition = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // screenSize is null while the fragment has no context, and that null is passed on as is.
        viewModel.setInMultiWindow(context?.screenSize())
        updateMultiWindowState()
        applyConfigurationChange(this)
        applyImmersiveUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is seeded only when the view model has none yet, so a new view on the same view
        // model does not overwrite the recorded value.
        if (viewModel.initialInMultiWindowFlag == null) {
            viewModel.setInMultiWindow(context?.screenSize())
        }
        updateMultiWindowState()
        applyWindowInsets()
        // This postpones the enter transition, so every later state path must reach
        // startTransitionWhenReady or the screen stays held.
        setupTransitions()

        KeyboardHelper.hideKeyboard(view)

        binding.topBar.setOnBackClickListener { onBackClicked() }
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The root is laid out fullscreen (see applyImmersiveUi), so the top bar is pushed
            // below the status bar by hand.
            topMargin = getStatusBarHeight(resources)
        }

        binding.lblTitle.text = labels[LabelKeys.pickAvatar]
        applyHeaderAccessibility()

        with(binding.carousel) {
            adapter = carouselAdapter

            setOnPageTransformListener { viewHolder, position ->
                onPageTransform(viewHolder, position)
            }

            setOnFocusChangedListener { position, focus ->
                onFocusChanged(position, focus)
            }

            setOnPageChangedListener { position ->
                onPageChanged(position)
            }
        }

        // Landscape only: sets the carousel's H layout param, while portrait keeps the layout file
        // value.
        if (context.screenOrientation().isLandscape()) {
            binding.carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                H = 0.36f
            }
        }

        binding.btnAction.setOnClickListener {
            onActionClicked()
        }

        // Observers are registered last, after the adapter and listeners are attached, because
        // handleState scrolls the carousel and fills the adapter.
        viewModel.avatarState.observe(viewLifecycleOwner, ::handleState)

        viewModel.avatarEvent.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun updateMultiWindowState() {
        val isInMultiWindow = activity?.isInMultiWindowMode == true
        // Example: false to true, true to true and true to false all set needsRebind; only false
        // to false leaves it as it was.
        if (this.isInMultiWindow != isInMultiWindow || this.isInMultiWindow) {
            needsRebind = true
        }
        this.isInMultiWindow = isInMultiWindow
    }

    private fun setupTransitions() {
        // hold the enter transition until the carousel is ready to be drawn
        postponeEnterTransition()

        ProfilesTransitions.enterTransition(this)
        addBackgroundChangeListener(view = requireView())

        setEnterSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                    applyImmersiveUi()

                    if (names.isNotEmpty()) {
                        // drop the shared avatar when the pending page is not laid out in the carousel
                        val willScrollToPosition = pendingPosition?.let { binding.carousel.isInLayout(it) } ?: false
                        // A null pendingPosition counts as not laid out, so the shared avatar is
                        // dropped and the transition runs without it.
                        if (!willScrollToPosition) {
                            sharedElements.remove(names[0])
                        }
                    }
                }

                // Its body calls scrollToCurrentAvatar, which hides the current avatar page at
                // once and arms shouldScrollOnTransition when there is a shared avatar.
                override fun g(
                    sharedElementNames: MutableList<String>,
                    sharedElements: MutableList<View>,
                    sharedElementSnapshots: MutableList<View>?
                ) {
                    scrollToCurrentAvatar()
                }
            }
        )

        setExitSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                    // While the fragment is being removed, normal system UI is restored; otherwise
                    // the fullscreen layout flags stay on.
                    val immersiveMode = when {
                        isRemoving -> View.SYSTEM_UI_FLAG_VISIBLE
                        else -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                    binding.root.systemUiVisibility = immersiveMode
                }
            }
        )

        // With a shared avatar on a large screen the carousel is left out of the group transition,
        // so only the top bar and action button animate; every other case animates all three.
        val transitionA = if (navArgs.sharedElementAvatar != null && context.screenSize().isLargeScreen()) {
            AvatarTransitions.ViewGroupTransition(binding.topBar, binding.btnAction)
        } else {
            AvatarTransitions.ViewGroupTransition(binding.topBar, binding.carousel, binding.btnAction)
        }

        // Listener for the enter transition holder below.
        val listenerA = object : TransitionListenerAdapter() {
            override fun f(transition: Transition) {
                updateBackground()

                // Early path: with no shared avatar, a non-postponed state or a pending rebind, it
                // turns the intro off, clears needsRebind and skips the focus animation.
                if (navArgs.sharedElementAvatar == null || viewModel.isNotPostponedState() ||
                    needsRebind
                ) {
                    viewModel.setShowIntro(false)
                    needsRebind = false
                    return
                }

                // The focus animation runs only after scrollToCurrentAvatar has armed the flag.
                if (shouldScrollOnTransition) {
                    binding.carousel.animateFocus(
                        isFocused = true,
                        delay = 400L,
                        interpolator = AvatarTransitions.transitionInterpolator
                    )
                }
            }

            // Its body moves accessibility focus to the title and, when there is a shared avatar,
            // fades the current page in to alpha 1 over the default 400 ms.
            override fun i(transition: Transition) {
                binding.lblTitle.focusForAccessibility()
                if (navArgs.sharedElementAvatar != null) {
                    viewModel.avatarState.value?.let { state ->
                        scrollAvatarAt(state.currentAvatarPosition, 1f)
                    }
                }
            }
        }

        // Listener for the reenter transition, used when coming back to this screen.
        val listenerB = object : TransitionListenerAdapter() {
            // Its body stops any scroll, animates carousel focus after 400 ms, and hides the
            // current page at once (alpha 0, 0 ms).
            override fun f(transition: Transition) {
                updateBackground()

                binding.carousel.stopScrolling()
                binding.carousel.animateFocus(
                    isFocused = true,
                    delay = 400L,
                    interpolator = AvatarTransitions.transitionInterpolator
                )

                viewModel.avatarState.value?.let { state ->
                    scrollAvatarAt(state.currentAvatarPosition, 0f, 0L)
                }
            }

            // Its body focuses the title for accessibility and fades the current page back in to
            // alpha 1.
            override fun i(transition: Transition) {
                binding.lblTitle.focusForAccessibility()
                viewModel.avatarState.value?.let { state ->
                    scrollAvatarAt(state.currentAvatarPosition, 1f)
                }
            }
        }

        val enterTransition = AvatarTransitions.ViewGroupTransitionHolder(
            transitionA,
            arrayOf(AvatarTransitions.TextTransition(binding.lblTitle)),
            listenerA
        )

        // Unlike the enter transition, the return transition always includes the carousel,
        // whatever the screen size.
        val returnTransition = AvatarTransitions.ViewGroupTransitionHolder(
            AvatarTransitions.ViewGroupTransition(binding.topBar, binding.carousel, binding.btnAction),
            arrayOf(AvatarTransitions.TextTransition(binding.lblTitle))
        )

        // Exit animates only the action button and the title.
        val exitTransition = AvatarTransitions.ViewGroupTransitionHolder(
            AvatarTransitions.ViewGroupTransition(binding.btnAction),
            arrayOf(AvatarTransitions.TextTransition(binding.lblTitle))
        )

        AvatarTransitions.applyTransitions(
            this,
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            returnTransition = returnTransition,
            reenterTransition = AvatarTransitions.ViewGroupTransitionHolder(
                AvatarTransitions.ViewGroupTransition(binding.carousel, binding.btnAction),
                arrayOf(AvatarTransitions.TextTransition(binding.lblTitle)),
                listenerB
            )
        )
    }

    /**
     * showIntro here is handleState's isFirstLoad, not the state's intro flag, so the intro branch
     * runs only when the first items arrive.
     */
    private fun onCarouselReady(showIntro: Boolean, state: AvatarSelectorState, forceRebind: Boolean) {
        // runs once the carousel adapter has applied the new items
        if (view == null) return

        when {
            showIntro -> {
                // Converts the current item position to a page index and keeps it in
                // pendingPosition for shared-element mapping and the Persona event.
                val pageIndex = carouselAdapter.getAdapterPosition(state.currentAvatarPosition)
                pendingPosition = pageIndex
                // The transition is released only in the scroll callback, so the shared avatar
                // lands on the scrolled page. The early return stops it from being started a
                // second time below.
                binding.carousel.scrollToPage(pageIndex) {
                    val view = getView()
                    if (view != null) {
                        startTransitionWhenReady(view)
                    }
                }

                needsRebind = false
                return
            }
            // On later loads, the page is re-scrolled only when the state is not postponed or a
            // rebind is pending. The view model's lastTappedPosition takes precedence over the
            // state's, and goes through getItemPosition and then getAdapterPosition first.
            viewModel.isNotPostponedState() || needsRebind || forceRebind -> {
                val selectedPosition = viewModel.lastTappedPosition ?: state.lastTappedPosition
                val internalPosition = carouselAdapter.getItemPosition(selectedPosition)
                val index = carouselAdapter.getAdapterPosition(internalPosition)
                binding.carousel.scrollToPage(index)
            }
            else -> Unit
        }
        // Reached by both non-intro branches, so the postponed transition is released even when no
        // scroll happens.
        val view = getView()
        if (view != null) {
            startTransitionWhenReady(view)
        }
    }

    private fun startTransitionWhenReady(view: View) {
        // The listener removes itself after firing once, so the postponed transition starts just
        // before the next frame is drawn.
        OneShotPreDrawListener.add(view) {
            startPostponedEnterTransition()
        }
    }

    private fun handleAvatarState(state: AvatarSelectorState.ActionType) {
        when (state) {
            is AvatarSelectorState.ActionType.Primary -> binding.btnAction.run {
                isVisible = true
                text = labels[LabelKeys.confirm]
            }
            AvatarSelectorState.ActionType.Secondary -> binding.btnAction.run {
                isVisible = true
                text = labels[LabelKeys.replace]
            }
            // isInvisible hides the button but keeps its layout space.
            AvatarSelectorState.ActionType.Hidden -> binding.btnAction.run { isInvisible = true }
        }
    }

    private fun handleState(state: AvatarSelectorState) {
        // sourceExit closes the selector and skips everything else, including the action button
        // update.
        if (state.sourceExit) {
            navigation.close()
            return
        }
        // Read before setItems: it is true only while the adapter is still empty, because
        // notifyDataSetChanged below does not change the count.
        val isFirstLoad = carouselAdapter.itemCount == 0

        // Example: selectorFocus false gives showIntro true; if the adapter already had showIntro
        // true, forceRebind is false and no full refresh happens.
        val showIntro = !state.selectorFocus
        val forceRebind = carouselAdapter.showIntro != showIntro
        if (forceRebind) {
            carouselAdapter.showIntro = showIntro
            carouselAdapter.notifyDataSetChanged()
        }

        // With null or empty items nothing is set, but the transition is still released so the
        // postponed enter does not hang.
        if (state.requestOpeningDetails.isNotNullOrEmpty()) {
            carouselAdapter.setItems(state.requestOpeningDetails) {
                onCarouselReady(isFirstLoad, state, forceRebind)
            }
        } else {
            val view = getView()
            if (view != null) {
                startTransitionWhenReady(view)
            }
        }

        handleAvatarState(state.actionType)
    }

    private fun handleEvent(event: AvatarSelectorEvent) {
        when (event) {
            is AvatarSelectorEvent.Navigate -> {
                // Every navigation event passes buildSharedElements, which is empty when no avatar
                // is selected.
                navigation.openNavigation(event.select, event.showIntro, event.actionType, event.sharedEdit, buildSharedElements())
            }
            is AvatarSelectorEvent.Update -> {
                navigation.openEdit(event.select, event.showIntro, event.actionType, event.close, buildSharedElements())
            }
            is AvatarSelectorEvent.Persona -> {
                // When no position is selected yet, stores the intro target as the selected
                // position before navigating, so the shared avatar built next is taken from that page.
                if (viewModel.selectedPosition == null) {
                    pendingPosition?.let { viewModel.updateSelectedPosition(it) }
                }

                navigation.openPersonaSelector(
                    event.avatar,
                    event.editOpen,
                    event.actionType,
                    event.selectPersona,
                    buildSharedElements()
                )
            }
            is AvatarSelectorEvent.Close -> {
                navigation.closeSelector(event.openDetails, event.actionType, event.selectPersona)
            }
        }
    }

    /**
     * Shared elements for the transition: the selected avatar view, when there is one.
     */
    private fun buildSharedElements(): List<Pair<View, String>> {
        // Null when no position is selected, so the list is then empty.
        val avatarView = getSelectedAvatarView()

        return buildList {
            if (avatarView != null) {
                add(avatarView to getString(R.string.label_shared_element_avatar_id))
            }
        }
    }

    private fun createCarouselAdapter(): CarouselAdapter {
        return CarouselAdapter(pageAnimator)
    }

    private fun createPageAnimator(): AvatarAdapter {
        // Taps on an avatar page go to onAvatarClicked with the avatar and its carousel position.
        return AvatarAdapter(labels, navArgs.sharedElementAvatar, navArgs.isComingFromSource) { avatar, position ->
            onAvatarClicked(avatar, position)
        }
    }

    private fun createBackgroundHelper(): AvatarTransitionHelper {
        return AvatarTransitionHelper(profilesViewModel)
    }

    private fun updateBackground() {
        // Skipped while the fragment is not visible.
        if (!isVisible) return
        backgroundHelper.updateGradient(binding.viewBackground)
    }

    private fun addBackgroundChangeListener(view: View) {
        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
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
                    // only needed for the first layout
                    v.removeOnLayoutChangeListener(this)
                    // Runs once on the first layout, animating the gradient toward the centre
                    // point (0.5, 0.5).
                    backgroundHelper.animateGradient(binding.viewBackground, GradientPosition(0.5f, 0.5f))
                }
            }
        )
    }

    /**
     * Returns the avatar view of the page at the selected position.
     */
    private fun getSelectedAvatarView(): ProfileAvatarView? {
        // selectedPosition is passed to getViewHolder as is, with no getAdapterPosition step,
        // unlike scrollAvatarAt.
        return viewModel.selectedPosition
            ?.let { position ->
                carouselAdapter.getAvatarView(binding.carousel.getViewHolder(position))
            }
    }

    private fun applyImmersiveUi() {
        binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.nav_bar_bottom_margin)
                leftMargin = insets.left
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun applyHeaderAccessibility() {
        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)
    }

    private fun onActionClicked() {
        viewModel.onActionClicked()
    }

    private fun onBackClicked() {
        navigation.close()
    }

    private fun scrollToCurrentAvatar() {
        // Without a shared avatar nothing happens and shouldScrollOnTransition stays false.
        if (navArgs.sharedElementAvatar != null) {
            binding.carousel.stopScrolling()
            shouldScrollOnTransition = true

            viewModel.avatarState.value?.let { state ->
                scrollAvatarAt(state.currentAvatarPosition, 0f, 0)
            }
        }
    }

    /**
     * position is an item position and is converted to a page index. If that page has no view
     * holder, because it is not laid out, nothing is animated.
     */
    private fun scrollAvatarAt(position: Int, alpha: Float, duration: Long = 400) {
        val pagePosition = carouselAdapter.getAdapterPosition(position)
        val holder = binding.carousel.getViewHolder(pagePosition)
        if (holder != null) {
            pageAnimator.animate(holder, alpha, duration)
        }
    }

    private fun onPageTransform(viewHolder: RecyclerView.ViewHolder, position: Float) {
        pageAnimator.transformPage(viewHolder, position)
    }

    /**
     * Crossfades the background between the avatar at pos and the next one. Example: pos 3 with
     * itemCount 4 gives no right avatar, so rightSvg is null. Items that are not AvatarModel also
     * give a null svg.
     */
    private fun onFocusChanged(pos: Int, percent: Float) {
        val leftAvatar = carouselAdapter.getItemAt(pos) as? AvatarModel
        val leftSvg = leftAvatar?.svg
        val rightPosition = pos + 1
        val rightAvatar = if (rightPosition < carouselAdapter.itemCount) carouselAdapter.getItemAt(rightPosition) as? AvatarModel else null
        val rightSvg = rightAvatar?.svg
        binding.viewBackground.crossfade(leftSvg, rightSvg, percent)
    }

    /**
     * Accessibility focus moves to the new page's button before the view model is told of the
     * change.
     */
    private fun onPageChanged(pos: Int) {
        binding.carousel.getViewHolder(pos)
            ?.itemView
            ?.findViewById<ScaledClickContainer>(R.id.carousel_button)
            ?.focusForAccessibility()

        // The page index is converted back to an item position, and any selected persona is
        // cleared.
        viewModel.updateAvatarPosition(carouselAdapter.getItemPosition(pos))
        viewModel.onSelectedPersona(null)
    }

    private fun onAvatarClicked(avatar: AvatarModel, pos: Int) {
        // singleClickHelper wraps the tap, and actionFinished is called once keepItemWhilePaging
        // has been invoked.
        singleClickHelper.execute { actionFinished ->
            binding.carousel.keepItemWhilePaging(pos) {
                // The selected position is set before onAvatarSelected; buildSharedElements reads
                // it to find the avatar view for any navigation event that follows.
                viewModel.updateSelectedPosition(pos)
                viewModel.onAvatarSelected(avatar)

                needsRebind = false
            }
            actionFinished()
        }
    }
}
