/*
 * Shows the profile-creation step where the user picks a birth year from a list, and forwards year
 * picks and continue taps to CreateEditProfileViewModel. onViewCreated postpones the enter
 * transition, then wires clicks, the list and accessibility, and observes birthState (drawn by
 * renderState) and birthEvents (turned into BirthNavigation calls by handleEvent). The postponed
 * transition only starts once renderState has set the avatar and the view reaches its next
 * pre-draw, so the screen cannot animate in until the first state arrives. The background gradient
 * is placed from the avatar circle's position after layout and recolored from the avatar on every
 * state.
 */
package com.dortano.feature.profiles.ui.createedit.datacapture.birth

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnNextLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import androidx.transition.t_2
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.applyAccessibility
import com.dortano.feature.accessibility.ui.extensions.ensureAccessibilityFocused
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setScreenreaderFocusable
import com.dortano.feature.profiles.ui.ProfileBackgroundController
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.ProfilesViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.ScreenTransitions
import com.dortano.feature.profiles.ui.createedit.CreateEditProfileViewModel
import com.dortano.feature.profiles.ui.createedit.CreateEditViewModelProvider
import com.dortano.feature.profiles.ui.databinding.ProfilesDataCaptureBirthFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLarge
import com.dortano.ui.core.extensions.windowHeightSize
import com.dortano.ui.core.extensions.windowWidthSize
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import decoration.VerticalSpaceItemDecoration
import fragmentutils.refreshAfterConfigurationChange
import javax.inject.Inject
import uiutils.SoftInput
import uiutils.setSoftInputMode
import uiutils.statusBarHeight
import uiutils.viewBinding

internal class ProfilesDataCaptureBirthFragment :
    ProfilesDataCaptureBirthBaseFragment(R.layout.profiles_data_capture_birth_fragment) {
    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: BirthNavigation

    @Inject
    lateinit var viewModelProvider: CreateEditViewModelProvider

    private val binding by viewBinding(ProfilesDataCaptureBirthFragmentBinding::bind)
    /**
     * A getter rather than a stored value, so every use calls viewModelProvider.get() again.
     */
    private val createEditViewModel: CreateEditProfileViewModel get() = viewModelProvider.get()
    private val viewModel by activityViewModels<ProfilesViewModel>()
    /**
     * Lazy so it is built on first use, after injection; each year pick goes straight to
     * onBirthYearSelected.
     */
    private val adapter by lazy { BirthYearAdapter(createEditViewModel::onBirthYearSelected) }
    /**
     * Wraps the activity-scoped ProfilesViewModel, shared with the other screens of the same
     * activity.
     */
    private val presenter by lazy { ProfileBackgroundController(viewModel) }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reports the new width class to the view model, or null if the fragment has no context at
        // this point.
        createEditViewModel.onWindowSizeChanged(context?.let { windowWidthSize(it) })
        refreshAfterConfigurationChange(this)
        ProfileTransitions.resetLayout(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so postponeEnterTransition happens before any other view setup.
        setupTransitions()

        setSoftInputMode(this, SoftInput.Mode.AdjustResize)

        // Taps on the root that no child consumes hide the soft keyboard.
        binding.root.setOnClickListener { clicked -> onRootClick(view, clicked) }
        binding.topBar.setOnBackClickListener(::onBackClicked)
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Pushes the top bar below the status bar.
            topMargin = statusBarHeight(resources)
        }
        // Title and subtitle text are only filled in after the root's next layout pass.
        binding.root.doOnNextLayout {
            binding.lblTitle.text = labels.getString(LabelsR.string.profiles_data_capture_birth_title)
            binding.lblSubtitle.text = labels.getString(LabelsR.string.profiles_data_capture_birth_subtitle)
        }
        setClickListeners()
        setupRecyclerView()
        applyAccessibility()

        // On large devices the top gap between Select Birth text and RV should be more prominent
        if (isLarge(windowHeightSize(context))) {
            // Replaces the list height from the layout with a fixed birth_year_list_height on
            // large-height windows.
            val layoutParams = binding.rvBirthYears.layoutParams
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.birth_year_list_height)
            binding.rvBirthYears.layoutParams = layoutParams
        }

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and restart with a new view.
        createEditViewModel.birthState.observe(viewLifecycleOwner, ::renderState)
        createEditViewModel.birthEvents.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun updateBackground() {
        presenter.refresh(binding.viewBackground)
    }

    private fun setupRecyclerView() {
        with(binding.rvBirthYears) {
            // A zero change duration makes a re-submitted list with a new selection update without
            // a cross-fade.
            itemAnimator?.changeDuration = 0L
            adapter = this@ProfilesDataCaptureBirthFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())

            addItemDecoration(
                VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.birth_year_item_spacing), false)
            )
        }
    }

    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        // With no persona there is no avatar to share, so the navigation gets an empty list.
        profile ?: return emptyList()

        return mutableListOf<Pair<View, String>>().apply {
            // Pairs the avatar view with a name built from the profile id and avatar id by
            // ProfileTransitions.avatarTransitionName.
            add(binding.avatar to ProfileTransitions.avatarTransitionName(profile.id, profile.avatarId))
        }.toList()
    }

    private fun handleEvent(event: BirthEvent) {
        // Each event type maps to one BirthNavigation call; only NavigateToProfile passes shared
        // elements, and neither profile case passes extras.
        when (event) {
            is BirthEvent.NavigateToNextStep -> {
                val deeplinkNavigation = event.deeplinkNavigation
                navigation.navigateToNextStep(event.profileData, event.origin, deeplinkNavigation, event.extras)
            }

            is BirthEvent.NavigateToProfile -> {
                val persona = event.persona
                val deeplinkNavigation = event.deeplinkNavigation
                navigation.navigateToProfile(
                    persona,
                    event.profileData,
                    event.origin,
                    buildSharedElements(event.persona),
                    deeplinkNavigation
                )
            }

            is BirthEvent.NavigateToSummary -> {
                val deeplinkNavigation = event.deeplinkNavigation
                navigation.navigateToSummary(event.profileData, event.origin, deeplinkNavigation, event.extras)
            }

            is BirthEvent.NavigateToProfileById -> {
                val profileId = event.profileId
                val deeplinkNavigation = event.deeplinkNavigation
                navigation.navigateToProfileById(profileId, event.profileData, event.origin, deeplinkNavigation)
            }
        }
    }

    private fun renderState(state: BirthState) {
        with(binding.avatar) {
            // Each call adds its own one-shot pre-draw listener once the avatar is set, which is
            // what starts the postponed enter transition.
            setAvatar(state.avatar, state.avatarLabel) {
                scheduleOnPreDraw(requireView())
            }
            // Progress is held at full on this step.
            setProgress(1.0F)
        }

        adapter.submitList(state.birthYears)

        // Exhaustive over the three ActionButton values, so adding a value breaks compilation here
        // until it gets a label.
        val buttonLabelResId = when (state.actionButton) {
            BirthState.ActionButton.Next -> LabelsR.string.profiles_data_capture_next
            BirthState.ActionButton.Done -> LabelsR.string.profiles_data_capture_done
            BirthState.ActionButton.Skip -> LabelsR.string.profiles_data_capture_skip
        }
        val buttonText = labels.getString(buttonLabelResId)

        // Both buttons are nullable bindings, so whichever exists in the inflated layout gets the
        // same selected state and text.
        binding.btnContinue?.apply {
            isSelected = state.isActionSelected
            text = buttonText
        }
        binding.btnContinueCompose?.apply {
            isSelected = state.isActionSelected
            text = buttonText
        }

        // On windows that are not large in width, this runs on every render: it copies the current
        // constraints, drops the action container's start link and pins its end to end_anchor.
        if (!isLarge(windowWidthSize(context))) {
            ConstraintSet().apply {
                clone(binding.contentLayout)
                clear(R.id.action_container, ConstraintSet.START)
                connect(R.id.action_container, ConstraintSet.END, R.id.end_anchor, ConstraintSet.END)
                applyTo(binding.contentLayout)
            }
        }

        // The gradient background takes its color from the avatar's background color.
        binding.viewBackground.setColor(state.avatar.backgroundColor)
    }

    private fun scheduleOnPreDraw(view: View) {
        // The listener removes itself after the first pre-draw, so the transition starts just
        // before that frame is drawn.
        OneShotPreDrawListener.add(view) {
            startPostponedEnterTransition()
        }
    }

    private fun onRootClick(view: View, clicked: View) {
        ViewInstrumentation.onClick(clicked)
        view.hideKeyboard()
    }

    private fun onBackClicked() {
        navigation.navigateBack()
    }

    private fun updateGradientPosition() {
        requireView().doOnNextLayout {
            // The circle center is turned into parent coordinates by adding the avatar's left/top;
            // for example, left 100 plus a center X of 50 over a background 600 wide gives an X
            // fraction of 0.25.
            val circleX = binding.avatar.left + binding.avatar.getCircleCenterX()
            val circleY = binding.avatar.top + binding.avatar.getCircleCenterY()

            presenter.setPosition(binding.viewBackground, GradientPosition(
                circleX.toFloat() / binding.viewBackground.getWidth(),
                circleY.toFloat() / binding.viewBackground.getHeight()
            ))
        }
    }

    private fun applyAccessibility() {
        with(binding) {
            // The title is announced as a header, and the root is not focusable for screen readers
            // so focus lands on its children.
            lblTitle.setAccessibilityRole(AccessibilityRole.Header)
            root.setScreenreaderFocusable(false)
            // Each button present is given the subtitle view through applyAccessibility.
            btnContinue?.applyAccessibility(lblSubtitle)
            btnContinueCompose?.applyAccessibility(lblSubtitle)
        }
    }

    /**
     * All three entry points end in onNextClicked; only the Compose button skips the
     * ViewInstrumentation click report.
     */
    private fun setClickListeners() = with(binding) {
        continueClickContainer?.setOnClickListener(::onContinueClicked)
        btnContinue?.setOnClickListener(::onButtonClicked)
        btnContinueCompose?.setOnClickListener {
            onComposeButtonClicked()
        }
    }

    private fun onContinueClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.onNextClicked()
    }

    private fun onButtonClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.onNextClicked()
    }

    private fun onComposeButtonClicked() {
        createEditViewModel.onNextClicked()
    }

    private fun setupTransitions() {
        // Held back until scheduleOnPreDraw calls startPostponedEnterTransition after the avatar
        // renders.
        postponeEnterTransition()
        ProfileTransitions.setupSharedElementTransition(this)
        // Registers a one-time layout callback, so the gradient is placed after the first layout
        // of this view.
        updateGradientPosition()

        ProfileTransitions.prepareEnterTransition(this, binding.root)

        // e refreshes the background through the presenter, and i moves accessibility focus to the
        // title.
        val updateBackgroundOnTransition = object : t_2() {
            override fun e(transition: Transition) {
                updateBackground()
            }

            override fun i(transition: Transition) {
                binding.lblTitle.ensureAccessibilityFocused()
            }
        }

        // The enter spec animates the buttons and brings in the title and subtitle with TextEnter,
        // and carries the listener above.
        ScreenTransitions.TransitionSpec(
            elementsToAnimate = ScreenTransitions.ButtonElements(
                binding.btnContinueCompose,
                binding.btnContinue
            ),
            textToAnimate = arrayOf<ScreenTransitions.TextTransition>(
                ScreenTransitions.TextEnter(binding.lblTitle, binding.lblSubtitle)
            ),
            commonTransition = updateBackgroundOnTransition
        ).also { transitionSet ->
            val exitTransitionSet = ScreenTransitions.TransitionSpec(
                elementsToAnimate = ScreenTransitions.ButtonElements(
                    binding.btnContinueCompose,
                    binding.btnContinue
                ),
                textToAnimate = arrayOf<ScreenTransitions.TextTransition>(
                    ScreenTransitions.TextExit(binding.lblTitle, binding.lblSubtitle)
                )
            )
            // Enter and reenter share the spec with the listener, while exit and return use the
            // TextExit spec without it, so background refresh and title focus are hooked only to
            // the incoming directions.
            ScreenTransitions.setup(
                fragment = this@ProfilesDataCaptureBirthFragment,
                enterTransition = transitionSet,
                exitTransition = exitTransitionSet,
                returnTransition = exitTransitionSet,
                reenterTransition = transitionSet
            )
        }
    }
}
