/*
 * Runs the gender step of profile create/edit: a list of genders, the persona's avatar over a
 * coloured gradient background, and one or two continue controls. Data flows one way: the
 * CreateEditViewModel's genderState drives handleState, which fills the avatar, background colour,
 * list and button label, while genderEvents drives handleEvent, which hands off to
 * GenderNavigation. Every continue control and each list selection report back to that view model.
 * The enter transition is postponed when the view is created and resumes only after the avatar
 * reports ready and the view is about to draw. The background gradient animation starts only once
 * that transition has ended.
 */
package com.dortano.feature.profiles.ui.createedit.datacapture.gender

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityTraversalAfter
import com.dortano.feature.profiles.ui.BackgroundGradientAnimator
import com.dortano.feature.profiles.ui.ProfileScreenTransitions
import com.dortano.feature.profiles.ui.ProfileMelvoVex
import com.dortano.feature.profiles.ui.ProfilesBackgroundViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.createedit.CreateEditViewModel
import com.dortano.feature.profiles.ui.createedit.CreateEditViewModelProvider
import com.dortano.feature.profiles.ui.databinding.ProfilesDataCaptureGenderFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isCompact
import com.dortano.ui.core.extensions.screenSize
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import fragments.updateForConfiguration
import itemdecoration.VerticalSpaceItemDecoration
import javax.inject.Inject
import viewbinding.topBarOffset
import viewbinding.viewBinding

class ProfilesDataCaptureGenderFragment :
    ProfilesBaseFragment(R.layout.profiles_data_capture_gender_fragment) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: GenderNavigation

    @Inject
    lateinit var viewModelProvider: CreateEditViewModelProvider

    /**
     * Built lazily on first use in setupRecyclerView, after injection has filled labels. The bound
     * reference captures the CreateEditViewModel returned at that moment, so selection changes go
     * straight to its onGenderChanged.
     */
    private val adapter by lazy {
        GenderAdapter(labels, requireViewModel()::onGenderChanged)
    }
    private val binding by viewBinding(ProfilesDataCaptureGenderFragmentBinding::bind)
    /**
     * Activity-scoped, so the gradient state is shared with the other profile screens in the same
     * activity and outlives this fragment's view.
     */
    private val viewModel by activityViewModels<ProfilesBackgroundViewModel>()
    private val backgroundAnimator by lazy { BackgroundGradientAnimator(viewModel) }

    /**
     * Reports the new window size to the view model first; context?.windowSize() yields null if
     * the fragment is detached. Then the configuration-dependent layout is reapplied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        requireViewModel().onWindowSizeChanged(context?.windowSize())
        updateForConfiguration(this)
        ProfileMelvoVex.updateLayout(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, so the enter transition is postponed before any state is bound or the
        // avatar can trigger startPostponedEnterTransition.
        runEnterAnimation()

        view.hideKeyboard()
        binding.topBar.onBackClickListener = { navigation.navigateBack() }
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = topBarOffset(resources)
        }
        // One-shot listener: it removes itself on the first layout pass, so the title and subtitle
        // are set once and later layouts do not reset them.
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                binding.lblTitle.text = labels.get(LabelsR.string.profiles_data_capture_gender_title)
                binding.lblSubtitle.text = labels.get(LabelsR.string.profiles_data_capture_gender_subtitle)
            }
        })
        addTextStyles()
        setupRecyclerView()
        setupButtons()
        updateTopMargins()
        // Observing with viewLifecycleOwner ties both streams to the view, so they stop when the
        // view is destroyed and are re-registered when onViewCreated runs again.
        requireViewModel().genderState.observe(viewLifecycleOwner, ::handleState)
        requireViewModel().genderEvents.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun setupRecyclerView() = with(binding) {
        with(genderList) {
            // A zero change duration makes an item redraw instantly when the selected gender
            // toggles, with no crossfade.
            itemAnimator?.changeDuration = 0L
            adapter = this@ProfilesDataCaptureGenderFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.profiles_data_capture_item_spacing),
                    false,
                ),
            )
        }
    }

    private fun handleState(state: GenderState) {
        with(binding) {
            // The callback is how the postponed enter transition is released: the avatar signals
            // it is ready, and bindStartPostponed waits for the next pre-draw.
            profileAvatar.setPersona(state.persona, state.avatarState) { bindStartPostponed() }
            profileAvatar.setProgress(1f)
            viewBackground.setColor(state.persona.color)
            adapter.submitList(state.genders)

            // Chooses the label from the state's button type. It overwrites the Skip text that
            // setupButtons puts on the buttons before the first state arrives.
            val buttonText = labels.get(
                when (state.buttonType) {
                    GenderState.ButtonType.Next -> LabelsR.string.profiles_data_capture_next
                    GenderState.ButtonType.Done -> LabelsR.string.profiles_data_capture_done
                    GenderState.ButtonType.Skip -> LabelsR.string.profiles_data_capture_skip
                },
            )

            btnContinue?.run {
                text = buttonText
                // Selected only when a gender is chosen, e.g. selectedGender null gives false.
                isSelected = state.selectedGender != null
            }
            btnContinueCompose?.run {
                text = buttonText
                isSelected = state.selectedGender != null
            }
        }
    }

    private fun bindStartPostponed() {
        requireView().startPostponedWhenLaidOut()
    }

    /**
     * Written as an exhaustive when expression, so a new GenderEvent subtype will not compile
     * until it is handled here. Only Proceed and Finish hide the keyboard first.
     */
    private fun handleEvent(event: GenderEvent) = when (event) {
        is GenderEvent.Proceed -> {
            requireView().hideKeyboard()
            navigation.navigateToNextStep(
                event.persona,
                buildSharedElements(event.persona),
                event.isEditMode,
                event.isLastStep,
                event.deeplinkNavigation,
            )
        }

        is GenderEvent.Navigate -> navigation.navigateTo(
            event.profile,
            event.persona,
            event.deeplinkNavigation,
            event.origin,
        )

        is GenderEvent.Finish -> {
            requireView().hideKeyboard()
            navigation.finish(event.deeplinkNavigation)
        }
    }

    /**
     * A null persona yields no shared elements. Otherwise it yields one pair: the avatar view with
     * a transition name built from the profile id and avatar id, which the next screen's avatar
     * must match for the shared-element animation.
     */
    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        if (profile == null) {
            return emptyList()
        }
        return buildList<Pair<View, String>> {
            add(binding.profileAvatar to ProfileMelvoVex.avatarTransitionName(profile.id, profile.avatarId))
        }
    }

    /**
     * Asks the provider on each call instead of caching, so the fragment itself holds no reference
     * to the view model.
     */
    private fun requireViewModel(): CreateEditViewModel = viewModelProvider.get()

    /** Centres the background gradient on the avatar once the view has been laid out. */
    private fun addAvatarLayoutListener() {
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
                // The avatar's left/top plus its circle centre gives the centre in the parent's
                // coordinates. Dividing by the background size turns that into a fraction, e.g.
                // left 100 plus centre 60 over width 640 gives 0.25.
                val absoluteAvatarCenterX = binding.profileAvatar.left + binding.profileAvatar.circleCenterX
                val absoluteAvatarCenterY = binding.profileAvatar.top + binding.profileAvatar.circleCenterY
                backgroundAnimator.setGradientPosition(
                    binding.viewBackground,
                    GradientPosition(
                        absoluteAvatarCenterX.toFloat() / binding.viewBackground.width,
                        absoluteAvatarCenterY.toFloat() / binding.viewBackground.height,
                    ),
                )
            }
        })
    }

    /**
     * Only on compact screens does the list receive top and bottom margins from the same
     * dimension. Reassigning layoutParams makes the change take effect on the next layout.
     */
    private fun updateTopMargins() {
        if (context.screenSize().isCompact()) {
            val params = binding.genderList.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = resources.getDimensionPixelSize(R.dimen.profiles_data_capture_list_margin)
            if (context.screenSize().isCompact()) {
                params.bottomMargin = resources.getDimensionPixelSize(R.dimen.profiles_data_capture_list_margin)
            }
            binding.genderList.layoutParams = params
        }
    }

    /**
     * Announces the title as a heading, and makes the continue buttons read after the subtitle in
     * accessibility traversal.
     */
    private fun addTextStyles() = with(binding) {
        lblTitle.setAccessibilityRole(AccessibilityRole.Header)
        btnContinue?.setAccessibilityTraversalAfter(lblSubtitle)
        btnContinueCompose?.setAccessibilityTraversalAfter(lblSubtitle)
    }

    /**
     * All three click targets end in onContinueClicked. The view-model state decides what
     * continuing means, and the label reflects it once handleState runs.
     */
    private fun setupButtons() = with(binding) {
        val skipButtonText = labels.get(LabelsR.string.profiles_data_capture_skip)

        btnContinue?.run {
            setOnClickListener { onNextClicked(it) }
            text = skipButtonText
        }

        btnContinueCompose?.run {
            setOnClickListener { onDoneClicked() }
            text = skipButtonText
        }

        continueContainer?.run {
            setOnClickListener { onSkipClicked(it) }
        }

        // On non-compact windows the start constraint of the continue container is cleared and its
        // end is pinned to content_end. This anchors the container to the end edge. The check uses
        // windowSize, while updateTopMargins uses screenSize.
        if (!context.windowSize().isCompact()) {
            ConstraintSet().apply {
                clone(container)
                clear(R.id.continue_button_container, ConstraintSet.START)
                connect(R.id.continue_button_container, ConstraintSet.END, R.id.content_end, ConstraintSet.END)
                applyTo(container)
            }
        }
    }

    private fun onNextClicked(view: View) {
        ViewInstrumentation.onClick(view)
        requireViewModel().onContinueClicked()
    }

    private fun onDoneClicked() {
        requireViewModel().onContinueClicked()
    }

    private fun onSkipClicked(view: View) {
        ViewInstrumentation.onClick(view)
        requireViewModel().onContinueClicked()
    }

    /**
     * postponeEnterTransition here is balanced by startPostponedEnterTransition in
     * startPostponedWhenLaidOut. The layout listener is registered before the transitions so the
     * gradient is centred during the first layout.
     */
    private fun runEnterAnimation() {
        postponeEnterTransition()
        ProfileMelvoVex.setupSharedElementTransitions(this)
        addAvatarLayoutListener()
        ProfileMelvoVex.setupTransitionTargets(this, binding.root)
        // Ends the enter transition by starting the background animation and moving accessibility
        // focus to the title.
        val endListener = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                onEnterTransitionEnd()
            }

            override fun i(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }
        }
        // Enter and return share one transition and so carry the listener; exit and reenter share
        // the other, which has no listener. Both animate the buttons plus the title, subtitle and
        // list as a group.
        val enterTransition = ProfileScreenTransitions.ScreenTransition(
            ProfileScreenTransitions.ButtonsGroup(binding.btnContinueCompose, binding.btnContinue),
            arrayOf<ProfileScreenTransitions.AnimationGroup>(
                ProfileScreenTransitions.EnterGroup(binding.lblTitle, binding.lblSubtitle, binding.genderList),
            ),
            endListener,
        )
        val exitTransition = ProfileScreenTransitions.ScreenTransition(
            ProfileScreenTransitions.ButtonsGroup(binding.btnContinueCompose, binding.btnContinue),
            arrayOf<ProfileScreenTransitions.AnimationGroup>(
                ProfileScreenTransitions.ExitGroup(binding.lblTitle, binding.lblSubtitle, binding.genderList),
            ),
        )
        ProfileScreenTransitions.setTransitions(
            this,
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            reenterTransition = exitTransition,
            returnTransition = enterTransition,
        )
    }

    private fun View.startPostponedWhenLaidOut() {
        // Waiting for pre-draw ensures the views have their final laid-out positions before the
        // postponed shared-element transition resumes.
        doOnPreDraw { startPostponedEnterTransition() }
    }

    /**
     * Deferring the gradient animation until the enter transition finishes keeps it from running
     * while the screen is still moving in.
     */
    private fun onEnterTransitionEnd() {
        backgroundAnimator.startAnimation(binding.viewBackground)
    }
}
