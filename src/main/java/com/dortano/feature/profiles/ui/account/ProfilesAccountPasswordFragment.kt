/*
 * Shows a password prompt for a profile account and reports back to the caller when the view model
 * says the section is unlocked. The view model drives the screen: its state fills the avatar,
 * title and subtitle, and its events close the screen, navigate elsewhere, or publish a fragment
 * result. The enter transition is postponed in onViewCreated and only started from handleState
 * once a state with an avatar arrives, so onViewCreated must call setupTransitions before anything
 * else. A text watcher ties the submit button's state to whether the field has text.
 */
package com.dortano.feature.profiles.ui.account

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.dortano.core.common.extensions.hasText
import com.dortano.feature.accessibility.ui.extensions.focus
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.feature.profiles.ui.ProfileMelvoVex
import com.dortano.feature.profiles.ui.ProfileMelvoVex.LabelTransitionTarget
import com.dortano.feature.profiles.ui.ProfileMelvoVex.TransitionConfig
import com.dortano.feature.profiles.ui.ProfileMelvoVex.TransitionGroup
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.databinding.ProfilesAccountPasswordFragmentBinding
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.KeyboardExtensions
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LabelsAccessibility
import configuration.ConfigurationHelper
import fragmentextensions.KeyboardBehavior.SoftInputMode
import fragmentextensions.setSoftInputMode
import fragmentextensions.viewBinding
import javax.inject.Inject
import profilesnavigation.ProfilesNavigation

@Suppress("TooManyFunctions")
class ProfilesAccountPasswordFragment : BaseFragment(R.layout.profiles_account_password_fragment) {

    private val binding by viewBinding(ProfilesAccountPasswordFragmentBinding::bind)

    private val viewModel by viewModels<ProfilesAccountPasswordViewModel>()

    @Inject
    lateinit var navigation: ProfilesNavigation

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var labelsAccessibility: LabelsAccessibility

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    /**
     * Calls super first, then hands the fragment to ConfigurationHelper.refresh after each
     * configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ConfigurationHelper.refresh(this)
    }

    /**
     * Focus moves to the section title on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        binding.lblSectionTitle.focus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTransitions()

        setSoftInputMode(SoftInputMode.AdjustResize)

        // Passes true and a callback that sends back handling to the view model, unlike the top
        // bar's back button, which closes through navigation directly.
        offlineNotificationManagerFactory.attach(viewLifecycleOwner, true) {
            viewModel.onBackClick()
        }

        binding.root.setOnClickListener {
            KeyboardExtensions.hideKeyboard(view)
        }

        bindLabels()
        // The editor listener below accepts both NEXT and DONE, so the field submits whichever
        // action the keyboard reports, and returns true to consume it.
        binding.edtAccountPassword.imeOptions = EditorInfo.IME_ACTION_DONE
        // Observers are registered before load() so that whatever load publishes is handled.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
        viewModel.events.observe(viewLifecycleOwner, ::handleEvents)
        binding.edtAccountPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                    viewModel.submitPassword(binding.edtAccountPassword.text.toString())
                    true
                }
                else -> false
            }
        }

        viewModel.load()

        // Starts as false because the field is empty; PasswordTextWatcher updates it from then on.
        binding.btnSubmit.setState(false)

        if (deviceType(context).isTablet) {
            binding.btnSubmit.modifier = Modifier.fillMaxWidth()
            binding.btnForgotPassword.modifier = Modifier.fillMaxWidth()
        }

        binding.topBar.setOnBackClickListener {
            navigation.close()
        }

        binding.btnForgotPassword.setOnClickListener {
            viewModel.onForgotPasswordClick()
        }

        binding.lblHelp.setOnClickListener {
            viewModel.onHelpClick()
        }

        binding.edtAccountPassword.addTextChangedListener(PasswordTextWatcher(binding))
    }

    /**
     * Keeps the binding so that each text change sets the submit button's state from hasText on
     * the new text, for example false again after the last character is deleted.
     */
    private class PasswordTextWatcher(
        private val binding: ProfilesAccountPasswordFragmentBinding
    ): TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            binding.btnSubmit.setState(text.hasText())
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * For Unlocked the keyboard is hidden and the result is set before closing, so the listener on
     * accountPasswordResultKey receives the unlocked section id under
     * profileSettingsSectionToUnlockIdKey.
     */
    private fun handleEvents(event: ProfilesAccountPasswordEvents) {
        when (event) {
            is ProfilesAccountPasswordEvents.Unlocked -> {
                view?.let { KeyboardExtensions.hideKeyboard(it) }
                setFragmentResult(
                    "accountPasswordResultKey",
                    bundleOf("profileSettingsSectionToUnlockIdKey" to event.sectionId)
                )
                navigation.close()
            }
            ProfilesAccountPasswordEvents.Dismiss -> navigation.close()

            is ProfilesAccountPasswordEvents.Navigate -> navigation.navigate(event.destination)
        }
    }

    /**
     * Every update here, including title, subtitle and the submit listener, sits inside the avatar
     * branch, so a state whose avatar is null changes nothing and does not start the postponed
     * transition.
     */
    private fun handleState(state: ProfileAccountPasswordState) {
        state.avatar?.let { avatar ->
            binding.avatarBackground.setColor(avatar.color)
            // profileAvatar is nullable in the binding, so this layout variant may not contain it;
            // the transition name is built from the persona id, which may be null, and the avatar.
            binding.profileAvatar?.let { avatarView ->
                avatarView.transitionName = ProfileTransitions.avatarTransitionName(state.persona?.id, avatar)
                avatarView.setAvatar(
                    avatar = avatar,
                    availableAvatars = state.persona?.availableAvatars
                )
                avatarView.setProgress(1f)
            }

            state.title?.let {
                binding.lblSectionTitle.text = it
                // The title's content description goes through labelsAccessibility.describe, while
                // the subtitle below reuses its raw text.
                binding.lblSectionTitle.contentDescription = labelsAccessibility.describe(it)
            }
            state.subtitle?.let {
                binding.lblSectionDescription.text = it
                binding.lblSectionDescription.contentDescription = it
            }
            // Set again on each state that has an avatar, replacing the previous listener; it
            // reads the field at click time.
            binding.btnSubmit.setOnClickListener {
                viewModel.submitPassword(binding.edtAccountPassword.text.toString())
            }

            // Safe to require here because the observer is bound to viewLifecycleOwner.
            val view = requireView()
            view.startTransitionWhenReady()
        }
    }

    /**
     * OneShotPreDrawListener runs the runner once, just before the next draw, then removes itself,
     * so the transition starts after the new state has been laid out.
     */
    private fun View.startTransitionWhenReady() {
        OneShotPreDrawListener.add(
            this,
            PostponedTransitionRunner(this, this@ProfilesAccountPasswordFragment)
        )
    }

    /**
     * Starts the fragment's postponed enter transition when run.
     */
    private class PostponedTransitionRunner(
        private val view: View,
        private val fragment: ProfilesAccountPasswordFragment
    ) : Runnable {
        override fun run() {
            fragment.startPostponedEnterTransition()
        }
    }

    /**
     * The root is excluded from accessibility and the title included, which keeps screen-reader
     * focus on the title set in onResume.
     */
    private fun bindLabels() {
        binding.root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.lblSectionTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.btnSubmit.text = labels[LabelKeys.accountPasswordSubmit]
        binding.btnSubmit.contentDescription = labelsAccessibility.accessibilityLabel(LabelKeys.accountPasswordSubmitAccessibility)
        binding.btnForgotPassword.text = labels[LabelKeys.accountPasswordForgot]
        // The forgot button uses its display key for the accessibility label, while submit uses a
        // separate accessibility key.
        binding.btnForgotPassword.contentDescription = labelsAccessibility.accessibilityLabel(LabelKeys.accountPasswordForgot)
        binding.lblHelp.text = labels[LabelKeys.accountPasswordHelp]
        // Derived from the text set on the line above, so this line must stay after it.
        binding.lblHelp.contentDescription = labelsAccessibility.describeText(binding.lblHelp.text)
        binding.lblPasswordHint.text = labels[LabelKeys.accountPasswordHintLabel]
        binding.edtAccountPasswordLayout.hint = labels[LabelKeys.accountPasswordFieldHint]
    }

    private fun setupTransitions() {
        // Must happen before the first frame; handleState later calls
        // startPostponedEnterTransition.
        postponeEnterTransition()

        // Applies ProfileTransitions with a value of 200L.
        ProfileTransitions.applyTransitions(this, 200L)

        // On enter, the top bar is the group root and the title is a label target with the
        // description and divider as its detail views.
        val enterConfig = TransitionConfig(
            group = TransitionGroup(
                rootView = binding.topBar,
                additionalViews = arrayOf()
            ),
            labels = arrayOf(
                LabelTransitionTarget(
                    titleView = binding.lblSectionTitle,
                    detailViews = arrayOf(
                        binding.lblSectionDescription,
                        binding.dividerView
                    )
                )
            )
        )
        // On close, the title, description and divider join the top bar's group as plain
        // additional views, and no label targets are given.
        val closeConfig = TransitionConfig(
            group = TransitionGroup(
                rootView = binding.topBar,
                additionalViews = arrayOf(
                    binding.lblSectionTitle,
                    binding.lblSectionDescription,
                    binding.dividerView
                )
            ),
            labels = arrayOf()
        )

        // The close configuration is passed for both of the last two transition slots.
        ProfileMelvoVex.apply(
            this,
            false,
            false,
            enterConfig,
            closeConfig,
            closeConfig
        )
    }
}
