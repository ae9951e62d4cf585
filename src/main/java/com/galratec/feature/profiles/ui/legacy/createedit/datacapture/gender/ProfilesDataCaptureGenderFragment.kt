/*
 * Shows the gender-selection step of the profile create/edit flow and routes its state and events
 * between the screen and CreateEditViewModel. State from genderState redraws the avatar,
 * background colour, gender list and continue-button label, and events from genderEvents become
 * calls on GenderNavigation. Every continue control ends in onContinueClicked on the same view
 * model. The enter transition is postponed in onViewCreated and resumed only after the avatar has
 * prepared its icon and the view reaches pre-draw. The background gradient is placed once, after
 * the first layout, using the avatar circle's position.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.legacy.BackgroundGradientController
import com.galratec.feature.profiles.ui.legacy.ProfileTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.ScreenTransitions
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModelProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityTraversalAfter
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLandscape
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.orFalse
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import databinding.ProfilesDataCaptureGenderFragmentBinding
import fragmentutils.refreshOrientation
import itemdecoration.SpacingItemDecoration
import javax.inject.Inject
import viewbinding.statusBarHeight
import viewbinding.viewBinding

class ProfilesDataCaptureGenderFragment :
    BaseProfilesFragment(R.layout.profiles_data_capture_gender_fragment) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var viewModelProvider: CreateEditViewModelProvider

    @Inject
    lateinit var navigation: GenderNavigation

    /**
     * Shared at activity scope, so the gradient controller built from it works on the same
     * instance as the activity's other screens.
     */
    private val viewModel: ProfilesViewModel by activityViewModels()

    /**
     * Resolved through the provider on every access rather than held in a field, so each use goes
     * through viewModelProvider.get().
     */
    private val createEditViewModel: CreateEditViewModel
        get() = viewModelProvider.get()

    private val binding: ProfilesDataCaptureGenderFragmentBinding by viewBinding(
        ProfilesDataCaptureGenderFragmentBinding::bind
    )

    /**
     * Lazy, so it is first built in setupList after injection has filled labels and
     * viewModelProvider; picking a gender calls onGenderChanged on the create/edit view model.
     */
    private val adapter by lazy {
        GenderAdapter(
            labels = labels,
            onChange = createEditViewModel::onGenderChanged
        )
    }

    /**
     * Lazy, so the activity-scoped view model is read only when the gradient is first animated or
     * positioned.
     */
    private val gradientController by lazy { BackgroundGradientController(viewModel) }

    private fun applyListMargins() {
        // Only tablets get the extra list margins; orFalse treats a null result, such as a
        // detached fragment, as not a tablet.
        if (context.isTablet().orFalse()) {
            (binding.rvGenders.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.profiles_data_capture_list_margin)
                if (context.isTablet().orFalse()) {
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.profiles_data_capture_list_margin)
                }
            }.let {
                // Assigning the params back is what makes the view pick up the changed margins.
                binding.rvGenders.layoutParams = it
            }
        }
    }

    private fun animateBackground() {
        gradientController.animate(binding.viewBackground)
    }

    private fun setupList() {
        with(binding.rvGenders) {
            itemAnimator?.apply {
                // A zero change duration makes rebinding an item on each state update swap in
                // place instead of cross-fading.
                changeDuration = 0L
            }

            adapter = this@ProfilesDataCaptureGenderFragment.adapter

            layoutManager = LinearLayoutManager(requireContext())

            this.addItemDecoration(
                SpacingItemDecoration(
                    this.resources.getDimensionPixelSize(R.dimen.profiles_data_capture_item_spacing),
                    false
                )
            )
        }
    }

    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        // With no persona, no shared element is passed and navigation goes ahead without the
        // avatar transition.
        if (profile == null) return emptyList()

        return buildList {
            // Pairs the avatar view with a transition name built from the profile's id and icon.
            add(
                binding.profileAvatar to ProfileTransitionHelper.avatarTransitionName(
                    profileId = profile.id,
                    profileIcon = profile.icon
                )
            )
        }
    }

    private fun handleEvent(event: GenderEvent) {
        when (event) {
            is GenderEvent.ProfileSaved -> {
                // Closes the keyboard before leaving so it does not stay open over the next
                // screen.
                requireView().hideKeyboard()

                navigation.navigateToProfile(
                    event.persona,
                    buildSharedElements(event.persona),
                    event.isNewProfile,
                    event.isEditMode,
                    event.deeplinkNavigation
                )
            }

            is GenderEvent.NextStep -> navigation.navigateToNextStep(
                event.step,
                event.source,
                event.deeplinkNavigation,
                event.journeyData
            )

            is GenderEvent.Exit -> {
                requireView().hideKeyboard()
                navigation.exit(event.result)
            }
        }
    }

    private fun handleState(state: GenderState) {
        binding.profileAvatar.apply {
            // onPrepareProfileIcon is the hook that resumes the postponed enter transition once
            // the avatar has its icon.
            bind(
                id = state.avatar.id,
                description = state.avatar.description,
                color = state.avatar.color,
                emoji = state.avatar.emoji,
                type = state.personaType?.name,
                onPrepareProfileIcon = { runWhenLaidOut(requireView()) }
            )
            setProgress(1f)
        }

        binding.viewBackground.setColor(state.avatar.backgroundColor)

        adapter.setItems(state.genders)

        // The when covers all three button types, and the chosen resource is resolved through
        // Labels, e.g. ButtonType.Done gives the profiles_data_capture_done string.
        val ctaTextRes = when (state.buttonType) {
            GenderState.ButtonType.Next -> LabelsR.string.profiles_data_capture_next
            GenderState.ButtonType.Done -> LabelsR.string.profiles_data_capture_done
            GenderState.ButtonType.Skip -> LabelsR.string.profiles_data_capture_skip
        }.let { labels.getString(it) }

        // Both button variants are nullable bindings and both get the same update. isSelected is
        // true only when selectedGender is non-null.
        binding.btnContinue?.apply {
            text = ctaTextRes
            isSelected = state.selectedGender != null
        }

        binding.btnContinueCompose?.apply {
            text = ctaTextRes
            isSelected = state.selectedGender != null
        }
    }

    /**
     * Waits for the next pre-draw so the transition starts only once the view is measured and laid
     * out.
     */
    private fun runWhenLaidOut(view: View) {
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun updateGradientPosition() {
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
                    oldBottom: Int
                ) {
                    // Removed at once, so the gradient is positioned on the first layout only and
                    // never again.
                    view.removeOnLayoutChangeListener(this)

                    // The avatar's circle centre is its left/top plus the circle offset, then
                    // divided by the background size to give a fraction; e.g. left 100 plus
                    // circleCenterX 50 is 150, and over a width of 600 this gives x = 0.25.
                    val circleX = binding.profileAvatar.left + binding.profileAvatar.circleCenterX
                    val circleY = binding.profileAvatar.top + binding.profileAvatar.circleCenterY

                    gradientController.updatePosition(
                        binding.viewBackground,
                        GradientPosition(
                            x = circleX.toFloat() / binding.viewBackground.width,
                            y = circleY.toFloat() / binding.viewBackground.height
                        )
                    )
                }
            }
        )
    }

    private fun setupAccessibility() {
        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)

        // Screen readers reach the continue button after the subtitle, whichever button variant
        // the layout has.
        binding.btnContinue?.setAccessibilityTraversalAfter(binding.lblSubtitle)

        binding.btnContinueCompose?.setAccessibilityTraversalAfter(binding.lblSubtitle)
    }

    private fun setupClickListeners() {
        // Skip is only the first label. handleState replaces it with the text for the current
        // button type.
        val skipText = labels.getString(LabelsR.string.profiles_data_capture_skip)

        binding.btnContinue?.apply {
            setOnClickListener {
                onCtaClick(it)
            }
            text = skipText
        }

        binding.btnContinueCompose?.apply {
            setOnClickListener {
                onCtaAction()
            }
            text = skipText
        }

        // Tapping the container does the same as tapping the button.
        binding.continueContainer?.apply {
            setOnClickListener {
                onSkipClick(it)
            }
        }

        // Outside landscape the continue container is aligned to the end of the list
        if (!context.isLandscape().orFalse()) {
            // Starts from the container's current constraints, so only continue_container's
            // horizontal anchoring changes; clearing START leaves the END link to the list as its
            // only horizontal constraint.
            ConstraintSet().apply {
                clone(binding.container)
                clear(R.id.continue_container, ConstraintSet.START)
                connect(R.id.continue_container, ConstraintSet.END, R.id.rv_genders, ConstraintSet.END)
                applyTo(binding.container)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCtaClick(view: View) {
        // All three click handlers end in this same view-model call.
        createEditViewModel.onContinueClicked()
    }

    private fun onCtaAction() {
        createEditViewModel.onContinueClicked()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSkipClick(view: View) {
        createEditViewModel.onContinueClicked()
    }

    /**
     * Uses the system-bar left and right insets as side margins. The bottom margin is a fixed
     * dimension, not the bottom inset. Returning CONSUMED stops the insets from reaching child
     * views.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat =
        windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).let { insets ->
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.profiles_item_padding_horizontal)
                leftMargin = insets.left
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    private fun setupTransitions() {
        // Must run before anything can call startPostponedEnterTransition. runWhenLaidOut resumes
        // it from the avatar's bind callback.
        postponeEnterTransition()

        ProfileTransitionHelper.setUpSharedElementTransition(fragment = this)
        // Registers the one-shot layout listener that places the gradient under the avatar.
        updateGradientPosition()

        ProfileTransitionHelper.setUpRootTransition(fragment = this, view = binding.root)

        // One override starts the background animation and the other moves accessibility focus to
        // the title.
        val transitionListener = object : q7.s_2() {
            override fun f(transition: q7.l_2) {
                animateBackground()
            }

            override fun i(transition: q7.l_2) {
                binding.lblTitle.requestAccessibilityFocus()
            }
        }

        // Both specs share the same buttons target. Title, subtitle and list are an enter target
        // in the start spec and an exit target in the end spec, and only the start spec carries
        // the listener.
        val startState = ScreenTransitions.TransitionSpec(
            ScreenTransitions.ButtonsTarget(binding.btnContinueCompose, binding.btnContinue),
            arrayOf<ScreenTransitions.Target>(
                ScreenTransitions.EnterTarget(binding.lblTitle, binding.lblSubtitle, binding.rvGenders)
            ),
            transitionListener
        )
        val endState = ScreenTransitions.TransitionSpec(
            ScreenTransitions.ButtonsTarget(binding.btnContinueCompose, binding.btnContinue),
            arrayOf<ScreenTransitions.Target>(
                ScreenTransitions.ExitTarget(binding.lblTitle, binding.lblSubtitle, binding.rvGenders)
            )
        )

        // endState is passed as both after and mockView, and startState as both before and
        // mockViewParent.
        ScreenTransitions.setUp(
            this,
            before = startState,
            after = endState,
            mockView = endState,
            mockViewParent = startState
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // context is null when the fragment is detached, so the view model may receive a null
        // orientation.
        createEditViewModel.onOrientationChanged(context?.isLandscape())
        refreshOrientation(this)
        // Resets the root transition after the configuration change.
        ProfileTransitionHelper.resetRootTransition(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the enter transition is postponed before any state arrives and binds the
        // avatar.
        setupTransitions()

        setupWindowInsets()

        view.hideKeyboard()

        binding.topBar.setOnBackClickListener {
            navigation.navigateBack()
        }

        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The top bar is moved below the status bar here because the root's insets listener
            // only sets side and bottom margins.
            topMargin = resources.statusBarHeight()
        }

        binding.root.apply {
            // Title and subtitle text are set after the next layout pass, not straight away.
            doOnNextLayout {
                binding.lblTitle.text = labels.getString(LabelsR.string.profiles_data_capture_gender_title)
                binding.lblSubtitle.text = labels.getString(LabelsR.string.profiles_data_capture_gender_subtitle)
            }
        }

        setupAccessibility()

        setupList()

        setupClickListeners()

        applyListMargins()

        // Registered last, so the first state update finds the adapter, buttons and listeners
        // already set up. viewLifecycleOwner stops both observers when the view is destroyed.
        createEditViewModel.genderState.observe(viewLifecycleOwner, ::handleState)
        createEditViewModel.genderEvents.observe(viewLifecycleOwner, ::handleEvent)
    }
}
