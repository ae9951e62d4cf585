/*
 * Shows a confirmation screen for deleting a profile. Clicks on the No and Yes buttons go to a
 * fragment-scoped view model, and its state and one-off events come back through LiveData observed
 * on the view lifecycle. setupTransitions postpones the enter transition, which starts only after
 * the first state has set the avatar and the view is about to draw. The background is bound once
 * the show transition reaches its listener. A Confirm event opens the deleted-profile destination,
 * while Dismiss events and the toolbar back button both navigate back.
 */
package com.dortano.feature.profiles.ui.createedit.delete

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import bindingdelegate.viewBinding
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.profiles.ui.BackgroundPresenter
import com.dortano.feature.profiles.ui.ProfilesContentTransitions
import com.dortano.feature.profiles.ui.ProfilesSharedElementTransition
import com.dortano.feature.profiles.ui.ProfilesViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.databinding.ProfilesDeleteProfileFragmentBinding
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import fragmentutils.reloadLayout
import javax.inject.Inject

public class ProfilesDeleteProfileFragment : Hilt_ProfilesDeleteProfileFragment(R.layout.profiles_delete_profile_fragment) {
    private val binding by viewBinding(ProfilesDeleteProfileFragmentBinding::bind)
    private val deleteViewModel by viewModels<ProfilesDeleteViewModel>()
    private val profilesViewModel by activityViewModels<ProfilesViewModel>()
    /**
     * Created lazily on first use, so the activity-scoped view model is only read once the
     * presenter is needed, in bindBackground or the gradient layout callback.
     */
    private val backgroundPresenter: BackgroundPresenter by lazy { createPresenter() }

    @Inject
    internal lateinit var labels: Labels

    @Inject
    internal lateinit var navigation: ProfilesDeleteNavigation

    private fun createPresenter(): BackgroundPresenter {
        return BackgroundPresenter(profilesViewModel)
    }

    private fun bindBackground() {
        backgroundPresenter.bind(binding.viewBackground)
    }

    private fun bindButtons() {
        binding.layoutButtons.apply {
            btnNo.setText(labels.get(LabelKeys.profilesDeleteNo))
            btnNo.setAccessibilityRole(AccessibilityRole.Button)
            btnYes.setText(labels.get(LabelKeys.profilesDeleteYes))
            btnYes.setAccessibilityRole(AccessibilityRole.Button)

            // Clicks go to the view model, while focus only toggles the selected look locally. The
            // two paths are independent, so focusing a button never triggers a delete.
            containerNo.setOnClickListener(::onNoClick)
            containerYes.setOnClickListener(::onYesClick)
            containerNo.setOnFocusedListener(::selectNoOption)
            containerYes.setOnFocusedListener(::selectYesOption)
        }
    }

    private fun selectNoOption() {
        setDeleteSelection(willDelete = false)
    }

    private fun selectYesOption() {
        setDeleteSelection(willDelete = true)
    }

    private fun onNoClick(view: View) {
        ViewInstrumentation.onClick(view)
        deleteViewModel.onNoClicked()
    }

    private fun onYesClick(view: View) {
        ViewInstrumentation.onClick(view)
        deleteViewModel.onYesClicked()
    }

    /**
     * Confirm passes the event's five values to navigation unchanged. Dismiss behaves like the
     * toolbar back button.
     */
    private fun handleEvent(event: ProfilesDeleteProfileEvent) {
        when (event) {
            is ProfilesDeleteProfileEvent.Confirm -> {
                navigation.navigateToProfileDeleted(
                    event.persona,
                    event.isSelectedProfile,
                    event.deletedProfileId,
                    event.activeProfileId,
                    event.deeplinkNavigation
                )
            }

            is ProfilesDeleteProfileEvent.Dismiss -> {
                navigation.navigateBack()
            }
        }
    }

    /**
     * Runs for every state emission. Each run sets the avatar again and registers another pre-draw
     * start for the postponed transition.
     */
    private fun handleState(state: ProfilesDeleteProfileState) {
        binding.profileAvatar.apply {
            setAvatar(state.profile.avatar, state.profile.name) {
                // requireView() is read inside the avatar callback, so the transition waits until
                // the avatar is set and then until the next pre-draw.
                startPostponedTransitionWhenReady(requireView())
            }

            setProgress(1F)
        }

        // The background colour follows the avatar colour, so both change together when the
        // profile changes.
        binding.viewBackground.setColor(state.profile.avatar.color)
    }

    private fun onBackClick() {
        navigation.navigateBack()
    }

    // The gradient is centred on the avatar, so its position is only set
    // once the view has been laid out.
    private fun updateGradientOnLayout() {
        val localView: View = requireView()
        localView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener first makes it run for one layout pass only, and later
                // layouts leave the gradient where it is.
                localView.removeOnLayoutChangeListener(this)

                // The avatar's left/top offsets are added to its internal circle centre to get
                // coordinates in the parent. For example, left 100 plus circleCenterX 60 gives
                // 160, and with a background 640 wide the x fraction is 160 / 640 = 0.25.
                val circleCenterX = binding.profileAvatar.left + binding.profileAvatar.circleCenterX
                val circleCenterY = binding.profileAvatar.top + binding.profileAvatar.circleCenterY

                backgroundPresenter.updateGradientPosition(
                    binding.viewBackground,
                    GradientPosition(
                        circleCenterX.toFloat() / binding.viewBackground.width,
                        circleCenterY.toFloat() / binding.viewBackground.height
                    )
                )
            }
        })
    }

    /**
     * Exactly one of the two containers ends up selected after either call.
     */
    private fun setDeleteSelection(willDelete: Boolean) {
        binding.layoutButtons.containerNo.isSelected = !willDelete
        binding.layoutButtons.containerYes.isSelected = willDelete
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar, ::onApplyWindowInsets)
    }

    private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the top value of these insets is used, applied as the toolbar's top margin.
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.l_2.h())

        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = statusBarInsets.top
            // Assigning the params back makes the changed margin take effect.
            view.layoutParams = this
        }

        // Returning CONSUMED stops these insets from being passed on to the toolbar's children.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupTransitions() {
        // Must run before the state observer in onViewCreated so that the avatar callback has a
        // postponed transition to start.
        postponeEnterTransition()

        ProfilesSharedElementTransition.setup(this)

        // Registers the gradient callback before any layout pass, so the first layout places the
        // gradient.
        updateGradientOnLayout()

        // The background is bound when the show transition notifies this listener
        val visibilityListener = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                this@ProfilesDeleteProfileFragment.bindBackground()
            }
        }
        val showTransition = ProfilesContentTransitions.TransitionSpec(
            ProfilesContentTransitions.ShowViews(
                binding.lblTitle,
                binding.lblDescription,
                binding.layoutButtons.containerNo,
                binding.layoutButtons.containerYes
            ),
            doOnEnd = visibilityListener
        )
        // The same spec serves both the bottom-sheet and back exits. It lists the views in reverse
        // order for Yes and No compared with showTransition.
        val hideTransition = ProfilesContentTransitions.TransitionSpec(
            ProfilesContentTransitions.HideViews(
                binding.lblTitle,
                binding.lblDescription,
                binding.layoutButtons.containerYes,
                binding.layoutButtons.containerNo
            )
        )

        ProfilesContentTransitions.setTransitions(
            this,
            showTransition = showTransition,
            bottomSheetTransition = hideTransition,
            backTransition = hideTransition
        )
    }

    private fun startPostponedTransitionWhenReady(view: View) {
        // The runnable fires once, just before the view's next draw, and then the listener removes
        // itself.
        OneShotPreDrawListener.add(
            view,
            Runnable {
                startPostponedEnterTransition()
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Called after super so the fragment handles the new configuration itself.
        reloadLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Transitions and insets are set up before the labels, buttons and observers, so the first
        // state emission finds the enter transition already postponed.
        setupTransitions()
        applyWindowInsets()

        binding.toolbar.setOnBackClickListener(::onBackClick)
        binding.lblTitle.text = labels.get(LabelKeys.profilesDeleteTitle)
        binding.lblDescription.text = labels.get(LabelKeys.profilesDeleteDescription)

        bindButtons()

        // Observing with viewLifecycleOwner ties both streams to the view, so the binding used in
        // the handlers is never touched after the view is destroyed.
        deleteViewModel.state.observe(viewLifecycleOwner, ::handleState)
        deleteViewModel.events.observe(viewLifecycleOwner, ::handleEvent)
    }
}
