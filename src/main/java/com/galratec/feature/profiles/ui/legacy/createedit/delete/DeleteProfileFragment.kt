/*
 * Shows a confirmation screen for deleting a profile, where the two options forward to the view
 * model and its navigation events are routed to the DeleteHandler. onViewCreated postpones the
 * enter transition first, and it resumes only after handleState binds the avatar, its image
 * reports loaded and the view reaches its next pre-draw. A one-shot layout listener sets the
 * gradient's final position at the avatar circle centre. When the staggered enter transition ends,
 * the background reveal runs through the activity-scoped GradientPositionViewModel. Both lateinit
 * fields must be assigned before the view is created.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.window.viewBinding
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import fragment.transitions.clearTransitions
import resources.R
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import ui.binding2.ProfilesDeleteProfileFragmentBinding

@Instrumented
class DeleteProfileFragment : DeleteFragmentBase(R.layout.profiles_delete_profile_fragment) {

    /**
     * Read in onViewCreated and setupButtons, so it must be assigned before then or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var labels: Labels
    /**
     * Used by the back button and by handleEvent, so it must be set before either can fire.
     */
    lateinit var navigation: DeleteHandler

    private val binding by viewBinding(ProfilesDeleteProfileFragmentBinding::bind)
    private val deleteViewModel by viewModels<ProfilesDeleteProfileViewModel>()
    /**
     * Activity-scoped, so the gradient position it holds is shared with other fragments of the
     * same activity, unlike deleteViewModel, which is per fragment.
     */
    private val sharedViewModel by activityViewModels<GradientPositionViewModel>()

    /**
     * Created on first use, which comes from the layout listener or the end of the enter
     * transition, and both happen after the view exists.
     */
    private val backgroundAnimator by lazy {
        GradientBackgroundPresenter(
            sharedViewModel,
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        clearTransitions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs before anything is observed, so the enter transition is already postponed when
        // handleState later schedules its start.
        setupTransitions()
        applyWindowInsets()

        binding.topBar.apply {
            // The back button dismisses directly, while the first option goes through
            // deleteViewModel.onDismiss and returns as a Dismiss event.
            setOnBackClickListener { navigation.dismiss() }
        }
        binding.lblTitle.text = labels.getFormattedString(LabelStringIds.deleteProfileTitle)
        binding.lblMessage.text = labels.getFormattedString(LabelStringIds.deleteProfileMessage)
        setupButtons()
        // Observe the state and the one-off events
        deleteViewModel.state.observe(viewLifecycleOwner, ::handleState)
        // The two streams are separate: state rebinds the avatar and background, while events only
        // trigger navigation.
        deleteViewModel.navigationEvents.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun startReveal() {
        backgroundAnimator.updateBackgroundPosition(binding.viewBackground)
    }

    private fun setupButtons() {
        binding.headerInclude.apply {
            btnNo.text = labels.getFormattedString(LabelStringIds.deleteProfileNo)
            btnNo.applyViewType(AccessibilityViewType.Button)
            btnYes.text = labels.getFormattedString(LabelStringIds.deleteProfileYes)
            btnYes.applyViewType(AccessibilityViewType.Button)

            // Clicks only notify the view model; any navigation comes back through
            // navigationEvents into handleEvent.
            firstOption.setOnClickListener { view ->
                ViewInstrumentation.onClick(view)
                deleteViewModel.onDismiss()
            }
            secondOption.setOnClickListener { view ->
                ViewInstrumentation.onClick(view)
                deleteViewModel.onAcceptProfileDeletion()
            }

            // Selection callbacks keep exactly one option marked as selected; see updateSelection.
            firstOption.setOnSelectedListener { updateSelection(willDelete = false) }
            secondOption.setOnSelectedListener { updateSelection(willDelete = true) }
        }
    }

    /**
     * Null values are accepted and ignored, and a NavigateToWhosWatching event passes all of its
     * fields unchanged to navigateAfterDeletion.
     */
    private fun handleEvent(event: DeleteNavigation?) {
        when (event) {
            is DeleteNavigation.NavigateToWhosWatching ->
                navigation.navigateAfterDeletion(
                    persona = event.focusOnPersona,
                    clearStack = event.clearStack,
                    isKidsPlayableContent = event.isKidsPlayableContent,
                    abortIfFailover = event.abortIfFailover,
                    deeplinkNavigation = event.deeplinkNavigation,
                )

            is DeleteNavigation.Dismiss -> navigation.dismiss()

            null -> Unit
        }
    }

    /**
     * Main method to update the UI and manage other visual aspects based on the [state]
     * received from the [deleteViewModel].
     */
    private fun handleState(state: DeleteProfileState) {
        // onLoaded is the step that lets the postponed enter transition start, so it waits for the
        // avatar image rather than for the first state emission.
        with(binding.avatarView) {
            bindProfile(
                state.persona.avatar.resourceId,
                state.persona.avatar.imageUrl,
                state.persona.avatar.dominantColor,
                state.persona.avatar.secondaryColor,
                state.persona.type.name,
                onLoaded = { scheduleStartTransition(requireView()) },
            )
            setProgress(progress = 1.0f)
        }

        // The ambient color of the persona's avatar tints the background view that the reveal
        // later animates.
        binding.viewBackground.setColor(
            state.persona.avatar.ambientColor,
        )
    }

    /**
     * Measures the avatar only after layout because left, top and the view widths are zero before
     * then.
     */
    private fun observeLayoutForReveal() {
        // Once the layout is complete, place the gradient's final position at the avatar's circle centre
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
                // Removed at once, so the final gradient position is computed only on the first
                // layout pass.
                view.removeOnLayoutChangeListener(this)
                // Example: avatar left 100 and circleCenterX 60 give X 160, and with a background
                // width of 800 the horizontal percentage is 0.2.
                val avatarMidPortraitX =
                    binding.avatarView.left + binding.avatarView.circleCenterX
                val avatarMidPortraitY =
                    binding.avatarView.top + binding.avatarView.circleCenterY

                backgroundAnimator.setFinalPosition(
                    binding.viewBackground,
                    GradientPosition(
                        centerHorizontalPercentage = avatarMidPortraitX.toFloat() / binding.viewBackground.width,
                        centerVerticalPercentage = avatarMidPortraitY.toFloat() / binding.viewBackground.height,
                    ),
                )
            }
        })
    }

    /**
     * Example: willDelete true sets firstOption unselected and secondOption selected, and false
     * does the reverse.
     */
    private fun updateSelection(willDelete: Boolean) {
        binding.headerInclude.apply {
            firstOption.isSelected = !willDelete
            secondOption.isSelected = willDelete
        }
    }

    private fun applyWindowInsets() {
        // Applies the system bar insets to the top bar's top, left and right margins only.
        // Returning CONSUMED stops the insets from being passed further down.
        ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { view, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemInsets.top
                leftMargin = systemInsets.left
                rightMargin = systemInsets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupTransitions() {
        // Resumed once the avatar is ready and the view is about to draw.
        postponeEnterTransition()

        FragmentTransitionHelper.applySharedElementTransitions(this)

        observeLayoutForReveal()

        // The listener is attached only to the enter definition, so the reveal runs after the
        // enter transition and never after the return or exit transitions.
        val transitionListener = object : TransitionListenerAdapter() {

            override fun onTransitionEnd(transition: Transition) {
                startReveal()
            }
        }


        val staggeredTransition = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.StaggeredFadeFactory(
                binding.lblTitle,
                binding.lblMessage,
                binding.headerInclude.firstOption,
                binding.headerInclude.secondOption
            ),
            listener = transitionListener,
        )

        // Lists secondOption before firstOption, the reverse of the staggered order, and serves as
        // both the return and exit transition.
        val fadeAndEnterTransition = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeAndEnterFactory(
                binding.lblTitle,
                binding.lblMessage,
                binding.headerInclude.secondOption,
                binding.headerInclude.firstOption
            ),
        )

        FragmentTransitions.setupFragmentTransitions(
            fragment = this,
            enterDefinition = staggeredTransition,
            returnDefinition = fadeAndEnterTransition,
            exitDefinition = fadeAndEnterTransition,
        )
    }

    private fun scheduleStartTransition(view: View) {
        // Waits until the view is about to draw, so the shared-element transition starts with the
        // avatar already laid out and loaded.
        view.doOnPreDraw { startPostponedEnterTransition() }
    }
}
