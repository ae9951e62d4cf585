/*
 * Drives the gender step of the profile create/edit flow, where the user picks a gender from a
 * list and continues with one call-to-action. Injected dependencies supply the labels, the
 * navigator and a shared ProfilesCreateEditViewModel. That view model's state stream updates the
 * avatar, the background colour, the option list and the button text. Its action stream is turned
 * into navigator calls. The enter transition is postponed when the view is created and resumes
 * only once the avatar is bound and the view is about to draw. The background gradient's end point
 * is derived from the avatar's circle centre after the first layout.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import resources.R
import uiutils.statusBarHeight
import app.ui.window.viewBinding
import com.galratec.feature.profiles.ui.databinding.ProfilesDataCaptureGenderFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.FadeAndEnterFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.FadeTogetherFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.StaggeredFadeFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.TransitionDefinition
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.orFalse
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import fragment.transitions.clearTransitions
import spacing.VerticalSpacingDecoration
import javax.inject.Inject

@Instrumented
internal class GenderFragment : GenderFragmentBase(R.layout.profiles_data_capture_gender_fragment) {

    /**
     * Source of the create/edit view model; genderViewModel calls get() on it every time it is
     * read rather than caching the result.
     */
    @Inject
    lateinit var viewModelProvider: StateProvider

    @Inject
    lateinit var labels: Labels

    private val binding by viewBinding(ProfilesDataCaptureGenderFragmentBinding::bind)

    @Inject
    lateinit var navigation: GenderNavigator

    /**
     * Lazy so that the injected labels exist before the adapter is built; the bound reference
     * takes the view model current at that first access and routes each tapped option to
     * onGenderSelected.
     */
    private val adapter: GenderAdapter by lazy {
        GenderAdapter(labels = labels, onGenderSelected = genderViewModel::onGenderSelected)
    }

    /**
     * activityViewModels scopes this to the host activity, so the gradient position is shared with
     * other fragments of the same activity.
     */
    private val viewModel: GradientPositionViewModel by activityViewModels()
    private val backgroundController: GradientBackgroundPresenter by lazy {
        GradientBackgroundPresenter(viewModel)
    }
    private val genderViewModel: ProfilesCreateEditViewModel
        get() = viewModelProvider.get()

    /**
     * Reports the new window size, which is null when the fragment has no context, then clears
     * transitions and hides system UI again for the recreated configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        genderViewModel.onWindowSizeChanged(context?.windowSize())
        clearTransitions()
        FragmentTransitionHelper.hideSystemUi(binding.root)
    }

    /**
     * Only tablets get contentTopMargin as both top and bottom margin on the list; phones keep the
     * margins from the layout.
     */
    private fun adjustTopMargin() {
        if (context.isTablet().orFalse()) {
            binding.profileList.updateLayoutParams<MarginLayoutParams> {
                topMargin = resources.getDimensionPixelSize(R.dimen.contentTopMargin)
                if (context.isTablet().orFalse()) {
                    bottomMargin = resources.getDimensionPixelSize(
                        R.dimen.contentTopMargin
                    )
                }
            }
        }
    }

    /**
     * The keyboard is hidden before leaving for the who's-watching and onboarding screens, but not
     * before the zip step.
     */
    private fun handleEvent(event: GenderCaptureAction) {
        when (event) {
            is GenderCaptureAction.NavigateToWhosWatching -> {
                requireView().hideKeyboard()
                // Shared elements are built from the persona to focus; a null persona yields none.
                navigation.navigateToWhosWatching(
                    event.focusOnPersona,
                    buildSharedElements(event.focusOnPersona),
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                )
            }

            is GenderCaptureAction.NavigateToUserOnboarding -> {
                requireView().hideKeyboard()
                navigation.navigateToUserOnboarding(event.ambientColor)
            }

            is GenderCaptureAction.NavigateToZip -> {
                navigation.navigateToZip(
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                    event.accountHolderPin,
                )
            }
        }
    }

    private fun applyBackgroundGradient() {
        backgroundController.updateBackgroundPosition(binding.viewBackground)
    }

    private fun setupRecyclerView() {
        binding.profileList.apply {
            // A zero change duration stops selection updates from cross-fading the rows.
            itemAnimator?.changeDuration = 0
            adapter = this@GenderFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                VerticalSpacingDecoration(
                    resources.getDimensionPixelSize(
                        R.dimen.listSpacing
                    ),
                    false,
                ),
            )
        }
    }

    /**
     * Pairs the avatar view with a transition name built from the profile id and avatar, so the
     * destination can match it; returns an empty list for a null profile.
     */
    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        if (profile == null) return emptyList()
        return buildList {
            add(
                binding.avatarView to FragmentTransitionHelper.avatarTransitionName(profile.id, profile.avatar),
            )
        }
    }

    /**
     * Runs for every state emission, so all fields are rebound each time, not only the changed
     * ones.
     */
    private fun handleState(state: GenderState) {
        binding.avatarView.apply {
            bindProfile(
                avatarResId = state.avatar.resourceId,
                avatarImageUrl = state.avatar.imageUrl,
                dominantColor = state.avatar.dominantColor,
                secondaryColor = state.avatar.secondaryColor,
                profileType = state.personaType?.name,
            ) {
                // This callback schedules startPostponedEnterTransition on the next pre-draw, so
                // the transition postponed in startEnterTransition waits for the avatar binding.
                applyWindowInsets(requireView())
            }
            setProgress(1f)
        }
        binding.viewBackground.setColor(state.avatar.ambientColor)
        adapter.submitList(state.genderOptions)
        // The when covers all three call-to-action types, so a new type must be mapped here before
        // this compiles.
        val ctaLabel = labels.getString(
            when (state.callToActionType) {
                GenderState.CallToActionType.Next -> LabelStringIds.nextLabel
                GenderState.CallToActionType.Done -> LabelStringIds.doneLabel
                GenderState.CallToActionType.Skip -> LabelStringIds.skipLabel
            },
        )
        binding.actionButton?.apply {
            text = ctaLabel
            // The button shows as selected only once a gender is chosen; with gender null it stays
            // unselected even though it is still clickable.
            isSelected = state.gender != null
        }
        binding.secondaryButton?.apply {
            text = ctaLabel
            isSelected = state.gender != null
        }
    }

    /**
     * This is a one-shot listener that removes itself on the first layout. It then converts the
     * avatar's circle centre into fractions of the background size. For example, left 100 plus
     * circleCenterX 50 over a width of 600 gives an x of 0.25.
     */
    private fun observeCircleReveal() {
        requireView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v?.removeOnLayoutChangeListener(this)
                val centerX = binding.avatarView.left + binding.avatarView.circleCenterX
                val centerY = binding.avatarView.top + binding.avatarView.circleCenterY
                backgroundController.setFinalPosition(
                    background = binding.viewBackground,
                    finalPosition = GradientPosition(
                        centerX.toFloat() / binding.viewBackground.width,
                        centerY.toFloat() / binding.viewBackground.height,
                    ),
                )
            }
        })
    }

    /**
     * Marks the title as a header and makes screen readers reach each button after the subtitle.
     */
    private fun setupAccessibility() {
        binding.lblTitle.applyViewType(AccessibilityViewType.Header)
        binding.actionButton?.setTraversalAfter(binding.lblSubtitle)
        binding.secondaryButton?.setTraversalAfter(binding.lblSubtitle)
    }

    /**
     * Every button starts as Skip until the first state replaces the text; the two buttons and the
     * click container all send the same action click.
     */
    private fun setupButtons() {
        val ctaLabel = labels.getString(LabelStringIds.skipLabel)
        binding.actionButton?.apply {
            setOnClickListener {
                genderViewModel.onGenderActionClick()
            }
            text = ctaLabel
        }
        binding.secondaryButton?.apply {
            setOnClickListener {
                genderViewModel.onGenderActionClick()
            }
            text = ctaLabel
        }

        binding.clickContainer?.setOnClickListener {
            genderViewModel.onGenderActionClick()
        }

        // On phones, contentView loses its start constraint and its end is pinned to the
        // guideline's end.
        if (context.isTablet().orFalse().not()) {
            ConstraintSet().apply {
                clone(binding.contentLayout)
                clear(R.id.contentView, ConstraintSet.START)
                connect(R.id.contentView, ConstraintSet.END, R.id.guidelineView, ConstraintSet.END)
            }.applyTo(binding.contentLayout)
        }
    }

    /**
     * Returning CONSUMED keeps the insets from reaching child views.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            // Side insets become margins; the bottom margin stays fixed.
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.buttonBottomMargin)
                leftMargin = systemBarsInsets.left
                rightMargin = systemBarsInsets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The transition must be postponed before anything else here; applyWindowInsets resumes it
     * after the avatar is bound.
     */
    private fun startEnterTransition() {
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(this)
        observeCircleReveal()
        FragmentTransitionHelper.setSharedElementCallbacks(this, binding.root)
        val listener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                // Focus moves to the title as soon as the transition starts, so screen readers
                // begin at the heading.
                binding.lblTitle.requestAccessibilityFocus()
            }

            override fun onTransitionEnd(transition: Transition) {
                // The gradient is applied only after the transition ends, by which time
                // observeCircleReveal has normally set the final position.
                applyBackgroundGradient()
            }
        }
        // The buttons fade together while the title, subtitle and list fade in a stagger.
        val enterTransitionDefinition = TransitionDefinition(
            FadeTogetherFactory(
                binding.secondaryButton,
                binding.actionButton,
            ),
            StaggeredFadeFactory(
                binding.lblTitle,
                binding.lblSubtitle,
                binding.profileList,
            ),
            listener = listener,
        )
        val exitTransitionDefinition = TransitionDefinition(
            FadeTogetherFactory(
                binding.secondaryButton,
                binding.actionButton,
            ),
            FadeAndEnterFactory(
                binding.lblTitle,
                binding.lblSubtitle,
                binding.profileList,
            ),
        )
        // Enter and return share one definition, and exit and reenter share the other, so coming
        // back plays the same animation as the first arrival.
        FragmentTransitions.setupFragmentTransitions(
            this,
            enterDefinition = enterTransitionDefinition,
            exitDefinition = exitTransitionDefinition,
            reenterDefinition = exitTransitionDefinition,
            returnDefinition = enterTransitionDefinition,
        )
    }

    /**
     * Despite its name, this only resumes the postponed enter transition on the view's next
     * pre-draw.
     */
    private fun applyWindowInsets(view: View) {
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // This runs first so that the enter transition is postponed before the first frame.
        startEnterTransition()
        setupWindowInsets()
        view.hideKeyboard()
        binding.topBar.setOnBackClickListener {
            navigation.dismiss()
        }
        binding.topBar.updateLayoutParams<MarginLayoutParams> {
            // Pushes the top bar below the status bar.
            topMargin = resources.statusBarHeight
        }
        // The title and subtitle text is set once, on the root's first layout change, and the
        // listener then removes itself.
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v?.removeOnLayoutChangeListener(this)
                binding.lblTitle.text = labels.getString(LabelStringIds.genderTitle)
                binding.lblSubtitle.text = labels.getString(LabelStringIds.genderSubtitle)
            }
        })
        setupAccessibility()
        setupRecyclerView()
        setupButtons()
        adjustTopMargin()
        // Observing with viewLifecycleOwner stops state and action callbacks once the view is
        // destroyed, so handlers never touch a released binding.
        genderViewModel.getGenderState().observe(viewLifecycleOwner, ::handleState)
        genderViewModel.getGenderActionsFlow().observe(viewLifecycleOwner, ::handleEvent)
    }
}
