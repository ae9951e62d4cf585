/*
 * Shows the onboarding grid of selectable assets, along with the topbar, title, save and action
 * controls around it, and drives them all from the screen's view model. onViewCreated sets up
 * insets, the entry transition, click listeners, labels and the grid. It then collects the state,
 * UI-data and destroy flows on the view lifecycle and calls load. Each UI-data emission does four
 * things: it resubmits the collections, refreshes the title and save button, dims the background
 * at the limit, and may preload a header image whose completion is reported back. State emissions
 * toggle the loader or navigate away, and many steps branch on whether the device is a tablet.
 */
package com.dortano.feature.useronboarding

import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.addListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

import adapters.UserOnboardingAdapter

import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.core.common.extensions.isNotNullNorBlank
import com.dortano.feature.profiles.ui.EnterTransitionPostponer
import com.dortano.feature.profiles.ui.GradientAnimationHelper
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.ProfilesViewModel
import com.dortano.feature.useronboarding.databinding.UserOnboardingContentFragmentBinding
import com.dortano.feature.useronboarding.model.UserOnboardingAsset
import com.dortano.feature.useronboarding.model.UserOnboardingState
import com.dortano.feature.useronboarding.model.UserOnboardingUIData
import com.dortano.ui.core.asThemedContext
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.collectOnLifecycle
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR

import decorations.UserOnboardingItemDecoration

import deviceinfo.ConfigurationInfo
import deviceinfo.DeviceInfo
import deviceinfo.isLandscape

import imagelisteners.ImageLoadListener

import imageloading.ImageLoader
import imageloading.ImageTarget

import imagetransformations.RoundedCornersTransformation

import javax.inject.Inject

import listeners.AssetSelectedListener

import onboardingnavigation.UserOnboardingNavArgs
import onboardingnavigation.UserOnboardingNavigation

import spannable.highlightText
import spannable.parseLabel

import uiutils.statusBarHeight
import uiutils.viewBinding

import windowutils.applyWindowSettings

/**
 * The injected fields are lateinit, so injection must finish before onViewCreated or
 * onConfigurationChanged reads them.
 */
internal class LegacyUserOnboardingContentFragment :
    UserOnboardingBaseFragment(R.layout.user_onboarding_content_fragment) {

    /**
     * Supplies the gradient color, and the fromSettings, isNewUser and deeplink values that every
     * navigation call passes on unchanged.
     */
    @Inject
    lateinit var navArgs: UserOnboardingNavArgs

    @Inject
    lateinit var deviceInfo: DeviceInfo

    /**
     * Read only together with deviceInfo, to choose the landscape preload image on tablets.
     */
    @Inject
    lateinit var configurationInfo: ConfigurationInfo

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var navigation: UserOnboardingNavigation

    @Inject
    lateinit var labels: Labels

    /**
     * Builds the impression tracker that is handed to the adapter, bound to the view lifecycle and
     * the grid.
     */
    @Inject
    lateinit var viewImpressionTrackerFactory: ViewImpressionTracker.Factory

    /**
     * URL of the latest preload request. A callback for an older URL finds a different value here
     * and does nothing, so only the newest request can report completion.
     */
    private var preloadImageUrl: String? = null

    /**
     * Kept so a new title fade can cancel the running one, and so onDestroyView can cancel it.
     */
    private var titleAnimator: ValueAnimator? = null
    /**
     * Only ever set on phones, by fadeInTopbar.
     */
    private var topbarAnimator: ValueAnimator? = null

    private val binding by viewBinding(UserOnboardingContentFragmentBinding::bind)

    private val viewModel: UserOnboardingViewModel by viewModels()
    /**
     * Shared with the activity; here it is only used to build gradientHelper.
     */
    private val profilesViewModel: ProfilesViewModel by activityViewModels()
    /**
     * Lazy, so the activity-scoped view model is first resolved when the gradient is positioned or
     * animated, which happens after the view exists.
     */
    private val gradientHelper by lazy { GradientAnimationHelper(profilesViewModel) }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.onConfigurationChanged()
        // The window settings and layout flags are applied again after the view model is told, as
        // they were at creation.
        applyWindowSettings(this)
        enterImmersiveMode()
    }

    /**
     * The topbar and title animators' listeners touch the binding, so they are cancelled before
     * the view goes away.
     */
    override fun onDestroyView() {
        // ValueAnimator.cancel also fires end listeners, and the title's end listener writes to
        // the binding, so both cancels must run before super tears the view down.
        topbarAnimator?.cancel()
        titleAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        // A null saved state means first creation, so the topbar starts transparent and fades in;
        // a restored view shows it opaque.
        setupTransitions(savedInstanceState == null)
        setupClickListeners()
        updateLabels()
        // Title margins start in their non-limit layout until a selection arrives.
        scheduleTitleMarginUpdate(false)
        setupContentDescription()
        setupRecyclerView()

        // All three collectors stop with the view lifecycle; load is called only after every
        // handler is attached.
        viewModel.state.collectOnLifecycle(viewLifecycleOwner, ::handleState)
        viewModel.uiData.collectOnLifecycle(viewLifecycleOwner, ::handleCollection)
        // A true value reuses the Finished exit path; false is ignored.
        viewModel.destroyActivity.collectOnLifecycle(viewLifecycleOwner) { destroyActivity ->
            if (destroyActivity) {
                handleState(UserOnboardingState.DestroyActivity)
            }
        }
        viewModel.load()
    }

    /**
     * The order of steps is: choose the animation, submit data, update the title, save button and
     * dimming, report the render, then handle the image preload.
     */
    private fun handleCollection(data: UserOnboardingUIData) {
        if (viewModel.shouldAnimateCollections()) {
            binding.rvCollections.scheduleLayoutAnimation()
        } else {
            // With a zero duration the layout animation stays attached but completes instantly.
            binding.rvCollections.layoutAnimation.animation.duration = 0
        }

        (binding.rvCollections.adapter as? UserOnboardingAdapter)
            ?.submitData(data.collections, data.selectedAssets)

        // The limit test is exact equality. With maxSelectedItems 5, five selections give
        // isMaxSelected true and four give false.
        val numSelections = data.numberSelectedItems

        updateSelectionUi(
            numberSelectedItems = numSelections,
            isMaxSelected = numSelections == data.maxSelectedItems,
            shouldAnimate = data.shouldAnimate
        )
        updateSelectionState(numberSelectedItems = numSelections, shouldAnimate = data.shouldAnimate)
        // The background drops to 0.2 alpha only while the limit is reached.
        dimBackground(shouldReduceOpacity = numSelections == data.maxSelectedItems)

        viewModel.onCollectionsRendered()

        var preloadUrl: String?

        if (data.preloadImages != null) {
            // Pick the image to preload based on the device type and orientation.
            if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet && configurationInfo.isLandscape()) {
                preloadUrl =
                    data.preloadImages.find { it.first == UserOnboardingUIData.ImageOrientation.LANDSCAPE }?.second
            } else {
                // Every case other than a landscape tablet, including a phone in landscape, takes
                // the portrait image.
                preloadUrl =
                    data.preloadImages.find { it.first == UserOnboardingUIData.ImageOrientation.PORTRAIT }?.second
            }

            // Only a non-blank URL starts a preload, and the preload callbacks report completion.
            if (preloadUrl.isNotNullNorBlank()) {
                preloadImage(preloadUrl)
            }
        } else {
            // Without any preload list, the preload counts as finished at once.
            viewModel.onPreloadFinished()
        }
    }

    /**
     * Finished and DestroyActivity share one exit path; the other states either toggle the loader
     * or navigate.
     */
    private fun handleState(state: UserOnboardingState) {
        when (state) {
            is UserOnboardingState.Loading -> {
                val loadingView = binding.loadingView
                if (state.isLoading) {
                    loadingView.show()
                } else {
                    loadingView.hide()
                }
            }

            is UserOnboardingState.CreateProfile -> {
                // Hides save and clears the grid's layout animation before leaving, so later
                // layouts of the grid do not replay the entry animation.
                binding.btnSave.isVisible = false

                binding.rvCollections.layoutAnimation = null

                // The view model's state values are combined with the nav args; accountInfo
                // receives the profile's account id.
                navigation.navigateToCreateProfile(
                    createProfileModel = state.createProfileModel,
                    config = state.config,
                    experiments = state.experiments,
                    onboardingOptions = state.onboardingOptions,
                    profileId = state.profileId,
                    selectedAssets = state.selectedAssets,
                    accountInfo = state.profile.account.accountId,
                    fromSettings = navArgs.fromSettings,
                    isNewUser = navArgs.isNewUser,
                    deeplink = navArgs.deeplink
                )
            }

            is UserOnboardingState.PersonaCreated -> {
                // PersonaCreated and PersonaUpdated navigate identically.
                navigation.navigateToPersona(state.persona, navArgs.fromSettings, navArgs.isNewUser, navArgs.deeplink)
            }

            is UserOnboardingState.PersonaUpdated -> {
                navigation.navigateToPersona(state.persona, navArgs.fromSettings, navArgs.isNewUser, navArgs.deeplink)
            }

            UserOnboardingState.Finished, UserOnboardingState.DestroyActivity -> {
                // With a deeplink the activity finishes with RESULT_FIRST_USER; otherwise
                // navigation closes the screen.
                if (navArgs.deeplink.hasDeeplink) {
                    finishWithResult()
                } else {
                    navigation.close()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvCollections.apply {
            setHasFixedSize(true)
            // On tablets the topbar is measured without constraints, giving its natural height
            // before layout, and the adapter receives that height. Phones pass 0.
            val height = if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
                binding.topbar.apply {
                    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                }.measuredHeight
            } else {
                0
            }

            // Read from resources, so the value can differ per resource qualifier.
            val spanCount = resources.getInteger(R.integer.user_onboarding_span_count)

            val layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The adapter decides each item's span. If no adapter of that type is set, the
                    // item spans the full width; for example, with spanCount 3 it takes all 3
                    // columns.
                    override fun getSpanSize(position: Int): Int = (adapter as? UserOnboardingAdapter)
                        ?.getSpanSize(position, spanCount)
                        ?: spanCount
                }
            }
            setLayoutManager(layoutManager)

            val trackerNotifier = viewImpressionTrackerFactory.create(
                viewLifecycleOwner = viewLifecycleOwner,
                recyclerView = binding.rvCollections
            )

            // getSpanCount reads the span count from the live layout manager each time, rather
            // than the value captured above.
            adapter = UserOnboardingAdapter(
                topbarHeight = height,
                labels = labels,
                onAssetSelected = object : AssetSelectedListener {
                    override fun onAssetSelected(asset: UserOnboardingAsset) {
                        // Clears accessibility focus from the whole screen before the selection
                        // changes the list.
                        binding.root.performAccessibilityAction(
                            AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS,
                            null
                        )
                        viewModel.onAssetSelected(asset)
                    }
                },
                isMarginedSelectableContainerEnabled = deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet,
                toggle = { asset ->
                    viewModel.onAssetToggled(asset)
                },
                getSelectedLabel = getSelectedCountLabel@{
                    // Gives no label when nothing is selected. Otherwise it returns the plural
                    // form for the current count, e.g. the form for 2 when two assets are
                    // selected.
                    val selectedAssetsCount = viewModel.getSelectedAssetsCount()
                    if (selectedAssetsCount > 0) {
                        return@getSelectedCountLabel labels.getPlural(
                            LabelsR.string.user_onboarding_selected_count,
                            selectedAssetsCount
                        )
                    }
                    return@getSelectedCountLabel null
                },
                trackerNotifier = trackerNotifier,
                getSpanCount = { (this.layoutManager as GridLayoutManager).spanCount }
            )
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Changed items rebind in place, without the default cross-fade between old and
                // new views.
                supportsChangeAnimations = false
            }
            addItemDecoration(
                UserOnboardingItemDecoration(
                    itemMargin = resources.getDimensionPixelSize(R.dimen.user_onboarding_item_margin),
                    heightMargin = resources.getDimensionPixelSize(R.dimen.user_onboarding_height_margin)
                )
            )
        }
    }

    /**
     * Both horizontal title margins become the wider of two values: the action container's width
     * plus its end margin, and the back button's width plus its start margin. This keeps the title
     * centred. For example, an action of 120+16 and a back button of 48+16 give 136 on each side.
     * At the limit the title is constrained between the back button and the action; otherwise it
     * is constrained to the topbar's edges.
     */
    private fun applyTitleMargins(views: UserOnboardingContentFragmentBinding, isMaxSelected: Boolean) {
        val maxOfTitleWidths = maxOf(
            views.containerAction.width +
                ((views.containerAction.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0),
            views.btnBack.width +
                ((views.btnBack.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
        )

        val layoutParams = views.lblTitle.layoutParams as ConstraintLayout.LayoutParams

        layoutParams.apply {
            leftMargin = maxOfTitleWidths
            rightMargin = maxOfTitleWidths

            if (isMaxSelected) {
                startToEnd = views.btnBack.id
                endToStart = views.containerAction?.id ?: ConstraintLayout.LayoutParams.UNSET
            } else {
                startToStart = views.containerTopbar.id
                endToEnd = views.containerTopbar.id
            }
        }

        // Assigning layoutParams back requests a new layout, so the changed margins and
        // constraints take effect.
        views.lblTitle.layoutParams = layoutParams
    }

    /**
     * Posted on containerAction so the widths have been measured when the margins are computed; on
     * tablets it does nothing.
     */
    private fun scheduleTitleMarginUpdate(isMaxSelected: Boolean) {
        if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) return

        binding.apply {
            containerAction.post {
                applyTitleMargins(this@apply, isMaxSelected)
            }
        }
    }

    /**
     * Zero selections only hide the title, and tablets also reset the count text to 0. A selection
     * at the limit shows the limit message; any other count shows the count.
     */
    private fun updateSelectionUi(numberSelectedItems: Int, isMaxSelected: Boolean, shouldAnimate: Boolean) {
        animateTitleVisibility(shouldBeVisible = numberSelectedItems > 0, shouldAnimate = shouldAnimate)

        if (numberSelectedItems == 0) {
            if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
                updateSelectedCountText(0)
            }
            return
        }

        if (isMaxSelected) {
            val maxLimitMessage = labels[LabelsR.string.user_onboarding_max_selected]
            binding.lblTitle.setText(maxLimitMessage)
            scheduleTitleMarginUpdate(isMaxSelected)
        } else {
            updateSelectedCountText(numberSelectedItems)
            scheduleTitleMarginUpdate(isMaxSelected)
        }
    }

    /**
     * Tablets never change the title's visibility. On phones the alpha runs from 0 to 1 when
     * showing, or from 1 to 0 when hiding, over 600 ms. The title becomes visible at the start of
     * a fade-in and is hidden only at the end of a fade-out.
     */
    private fun animateTitleVisibility(shouldBeVisible: Boolean, shouldAnimate: Boolean) {
        if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
            return
        }

        if (shouldAnimate) {
            val startValue = if (shouldBeVisible) 0f else 1f
            val endValue = if (shouldBeVisible) 1f else 0f

            // Cancelling fires the old animator's end listener, so an interrupted fade-out still
            // hides the title before the new fade starts.
            titleAnimator?.cancel()
            val animator = ValueAnimator.ofFloat(startValue, endValue).apply {
                addUpdateListener {
                    binding.lblTitle.alpha = it.animatedValue as Float
                }
                addListener(
                    onStart = {
                        if (shouldBeVisible) {
                            binding.lblTitle.isVisible = true
                        }
                    }
                )
                addListener(
                    onEnd = {
                        if (!shouldBeVisible) {
                            binding.lblTitle.isVisible = false
                        }
                    }
                )
                duration = 600L
            }
            animator.start()
            titleAnimator = animator
        } else {
            binding.lblTitle.isVisible = shouldBeVisible
        }
    }

    /**
     * Uses a view Animation, so the slide is visual only and visibility is set in the listener.
     * The offset is twice the measured height: a 56 px button slides between 112 and 0 while
     * fading between 0 and 1. Showing moves from offset to 0, and hiding moves the other way.
     */
    private fun animateSaveButton(hasSelectedItems: Boolean, shouldAnimate: Boolean) {
        if (shouldAnimate) {
            val buttonHeightFloat = with(binding.btnSave) {
                measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                2f * measuredHeight
            }

            val startY = if (hasSelectedItems) buttonHeightFloat else 0f
            val endY = if (hasSelectedItems) 0f else buttonHeightFloat

            val startAlpha = if (!hasSelectedItems) 1f else 0f
            val endAlpha = if (hasSelectedItems) 1f else 0f

            // Stops any running slide so the new one starts from its own start values.
            binding.btnSave.animation?.cancel()

            val animSet = AnimationSet(false).apply {
                interpolator = DecelerateInterpolator()
                addAnimation(AlphaAnimation(startAlpha, endAlpha))
                addAnimation(TranslateAnimation(0F, 0F, startY, endY))
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        if (hasSelectedItems) {
                            binding.btnSave.isVisible = true
                        }
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        if (!hasSelectedItems) {
                            binding.btnSave.isVisible = false
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) = Unit
                })
                duration = 300
            }

            binding.btnSave.startAnimation(animSet)
        } else {
            binding.btnSave.isVisible = hasSelectedItems
        }
    }

    /**
     * Postpones the enter transition, then prepares the topbar, gradient and layout flags before
     * starting it. The transition runs from the header state to the gradient state over 600 ms,
     * and the gradient state is reused for reenter. The header state's listener calls fadeInTopbar
     * and startGradientAnimation from its e override.
     */
    @Suppress("MagicNumber")
    private fun setupTransitions(isCreating: Boolean) {
        EnterTransitionPostponer.postpone(this)

        setupTopbar(isCreating)
        setupGradientBackground()
        enterImmersiveMode()

        val delayedTransitions = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                fadeInTopbar()
                startGradientAnimation()
            }
        }

        val headerTransitionEndState = ProfileTransitions.TransitionState(
            ProfileTransitions.ViewTransition(binding.btnAction, binding.lblAction, binding.loadingView),
            arrayOf(),
            delayedTransitions
        )

        val gradientTransitionEndState =
            ProfileTransitions.TransitionState(
                ProfileTransitions.ViewTransition(binding.viewBackground),
                arrayOf(
                    ProfileTransitions.ViewTransition(
                        binding.containerContent,
                        binding.lblTitle,
                        binding.btnAction,
                        binding.lblAction,
                        binding.rvCollections
                    )
                ),
                object : TransitionListenerAdapter() {
                    override fun i(transition: Transition) {
                        // Resets the root's flags to SYSTEM_UI_FLAG_VISIBLE, which clears the
                        // layout flags that enterImmersiveMode set.
                        binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }
                }
            )

        ProfileTransitions.start(
            this,
            fromState = headerTransitionEndState,
            toState = gradientTransitionEndState,
            reenterState = gradientTransitionEndState,
            duration = 600L,
            interpolator = AccelerateDecelerateInterpolator()
        )
    }

    private fun setupTopbar(isCreating: Boolean) {
        // The topbar gets the status bar height as top padding, because the root lays out
        // fullscreen behind the status bar.
        val marginTop = resources.statusBarHeight
        binding.topbar.setPadding(
            binding.topbar.paddingLeft,
            marginTop,
            binding.topbar.paddingRight,
            binding.topbar.paddingBottom
        )

        if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
            // Tablets also push the grid down by the status bar height.
            binding.rvCollections.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = resources.statusBarHeight
            }
        }

        if (deviceInfo.deviceType != DeviceInfo.DeviceType.Tablet) {
            // mutate gives this view its own drawable state before the alpha changes. The topbar
            // starts fully transparent (0) on first creation and opaque (255) when restored.
            binding.topbar.background.mutate().alpha = if (isCreating) 0 else 255
        }
    }

    private fun setupContentDescription() {
        binding.btnBack.contentDescription = labels[LabelsR.string.accessibility_back]
    }

    private fun setupClickListeners() {
        binding.apply {
            btnBack.setOnClickListener {
                viewModel.onBackClicked()
            }

            if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
                // On tablets the save button starts in its disabled state until a selection
                // enables it.
                btnSave.setState(false)
            }

            btnSave.setOnClickListener {
                viewModel.onSaveClicked()
            }

            containerAction.setOnClickListener {
                viewModel.onActionClicked()
            }

            // lblAction and btnAction may be absent from a layout. When present, they trigger the
            // same action as containerAction.
            lblAction?.setOnClickListener {
                viewModel.onActionClicked()
            }

            if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
                btnAction?.setOnClickListener {
                    viewModel.onActionClicked()
                }
            }
        }
    }

    private fun setupGradientBackground() {
        // A one-shot layout listener places the gradient at the root's centre, normalized by the
        // background's size. For example, a 1080x1920 root over a 1080x2400 background gives 0.5
        // and 0.4.
        binding.viewBackground.setColor(navArgs.gradientColor)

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
                // Ensure the gradient position is only updated on the first layout change.
                view.removeOnLayoutChangeListener(this)

                val x = (view.width / 2).toFloat()
                val y = (view.height / 2).toFloat()

                gradientHelper.setPosition(
                    view = binding.viewBackground,
                    position = GradientPosition(
                        xPos = x / binding.viewBackground.width,
                        yPos = y / binding.viewBackground.height
                    )
                )
            }
        })
    }

    /**
     * Tablets put the action title on btnAction and phones put it on lblAction; the title starts
     * with a count of 0.
     */
    private fun updateLabels() {
        binding.apply {
            val actionTitle = labels[LabelsR.string.user_onboarding_action]

            if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
                btnAction?.setText(actionTitle)
            } else {
                lblAction?.text = actionTitle
            }

            btnSave.setText(labels[LabelsR.string.user_onboarding_save])

            updateSelectedCountText(0)
        }
    }

    /**
     * Tablets enable or disable the save button; phones animate it in or out.
     */
    private fun updateSelectionState(numberSelectedItems: Int, shouldAnimate: Boolean) {
        val shouldAllowSave = numberSelectedItems > 0

        if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
            binding.btnSave.setState(shouldAllowSave)
        } else {
            animateSaveButton(shouldAllowSave, shouldAnimate)
        }
    }

    /**
     * Resolves colorOnSurface from the themed context and highlights the count digits in the
     * plural label. For example, with 3 selected, the substring "3" is coloured.
     */
    private fun updateSelectedCountText(number: Int) {
        val typedValue = TypedValue()
        requireContext().asThemedContext().theme.resolveAttribute(
            com.dortano.ui.core.R.attr.colorOnSurface,
            typedValue,
            true
        )
        val onSurfaceColor = typedValue.data

        val actionText = labels.getPlural(LabelsR.string.user_onboarding_selected_count, number)
        binding.lblTitle.text = highlightText(parseLabel(actionText), number.toString(), onSurfaceColor)
    }

    /**
     * Success and failure both count as finished, but only for the most recent URL.
     */
    private fun preloadImage(url: String) {
        this.preloadImageUrl = url

        imageLoader.preload(
            context = requireContext(),
            transformation = RoundedCornersTransformation(cornerRadius = 100),
            data = url,
            target = ImageTarget(
                ImageLoadListener(
                    onSuccess = {
                        if (this.preloadImageUrl == url) {
                            viewModel.onPreloadFinished()
                        }
                    },
                    onError = { _ ->
                        if (this.preloadImageUrl == url) {
                            viewModel.onPreloadFinished()
                        }
                    }
                )
            )
        )
    }

    private fun dimBackground(shouldReduceOpacity: Boolean) {
        // Posted through the grid, so the alpha change runs after work already queued on the UI
        // thread rather than inline.
        binding.rvCollections.post {
            binding.viewBackground.alpha = if (shouldReduceOpacity) {
                0.2f
            } else {
                1.0f
            }
        }
    }

    private fun applyWindowInsets() {
        // Falls back to the save button when the layout has no bottom container.
        val view = binding.run { containerBottom ?: btnSave } ?: return
        // The bottom margin equals the bottom inset of the type returned by g(). The insets are
        // then consumed, so child views do not receive them as well.
        ViewCompat.setOnApplyWindowInsetsListener(view) { view, windowInsets ->
            windowInsets.apply {
                val marginAdjustment = getInsets(WindowInsetsCompat.Type.g())
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = marginAdjustment.bottom
                view.layoutParams = layoutParams
            }

            WindowInsetsCompat.CONSUMED
        }
    }

    private fun enterImmersiveMode() {
        // Lays content out behind the system bars and keeps that layout stable as the bars change;
        // the topbar padding compensates at the top.
        binding.root.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun finishWithResult() {
        requireActivity().apply {
            // RESULT_FIRST_USER lets the caller tell this exit apart from the standard OK and
            // CANCELED results.
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }
    }

    private fun fadeInTopbar() {
        if (deviceInfo.deviceType == DeviceInfo.DeviceType.Tablet) {
            return
        }

        // On phones only, the topbar alpha goes from 0 to 255 over 400 ms with an accelerate
        // factor of 2, so it starts slowly and finishes fast. The animator is stored so
        // onDestroyView can cancel it.
        topbarAnimator = ValueAnimator.ofInt(0, 255).apply {
            addUpdateListener { animator ->
                binding.topbar.background.mutate().alpha = animator.animatedValue as Int
            }
            duration = 400L
            interpolator = AccelerateInterpolator(2f)
        }
        topbarAnimator?.start()
    }

    private fun startGradientAnimation() {
        // Animation is delegated to the helper built on the activity-scoped profiles view model.
        gradientHelper.animate(binding.viewBackground)
    }

    companion object
}
