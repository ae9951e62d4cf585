/*
 * Hosts an avatar picker built around a paging carousel, with a postponed, shared-element enter
 * transition. State from the view model goes to handleState, which toggles adapter visibility,
 * submits the avatars and, through scrollAfterUpdate, scrolls to the right page before the
 * postponed transition may start. Taps pass through singleClickHelper, select the carousel page
 * and commit the choice to the view model, whose events then drive navigation. The layoutChanged
 * and avatarChanged flags, raised by configuration and multi-window changes, decide whether a
 * later state update rescrolls and how the enter listener finishes. selectedAvatarIndex links the
 * first scroll to the shared-element mapping.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.AvatarSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.PlayerMetadata2
import com.dortano.ui.core.extensions.deviceTypeOf
import com.dortano.ui.core.extensions.displayMetricsOf
import com.dortano.ui.core.extensions.isTabletDevice
import com.dortano.ui.core.extensions.isTabletMetrics
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag2
import app.features.FeatureFlags
import fragmenttransitions.clearTransitions
import javax.inject.Inject
import profilenavigation.AvatarSelectorNavArgs
import profilenavigation.AvatarSelectorNavigation
import singleclick.SingleClickHelper
import u7.l_2
import u7.s_2
import viewbinding.viewBinding

@Instrumented
class AvatarSelectorFragment :
    AvatarSelectorFragmentBase(R.layout.avatar_selector_fragment) {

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

    @Inject
    lateinit var featureFlags: FeatureFlags

    /**
     * Set by scrollToSelectedAvatar; the enter listener plays the carousel's animateIn only while
     * this is true.
     */
    private var scrollPending = false

    /**
     * Raised when the display switches between tablet and non-tablet metrics; it forces a rescroll
     * on the next state update and is cleared by the enter listener.
     */
    private var layoutChanged: Boolean = false
    /**
     * Raised by multi-window checks and cleared when a selection commits or by the enter listener;
     * like layoutChanged, it forces a rescroll in scrollAfterUpdate.
     */
    private var avatarChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment itself as owner, so the subscription is made once per
        // fragment instance and outlives view recreation, unlike the state observer in
        // onViewCreated.
        avatarViewModel.events.observe(this, ::handleEvents)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Must come first: it postpones the enter transition, and every later path has to end in
        // startTransitionWhenDrawn or the transition stays postponed.
        setUpSharedTransition()
        // displayMetrics lives on the fragment, not the view, so on view recreation the old
        // metrics are kept and only onConfigurationChanged compares them against new ones.
        if (displayMetrics == null) {
            updateDisplayMetrics()
        }
        updateMultiWindowState()
        // The retry callback only asks the view model to show its notification again.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, true) {
            onOfflineRetry()
        }
        with(binding) {
            topBar.setOnBackClickListener {
                onBackClicked()
            }

            lblTitle.text = labels.getFormattedString(LabelStringIds.avatarSelectorTitle)
            announceTitle()

            carousel.setAdapter(carouselAdapter)
            // Page scroll progress is forwarded to avatarItemFactory, the same object the adapter
            // builds its items with.
            carousel.setOnPageTransformListener(avatarItemFactory::setProgress)

            carousel.setOnFocusChangedListener { index, focusOffset ->
                onCarouselFocusChanged(index, focusOffset)
            }

            carousel.setOnPageChangedListener { index ->
                onCarouselPageChanged(index)
            }

            // Only tablets get the H layout parameter of the carousel changed to 0.37.
            if (isTabletDevice(context.deviceTypeOf())) {
                carousel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    H = 0.37f
                }
            }
        }

        // Registered after the adapter is attached, so handleState can submit straight away.
        avatarViewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDisplayMetrics()
        updateMultiWindowState()
        // Called after both checks above, which may have raised layoutChanged or avatarChanged for
        // the next state update.
        clearTransitions(this)
    }

    private fun handleEvents(event: AvatarSelectorEvents) {
        when (event) {
            is AvatarSelectorEvents.AvatarSelected -> {
                // The view passed along comes from getSelectedAvatarView and is null when the view
                // model holds no selected position.
                navigation.selectPersona(event.avatar, getSelectedAvatarView())
            }

            is AvatarSelectorEvents.AvatarDismissed -> {
                navigation.showAvatar(event.id)
            }
        }
    }

    private fun handleState(
        state: AvatarSelectorState
    ) {
        // Read before submit, so wasEmpty describes the list as it was before this state.
        val previousCount = carouselAdapter.itemCount
        val wasEmpty = previousCount == 0
        val visible = !state.isLoading
        // The adapter shows items only while state is not loading; flipping that flag needs a full
        // notifyDataSetChanged and counts as a change that forces a rescroll.
        val changed = carouselAdapter.isVisible != visible

        if (changed) {
            carouselAdapter.isVisible = visible
            carouselAdapter.notifyDataSetChanged()
        }

        if (state.avatars.isNotNullOrEmpty()) {
            carouselAdapter.submit(state.avatars) {
                scrollAfterUpdate(wasEmpty, state, changed)
            }
        } else {
            // With nothing to show, no scroll is needed, so the postponed transition is released
            // once the view next draws.
            view?.startTransitionWhenDrawn()
        }
    }

    /**
     * Runs as the submit callback, when the new list is in the adapter; it returns early if the
     * view is already gone.
     */
    private fun scrollAfterUpdate(wasEmpty: Boolean, state: AvatarSelectorState, changed: Boolean) {
        if (view != null) {
            // The first non-empty list jumps to the selected page and records it in
            // selectedAvatarIndex for onMapSharedElements; the transition waits for the scroll
            // callback.
            if (wasEmpty) {
                val page = carouselAdapter.toPage(state.selectedPosition)
                selectedAvatarIndex = page
                binding.carousel.scrollToPage(page) {
                    onPostponedReady()
                }
                return
            } else if (layoutChanged || avatarChanged || changed) {
                // The page the user last swiped to wins over the state's position; a state
                // position is first turned into an adapter position and then into a page.
                val position = avatarViewModel.pendingPosition
                    ?: carouselAdapter.toAdapterPosition(state.position)
                val page = carouselAdapter.toPage(position)
                binding.carousel.scrollToPage(page)
            }
            // Reached when the list was not empty before, whether or not the carousel scrolled.
            view?.startTransitionWhenDrawn()
        }
    }

    private fun onPostponedReady() {
        view?.startTransitionWhenDrawn()
    }

    /**
     * Lazy, and shares avatarItemFactory, so both are created on first use.
     */
    private val carouselAdapter: AvatarCarouselAdapter by lazy {
        AvatarCarouselAdapter(avatarItemFactory)
    }
    /**
     * Page index, set only by the first-fill branch of scrollAfterUpdate; null makes
     * onMapSharedElements drop the shared element.
     */
    private var selectedAvatarIndex: Int? = null
    private var displayMetrics: PlayerMetadata2? = null
    private val binding by viewBinding(AvatarSelectorFragmentBinding::bind)
    private val avatarViewModel: LegacyAvatarSelectorViewModel by viewModels()
    /**
     * Activity-scoped, so the gradient position is shared with other screens of the same activity.
     */
    private val profilesViewModel: GradientPositionViewModel by activityViewModels()
    /**
     * Reads lateinit injected fields, so it must not be touched before injection.
     */
    private val avatarItemFactory by lazy { createPageTransformer() }
    private val backgroundAnimator by lazy { GradientBackgroundPresenter(profilesViewModel) }

    private var inMultiWindow: Boolean = false

    /**
     * Waits for the next pre-draw, so the enter transition starts with the scrolled, laid-out
     * carousel.
     */
    private fun View.startTransitionWhenDrawn() {
        OneShotPreDrawListener.add(this) {
            startPostponedEnterTransition()
        }
    }

    private fun updateMultiWindowState() {
        val multiWindow = activity?.isInMultiWindowMode == true
        // Flags a change whenever the mode flips or the fragment was already in multi-window:
        // false→true and true→false flag, and so does true→true; only false→false does not.
        if (inMultiWindow != multiWindow || inMultiWindow) {
            avatarChanged = true
        }
        inMultiWindow = multiWindow
    }

    private fun updateDisplayMetrics() {
        val previousMetrics = displayMetrics
        val newMetrics = context?.displayMetricsOf()

        val wasTablet = previousMetrics.isTabletMetrics()
        val isTablet = newMetrics.isTabletMetrics()

        // A first measurement, with previousMetrics null, never counts as a change; afterwards
        // only a tablet/non-tablet flip raises layoutChanged.
        if (previousMetrics != null && wasTablet != isTablet) {
            layoutChanged = true
        }

        displayMetrics = newMetrics
    }

    private fun createPageTransformer(): AvatarAnimator {
        return AvatarAnimator(
            labels = labels,
            coilEnabled = featureFlags.isEnabled(FeatureFlag2.Coil),
            profileName = navArgs.displayName,
            selectedAvatar = navArgs.persona,
            onAvatarClick = { avatar, position ->
                onAvatarClicked(avatar, position)
            }
        )
    }

    /**
     * singleClickHelper drops taps until actionFinished is called. That call comes after the
     * selection commits.
     */
    private fun onAvatarClicked(avatar: AvatarModel, index: Int) {
        // Ignores repeated taps until the previous action has finished
        singleClickHelper.click { actionFinished ->
            onAvatarActionFinished(index, avatar, actionFinished)
        }
    }

    /**
     * The commit waits for selectPage's callback, so the view model sees the choice only after the
     * carousel has settled on that page.
     */
    private fun onAvatarActionFinished(index: Int, avatar: AvatarModel, actionFinished: () -> Unit) {
        binding.carousel.selectPage(index) {
            onAvatarSelectedCommit(index, avatar)
            actionFinished()
        }
    }

    private fun onAvatarSelectedCommit(index: Int, avatar: AvatarModel) {
        // The position is stored before selectAvatar, so getSelectedAvatarView can read it if an
        // AvatarSelected event follows.
        avatarViewModel.setSelectedPosition(index)
        avatarViewModel.selectAvatar(avatar)
        // The selection clears avatarChanged, but layoutChanged is left as it is.
        avatarChanged = false
    }

    private fun onOfflineRetry() {
        avatarViewModel.showNotification()
    }

    private fun onBackClicked() {
        navigation.close()
    }

    private fun onCarouselFocusChanged(index: Int, focusOffset: Float) {
        // Items that are not AvatarModel give null colours, and the image value is passed as the
        // colour.
        val leftAvatar = carouselAdapter.getItem(index) as? AvatarModel
        val leftColor = leftAvatar?.image

        val rightPosition = index + 1
        // The last page has no right neighbour; with 5 items and index 4, rightPosition is 5 and
        // the right colour is null.
        val rightItem = if (rightPosition < carouselAdapter.itemCount) {
            carouselAdapter.getItem(rightPosition)
        } else {
            null
        }
        val rightAvatar = rightItem as? AvatarModel
        val rightColor = rightAvatar?.image
        // focusOffset blends the background between the two neighbours' colours.
        binding.viewBackground.setColors(leftColor, rightColor, focusOffset)
    }

    private fun onCarouselPageChanged(index: Int) {
        val viewHolder = binding.carousel.findViewHolderAt(index)
        viewHolder?.itemView?.findViewById<ScaledClickContainer>(R.id.avatar_container)?.let {
            it.requestAccessibilityFocus()
        }
        // Pages and adapter positions differ, so the index is converted before being stored as the
        // pending position that scrollAfterUpdate prefers.
        val adapterPosition = carouselAdapter.toAdapterPosition(index)
        avatarViewModel.setPendingPosition(adapterPosition)
    }

    private fun scrollToSelectedAvatar() {
        // Only when a display name was passed; the selected item is then hidden at once (alpha 0,
        // no animation) until the enter listener fades it back in.
        if (navArgs.displayName != null) {
            binding.carousel.refreshPager()
            scrollPending = true
            avatarViewModel.state.value?.let {
                selectAvatar(
                    selectedAvatarPosition = it.selectedPosition,
                    alpha = 0f,
                    duration = 0L
                )
            }
        }
    }

    private fun addLayoutListener() {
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
                // Removed on its first call, so the background is placed at the centre (0.5, 0.5)
                // once, after the first layout.
                view.removeOnLayoutChangeListener(this)
                backgroundAnimator.setFinalPosition(
                    binding.viewBackground,
                    GradientPosition(0.5f, 0.5f)
                )
            }
        })
    }

    private fun announceTitle() {
        binding.lblTitle.applyViewType(AccessibilityViewType.Header)
    }

    private fun resetBackground() {
        backgroundAnimator.updateBackgroundPosition(binding.viewBackground)
    }

    private fun getSelectedAvatarView(): ProfileAvatarView? {
        // Null when no position is selected or when the holder at that position is not bound.
        return avatarViewModel.selectedPosition?.run {
            carouselAdapter.createAvatarView(binding.carousel.findViewHolderAt(this))
        }
    }

    private fun selectAvatar(selectedAvatarPosition: Int, alpha: Float, duration: Long = 400L) {
        // Takes an adapter position and converts it to a page; if that page's holder is not bound,
        // nothing is animated.
        val containerPosition = carouselAdapter.toPage(selectedAvatarPosition)
        binding.carousel.findViewHolderAt(containerPosition)?.let {
            avatarItemFactory.animateProgress(it, alpha, duration)
        }
    }

    private fun setUpSharedTransition() {
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(this, duration = 200L)
        addLayoutListener()
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // The first shared element is dropped unless selectedAvatarIndex is set and that
                // page is visible; with selectedAvatarIndex null the check is null != true, so it
                // is removed.
                if (names.isNotEmpty() &&
                    selectedAvatarIndex?.let {
                        binding.carousel.isPageVisible(it)
                    } != true
                ) {
                    sharedElements.remove(names[0])
                }
            }

            override fun g(
                sharedElementNames: MutableList<String>,
                sharedElements: List<View>,
                sharedElementSnapshots: List<View>?
            ) {
                // Hides the selected avatar and marks scrollPending when shared elements are
                // handled.
                scrollToSelectedAvatar()
            }
        })


        val backgroundTopBar = binding.topBar
        // On tablets with a display name, only the top bar fades; in every other case the carousel
        // fades with it.
        val fadeTogether =
            if (navArgs.displayName != null && context.displayMetricsOf().isTabletMetrics()) {
                FragmentTransitions.FadeTogetherFactory(backgroundTopBar)
            } else {
                FragmentTransitions.FadeTogetherFactory(backgroundTopBar, binding.carousel)
            }

        // START
        val enterListener = object : s_2() {
            override fun a(transition: l_2) {
                // Announce
                binding.lblTitle.requestAccessibilityFocus()

                // Select
                if (navArgs.displayName != null) {
                    // Fades the selected avatar back in over the default 400 ms after
                    // scrollToSelectedAvatar hid it.
                    avatarViewModel.state.value?.let {
                        selectAvatar(
                            selectedAvatarPosition = it.selectedPosition,
                            alpha = 1f
                        )
                    }
                }
            }

            override fun d(transition: l_2) {
                resetBackground()
                // Without a display name, or after a layout or avatar change, the carousel is not
                // animated in and both flags are reset instead.
                if (navArgs.displayName != null && (!layoutChanged && !avatarChanged)) {
                    if (scrollPending) {
                        binding.carousel.animateIn(
                            true,
                            400L,
                            FragmentTransitions.defaultInterpolator
                        )
                    }
                } else {
                    layoutChanged = false
                    avatarChanged = false
                }
            }
        }

        // EXIT
        val exitListener = object : s_2() {
            override fun a(transition: l_2) {
                // Announce
                binding.lblTitle.requestAccessibilityFocus()

                // Select
                avatarViewModel.state.value?.let {
                    selectAvatar(
                        selectedAvatarPosition = it.selectedPosition,
                        alpha = 1f
                    )
                }
            }

            override fun d(transition: l_2) {
                resetBackground()
                // Refreshes and animates the carousel in, then hides the selected avatar
                // instantly, the same state scrollToSelectedAvatar leaves it in.
                binding.carousel.refreshPager()
                binding.carousel.animateIn(
                    true,
                    400L,
                    FragmentTransitions.defaultInterpolator
                )

                avatarViewModel.state.value?.let {
                    selectAvatar(
                        selectedAvatarPosition = it.selectedPosition,
                        alpha = 0f,
                        duration = 0L
                    )
                }
            }
        }

        // Only the in and out transitions carry listeners; return and pop just fade their views
        // and the title.
        FragmentTransitions.setupFragmentTransitions(
            this,
            inTransition = FragmentTransitions.TransitionDefinition(
                viewTransition = fadeTogether,
                titleAnimationFactory = FragmentTransitions.FadeAndEnterFactory(binding.lblTitle),
                transitionListener = enterListener
            ),
            returnTransition = FragmentTransitions.TransitionDefinition(
                viewTransition = FragmentTransitions.FadeTogetherFactory(binding.topBar, binding.carousel),
                titleAnimationFactory = FragmentTransitions.FadeAndEnterFactory(binding.lblTitle)
            ),
            popTransition = FragmentTransitions.TransitionDefinition(
                viewTransition = FragmentTransitions.FadeTogetherFactory(binding.carousel),
                titleAnimationFactory = FragmentTransitions.FadeAndEnterFactory(binding.lblTitle)
            ),
            outTransition = FragmentTransitions.TransitionDefinition(
                viewTransition = FragmentTransitions.FadeTogetherFactory(binding.carousel),
                titleAnimationFactory = FragmentTransitions.FadeAndEnterFactory(binding.lblTitle),
                transitionListener = exitListener
            )
        )
    }
}
