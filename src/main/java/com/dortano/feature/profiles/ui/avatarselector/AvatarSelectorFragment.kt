/*
 * Shows a carousel of avatars, lets the user pick one, and runs the shared-element and postponed
 * enter and return transitions around it. Avatars and the selection arrive as AvatarViewModel
 * state. handleState hands them to the adapter, and updateCarousel either scrolls to the initial
 * selection on first load or snaps back after a size-class, multi-window or enabled change, then
 * starts the postponed enter transition once the view is about to draw. Configuration changes set
 * the sizeClassChanged and needsRelayout flags, which updateCarousel and the transition listeners
 * read and clear. The background gradient follows the scroll offset between neighbouring avatars'
 * colours.
 */
package com.dortano.feature.profiles.ui.avatarselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import avatarnavigation.AvatarSelectorNavArgs
import avatarnavigation.AvatarSelectorNavigation
import clickhelper.SingleClickHelper
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.focusForAccessibility
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.offlinenotification.manager.OfflineNotificationManagerFactory
import com.dortano.feature.profiles.ui.AvatarBackgroundAnimator
import com.dortano.feature.profiles.ui.PostponedEnterTransition
import com.dortano.feature.profiles.ui.ProfileAvatarView
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.ProfilesViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.databinding.AvatarSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.WindowSizeClass
import com.dortano.ui.core.extensions.getWindowSizeClass
import com.dortano.ui.core.extensions.getWindowSizeClassWidth
import com.dortano.ui.core.extensions.isCompactLandscape
import com.dortano.ui.core.extensions.isDeviceInLandscapeAndXSWidthClass
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import configuration.applyConfigurationChange
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import viewbinding.viewBinding

@AndroidEntryPoint
class AvatarSelectorFragment : Fragment(R.layout.avatar_selector_fragment) {
    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: AvatarSelectorNavigation

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManagerFactory

    @Inject
    lateinit var singleClickHelper: SingleClickHelper

    @Inject
    lateinit var navArgs: AvatarSelectorNavArgs

    private val avatarViewModel: AvatarViewModel by viewModels()

    private val profilesViewModel: ProfilesViewModel by activityViewModels()

    private val binding by viewBinding(AvatarSelectorFragmentBinding::bind)

    /**
     * Stays null until the first updateWindowSizeClass call. It lives on the fragment, not the
     * view, so it survives view recreation and is compared against later values to detect a
     * compact-landscape switch.
     */
    private var windowSizeClass: WindowSizeClass? = null

    private var inMultiWindowMode = false

    /**
     * Set by updateWindowSizeClass and cleared by the enter transition listener; while true, the
     * next state update snaps the carousel back to the current index.
     */
    private var sizeClassChanged = false

    /**
     * Set by updateMultiWindowState and cleared by onAvatarSelected or the enter transition
     * listener; it has the same snapping effect as sizeClassChanged.
     */
    private var needsRelayout = false

    /**
     * The same instance is passed to the adapter and receives the carousel's page-transform
     * progress, so the adapter's items and the scroll position share one transformer.
     */
    private val pageTransformer: AvatarDelegate by lazy { createPageTransformer() }

    private val adapter: AvatarAdapter by lazy { createAdapter() }

    private val viewBackgroundAnimator: AvatarBackgroundAnimator by lazy { createBackgroundAnimator() }

    /**
     * Recorded only on the first load; the shared-element callback reads it to decide whether to
     * keep the shared element.
     */
    private var selectedAvatarPosition: Int? = null

    /**
     * Set by restoreSelection; while true, the enter transition fades the carousel in instead of
     * leaving it as is.
     */
    private var selectionPending = false

    private fun createAdapter(): AvatarAdapter = AvatarAdapter(pageTransformer)

    private fun createPageTransformer(): AvatarDelegate =
        AvatarDelegate(labels, navArgs.personaId, navArgs.isPersonaComplete, ::onAvatarClicked)

    private fun createBackgroundAnimator() =
        AvatarBackgroundAnimator(profilesViewModel)

    private fun onAvatarClicked(avatar: AvatarModel, position: Int) {
        // actionFinished is called only inside the scroll callback, after the selection has been
        // reported, so the guarded action does not end before the carousel settles.
        singleClickHelper.runOnce { actionFinished ->
            binding.apply {
                carousel.smoothScrollTo(position) {
                    onAvatarSelected(position, avatar)
                    actionFinished()
                }
            }
        }
    }

    private fun onAvatarSelected(position: Int, avatar: AvatarModel) {
        avatarViewModel.onAvatarPositionSelected(position)
        avatarViewModel.selectAvatar(avatar)
        // Clearing this stops the state update triggered by the selection from snapping the
        // carousel, unless sizeClassChanged or enabledChanged still holds.
        needsRelayout = false
    }

    private fun findSelectedAvatarView(): ProfileAvatarView? {
        // Returns null when the view model has no selected position; otherwise the adapter's
        // avatar view at that position is passed to navigation as the shared element.
        val selectedPosition = avatarViewModel.selectedPosition ?: return null
        return adapter.getAvatarView(binding.carousel.findViewHolder(selectedPosition))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both flags are refreshed before applyConfigurationChange runs, so anything it triggers
        // already sees the new size class and multi-window state.
        updateWindowSizeClass()
        updateMultiWindowState()
        applyConfigurationChange(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment, not viewLifecycleOwner, as the lifecycle owner.
        avatarViewModel.events.observe(this, ::handleEvents)
    }

    private fun handleEvents(event: AvatarSelectorEvents) {
        when (event) {
            is AvatarSelectorEvents.ListAvatarClicked -> navigation.openAvatar(event.listAvatar, findSelectedAvatarView())
            is AvatarSelectorEvents.EditAvatarClicked -> navigation.openEditAvatar(event.editAvatar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTransitions()

        // Only initialised here while still null; after a view recreation the previous value is
        // kept, so a later comparison can still detect a compact-landscape switch.
        if (windowSizeClass == null) {
            updateWindowSizeClass()
        }
        updateMultiWindowState()
        // The callback maps to onContinueClicked, which asks the view model to retry.
        offlineNotificationManagerFactory.create(
            viewLifecycleOwner,
            true
        ) {
            onContinueClicked()
        }

        binding.apply {
            topBar.setOnBackClickListener { onBackClicked() }
            lblTitle.text = labels.get(LabelKeys.avatarSelectorTitle)
            applyHeaderAccessibility()
            carousel.apply {
                setAdapter(this@AvatarSelectorFragment.adapter)
                setOnPageTransformListener(pageTransformer::setProgress)
                setOnFocusChangedListener { position, offset -> onFocusChanged(position, offset) }
                setOnPageChangedListener { position -> onPageChanged(position) }
            }

            // Narrower carousel in landscape on extra-small widths
            if (isDeviceInLandscapeAndXSWidthClass(context.getWindowSizeClassWidth())) {
                binding.carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    H = 0.37f
                }
            }
        }

        avatarViewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    private fun handleState(state: AvatarSelectorState) {
        // Read before submitItems changes the count, so only the first non-empty delivery is
        // treated as loading.
        val isLoading = adapter.itemCount == 0
        val isEnabled = !state.isDisabled
        val enabledChanged = adapter.isEnabled != isEnabled
        // A change in enabled state must redraw every item even when the avatar list itself is
        // unchanged, so the whole data set is invalidated.
        if (enabledChanged) {
            adapter.isEnabled = isEnabled
            adapter.notifyDataSetChanged()
        }
        adapter.submitItems(state.avatars) {
            updateCarousel(isLoading, state, enabledChanged)
        }
    }

    private fun updateCarousel(isLoading: Boolean, state: AvatarSelectorState, enabledChanged: Boolean) {
        // The submit callback can run after the view is gone; nothing is touched then.
        if (view == null) return

        when {
            isLoading -> {
                // The first load scrolls straight to the selected avatar and returns early,
                // because onCarouselReady starts the transition itself once that scroll finishes.
                val position = adapter.getAdapterPosition(state.selectedAvatarId)
                selectedAvatarPosition = position
                binding.carousel.scrollToInitialPosition(position) {
                    onCarouselReady()
                }
                return
            }

            (sizeClassChanged || needsRelayout || enabledChanged) -> {
                // Prefers the index last reported by onPageChanged and falls back to
                // actualSelectedAvatarId; it is mapped through getItemIndex and then
                // getAdapterPosition before snapping.
                val index = avatarViewModel.currentIndex ?: state.actualSelectedAvatarId
                binding.carousel.snapToPosition(
                    adapter.getAdapterPosition(adapter.getItemIndex(index))
                )
            }
        }

        // Every path except the first load starts the postponed enter transition at the next
        // pre-draw.
        view?.let { enterTransitionWhenDrawn(it) }
    }

    private fun onCarouselReady() {
        view?.let { enterTransitionWhenDrawn(it) }
    }

    private fun onBackClicked() {
        navigation.close()
    }

    /**
     * Blends the colour of the focused avatar with the next one by the scroll offset. For example,
     * position 3 at offset 0.25 mixes avatars 3 and 4. On the last item the next colour is null.
     */
    private fun onFocusChanged(position: Int, offset: Float) {
        val currentAvatar = adapter.getItemAt(position) as? AvatarModel
        val currentBackground = currentAvatar?.backgroundColour

        val nextAvatar = (if (position + 1 < adapter.itemCount) {
            adapter.getItemAt(position + 1)
        } else {
            null
        }) as? AvatarModel
        val nextBackground = nextAvatar?.backgroundColour

        binding.viewBackground.updateGradient(currentBackground, nextBackground, offset)
    }

    private fun onPageChanged(position: Int) {
        // The holder can be null if the page is not laid out; accessibility focus is then skipped,
        // but the index is still reported.
        val viewHolder = binding.carousel.findViewHolder(position)

        val avatarView = viewHolder?.itemView?.findViewById<ScaledClickContainer>(R.id.scaled_click_container)

        if (avatarView != null) {
            avatarView.focusForAccessibility()
        }
        // The view model stores an item index, not an adapter position; updateCarousel converts it
        // back when snapping.
        avatarViewModel.onCurrentIndexChanged(adapter.getItemIndex(position))
    }

    private fun onContinueClicked() {
        avatarViewModel.retry()
    }

    private fun restoreSelection() {
        // Only for an existing persona: items are hidden and the selected avatar is made
        // transparent with no duration, so the enter listener's later scrollToAvatar call with
        // alpha 1 fades it back in.
        if (navArgs.personaId != null) {
            binding.carousel.hideItems()
            selectionPending = true
            avatarViewModel.state.value?.let { state -> scrollToAvatar(state.selectedAvatarId, 0F, 0) }
        }
    }

    private fun setupLayoutListener() {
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
                // The listener removes itself on the first layout pass, so the gradient animation
                // to the centre runs once per view.
                v.removeOnLayoutChangeListener(this)
                binding.run {
                    with(viewBackgroundAnimator) {
                        animateTo(
                            viewBackground,
                            GradientPosition(0.5f, 0.5f)
                        )
                    }
                }
            }
        })
    }

    private fun applyHeaderAccessibility() =
        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)

    private fun scrollToAvatar(selectedAvatarId: Int, alpha: Float, duration: Long = 400L) {
        val position = adapter.getAdapterPosition(selectedAvatarId)
        // Does nothing when the holder for that position is not currently laid out.
        val viewHolder = binding.carousel.findViewHolder(position) ?: return
        pageTransformer.animateAlpha(viewHolder, alpha, duration)
    }

    private fun setupTransitions() {
        postponeEnterTransition()
        // The enter transition is postponed here and released by enterTransitionWhenDrawn;
        // PostponedEnterTransition also receives the fragment with a 200 ms delay.
        PostponedEnterTransition.start(this, delayMillis = 200L)

        setupLayoutListener()

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: List<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // The first shared element is dropped when no position was recorded or the item at
                // that position is off screen, so the transition does not target a view that is
                // not visible.
                if (names.isNotEmpty()) {
                    val selectedPosition = selectedAvatarPosition

                    val shouldExcludeSharedElement =
                        selectedPosition == null || !binding.carousel.isItemVisible(selectedPosition)

                    if (shouldExcludeSharedElement) {
                        sharedElements.remove(names[0])
                    }
                }
            }

            override fun g(
                sharedElementNames: List<String>,
                sharedElements: List<View>,
                sharedElementSnapshots: List<View>
            ) {
                // The body calls restoreSelection, hiding the carousel items before the enter
                // listener fades them back.
                restoreSelection()
            }
        })

        binding.apply {
            // With a persona in compact landscape, only the top bar belongs to the common enter
            // group; otherwise the carousel joins it.
            val commonEnter = when {
                navArgs.personaId != null && context.getWindowSizeClass().isCompactLandscape() ->
                    ProfileTransitions.Group(topBar)
                else -> ProfileTransitions.Group(topBar, carousel)
            }

            val enterTransition = object : TransitionListenerAdapter() {

                override fun e(transition: Transition) {
                    updateBackground()

                    // The first pending snap after a size-class or multi-window change consumes
                    // both flags here; the fade only runs for an existing persona with a pending
                    // selection and no such change.
                    if (navArgs.personaId == null || sizeClassChanged || needsRelayout) {
                        sizeClassChanged = false
                        needsRelayout = false
                    } else if (selectionPending) {
                        binding.carousel.animateFade(
                            true,
                            400L,
                            ProfileTransitions.defaultInterpolator()
                        )
                    }
                }

                // Moves accessibility focus to the title, then, for an existing persona only,
                // fades the selected avatar to alpha 1 over the 400 ms default.
                override fun i(transition: Transition) {
                    binding.lblTitle.focusForAccessibility()

                    if (navArgs.personaId == null) {
                        return
                    }
                    avatarViewModel.state.value?.let { state -> scrollToAvatar(state.selectedAvatarId, 1F) }

                }
            }

            val returnTransition = object : TransitionListenerAdapter() {
                // The return path hides and fades the carousel and makes the selected avatar
                // transparent at once; the second override fades it back in.
                override fun e(transition: Transition) {
                    updateBackground()

                    binding.carousel.hideItems()
                    binding.carousel.animateFade(
                        true,
                        400L,
                        ProfileTransitions.defaultInterpolator()
                    )

                    // With no state yet, the alpha reset is skipped.
                    val state = avatarViewModel.state.value ?: return
                    scrollToAvatar(state.selectedAvatarId, 0F, 0)
                }

                override fun i(transition: Transition) {
                    binding.lblTitle.focusForAccessibility()

                    val state = avatarViewModel.state.value ?: return
                    scrollToAvatar(state.selectedAvatarId, 1F)
                }
            }

            // Forward, reverse, exit and return each get a spec with the title as a view item;
            // only forward and return attach the listeners defined above.
            ProfileTransitions.setup(
                this@AvatarSelectorFragment,
                forwardChanges = ProfileTransitions.Spec(
                    commonEnter,
                    arrayOf<ProfileTransitions.Item>(ProfileTransitions.ViewItem(lblTitle)),
                    enterTransition
                ),
                reverseChanges = ProfileTransitions.Spec(
                    ProfileTransitions.Group(topBar, carousel),
                    arrayOf<ProfileTransitions.Item>(ProfileTransitions.ViewItem(lblTitle))
                ),
                exitChanges = ProfileTransitions.Spec(
                    ProfileTransitions.Group(carousel),
                    arrayOf<ProfileTransitions.Item>(ProfileTransitions.ViewItem(lblTitle))
                ),
                returnChanges = ProfileTransitions.Spec(
                    ProfileTransitions.Group(carousel),
                    arrayOf<ProfileTransitions.Item>(ProfileTransitions.ViewItem(lblTitle)),
                    returnTransition
                )
            )
        }
    }

    private fun enterTransitionWhenDrawn(view: View) {
        // doOnPreDraw fires once, so repeated calls each release the postponed transition at most
        // once per registration.
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun updateBackground() {
        viewBackgroundAnimator.applyBackground(binding.viewBackground)
    }

    private fun updateMultiWindowState() {
        val isNowInMultiWindowMode = activity?.isInMultiWindowMode == true

        // Sets needsRelayout on any mode flip and on every call while already in multi-window. For
        // example, false to true sets it, true to true sets it, and false to false does not.
        if (inMultiWindowMode != isNowInMultiWindowMode || inMultiWindowMode) {
            needsRelayout = true
        }

        inMultiWindowMode = isNowInMultiWindowMode
    }

    private fun updateWindowSizeClass() {
        val newWindowSizeClass = context?.getWindowSizeClass()

        // The value is nullable, so on the first call the previous class is null and no change is
        // flagged.
        val wasCompactLandscape = windowSizeClass.isCompactLandscape()
        val isCompactLandscape = newWindowSizeClass.isCompactLandscape()

        // sizeClassChanged is raised only when a previous class existed and compact landscape
        // flipped in either direction.
        if (windowSizeClass != null && wasCompactLandscape != isCompactLandscape) {
            sizeClassChanged = true
        }

        windowSizeClass = newWindowSizeClass
    }
}
