/*
 * Shows a confirmation screen for deleting a profile, with a title, a message, yes and no options,
 * and an avatar drawn in the persona's theme colours. Clicks go to a screen-scoped view model; its
 * state recolours the avatar and background, and its events become navigation calls. The enter
 * transition is postponed in onViewCreated and resumes after the avatar reports it has been
 * revealed and the root view is about to draw. When the enter animation ends, the background
 * reveal runs from a gradient origin measured at the first layout.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.ProfilesLayouts
import com.galratec.feature.profiles.ui.databinding.ProfilesDeleteProfileFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.ProfilesTransitions
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import configuration.ConfigurationChanges
import transition.ViewTransition
import transition.ViewTransitionListener
import viewbinding.viewBinding

class ProfilesDeleteProfileFragment : BaseFragment(ProfilesLayouts.profilesDeleteProfileFragment) {

    /**
     * Both lateinit properties must be assigned before onViewCreated runs, because it reads labels
     * and wires navigation directly; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var labels: Labels

    lateinit var navigation: ProfilesDeleteNavigation

    private val binding by viewBinding { ProfilesDeleteProfileFragmentBinding.bind(it) }
    private val viewModel by viewModels<ProfilesDeleteProfileViewModel>()

    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity; the
     * avatar transition helper is built around it.
     */
    private val profilesViewModel by activityViewModels<ProfilesViewModel>()
    /**
     * Lazy, so the helper is created on first use, after the fragment is attached, when
     * activityViewModels can resolve.
     */
    private val transitionController by lazy { createTransitionController() }

    private fun createTransitionController() =
        AvatarTransitionHelper(profilesViewModel)

    private fun revealBackground() {
        transitionController.startBackgroundTransition(binding.viewBackground)
    }

    private fun bindButtons() {
        binding.layoutButtons.run {
            btnNo.text = labels.getString(LabelKey.profilesDeleteProfileNo)
            btnNo.setAccessibilityRole(AccessibilityRole.Button)

            btnYes.text = labels.getString(LabelKey.profilesDeleteProfileYes)
            btnYes.setAccessibilityRole(AccessibilityRole.Button)

            // Clicks are taken on the option containers; the btn views get their text and
            // accessibility role above.
            optionNo.setOnClickListener {
                ViewInstrumentation.onClick(it)
                viewModel.onCancelDeleteClicked()
            }
            optionYes.setOnClickListener {
                ViewInstrumentation.onClick(it)
                viewModel.onConfirmDeleteClicked()
            }

            // Moving focus to an option marks it selected and clears the other, so one option
            // shows as selected after each focus change.
            optionNo.setOnFocusGainedListener { onKeepSelected() }
            optionYes.setOnFocusGainedListener { onDeleteSelected() }
        }
    }

    private fun onKeepSelected() {
        updateDeleteSelection(false)
    }

    private fun onDeleteSelected() {
        updateDeleteSelection(true)
    }

    /**
     * For example, willDelete = true selects optionYes and deselects optionNo; false does the
     * reverse.
     */
    private fun updateDeleteSelection(willDelete: Boolean) {
        binding.layoutButtons.run {
            optionNo.setSelected(!willDelete)
            optionYes.setSelected(willDelete)
        }
    }

    private fun applyWindowInsets() {
        // Pads the toolbar with top, left and right system-bar insets as margins; the bottom inset
        // is not applied.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The cast requires the toolbar's parent to supply MarginLayoutParams; any other type
            // throws ClassCastException.
            val params = v.layoutParams as ViewGroup.MarginLayoutParams

            params.topMargin = windowInsets.top
            params.leftMargin = windowInsets.left
            params.rightMargin = windowInsets.right

            v.layoutParams = params
            // Returning CONSUMED stops these insets from being dispatched to the toolbar's
            // children.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ConfigurationChanges.refresh(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the enter transition is postponed before the observers below deliver
        // state; updateGradientOrigin's requireView succeeds because the view already exists here.
        setupTransitions()

        applyWindowInsets()

        binding.toolbar.setOnBackClickListener {
            onBackClicked()
        }

        binding.lblTitle.text = labels.getString(LabelKey.profilesDeleteProfileTitle)

        binding.lblMessage.text = labels.getString(LabelKey.profilesDeleteProfileMessage)

        bindButtons()

        viewModel.state.observe(viewLifecycleOwner, ::handleState)
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun onBackClicked() {
        navigation.navigateBack()
    }

    private fun setupTransitions() {
        postponeEnterTransition()

        AvatarTransitions.setSharedElementTransition(this)

        updateGradientOrigin()

        val enterListener = object : ViewTransitionListener {
            override fun onTransitionEnd(transition: ViewTransition) {
                revealBackground()
            }
        }

        // The enter animation moves the title, then the message, No and Yes; when it finishes,
        // enterListener starts the background reveal.
        val enterAnimDeclaration = ProfilesTransitions.AnimDeclaration(
            ProfilesTransitions.EnterAnimation(
                binding.lblTitle,
                arrayOf<View>(binding.lblMessage, binding.layoutButtons.optionNo, binding.layoutButtons.optionYes)
            ),
            emptyArray(),
            enterListener
        )

        // The exit animation lists Yes before No, and the same declaration is reused as the
        // pop-enter animation.
        val exitAnimDeclaration = ProfilesTransitions.AnimDeclaration(
            ProfilesTransitions.ExitAnimation(
                binding.lblTitle,
                arrayOf<View>(binding.lblMessage, binding.layoutButtons.optionYes, binding.layoutButtons.optionNo)
            ),
            emptyArray()
        )

        ProfilesTransitions.applyTransitions(
            this,
            enterAnimDeclaration = enterAnimDeclaration,
            exitAnimDeclaration = exitAnimDeclaration,
            popEnterAnimDeclaration = exitAnimDeclaration
        )
    }

    private fun startAfterPreDraw(view: View) {
        view.doOnPreDraw { startPostponedEnterTransition() }
    }

    private fun updateGradientOrigin() {
        // One-shot listener that removes itself on the first layout, so the gradient origin is
        // computed once from the settled positions.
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
                view.removeOnLayoutChangeListener(this)

                // Circle centre in the avatar's parent coordinates, e.g. left 100 plus
                // circleCenterX 50 gives 150.
                val avatarViewX = binding.avatarView.left + binding.avatarView.circleCenterX
                val avatarViewY = binding.avatarView.top + binding.avatarView.circleCenterY

                // Stored as a fraction of the background size, e.g. 150 / 600 wide gives x = 0.25.
                transitionController.setGradientPosition(
                    binding.viewBackground,
                    GradientPosition(
                        avatarViewX.toFloat() / binding.viewBackground.width.toFloat(),
                        avatarViewY.toFloat() / binding.viewBackground.height.toFloat()
                    )
                )
            }
        })
    }

    /**
     * Each state emission resets the avatar colours and its reveal callback, so onAvatarRevealed
     * can run again on later emissions.
     */
    private fun handleState(state: ProfilesDeleteProfileState) {
        binding.avatarView.run {
            setAvatar(
                state.persona.theme.textColor,
                state.persona.theme.topTextColor,
                state.persona.theme.centerTextColor,
                state.persona.theme.bottomTextColor,
                state.persona.color
            ) { onAvatarRevealed() }

            setProgress(1F)
        }

        binding.viewBackground.setColor(
            state.persona.theme.backgroundColor
        )
    }

    /**
     * Navigate forwards all of its fields to navigation; Dismiss goes back, the same as the
     * toolbar back button.
     */
    private fun handleEvent(event: ProfilesDeleteProfileEvent) {
        when (event) {
            is ProfilesDeleteProfileEvent.Navigate -> navigation.navigate(
                event.profile,
                event.action,
                event.nameStrings,
                event.name,
                event.deeplinkNavigation
            )

            is ProfilesDeleteProfileEvent.Dismiss -> navigation.navigateBack()
        }
    }

    /**
     * Resumes the postponed enter transition on the root view's next pre-draw; if the avatar never
     * calls back, the enter transition is not started here.
     */
    private fun onAvatarRevealed() {
        startAfterPreDraw(requireView())
    }
}
