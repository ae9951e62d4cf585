/*
 * Shows a password prompt for a profile and turns the view model's state and navigation events
 * into screen updates. onViewCreated sets everything up: it postpones the enter transition, binds
 * the static labels, observes the view model's state and events with the view lifecycle, and wires
 * the listeners. handleState fills in the avatar and titles and then releases the postponed
 * transition. The password reaches the view model from the confirm button or the keyboard action.
 * A successful result is published as a fragment result before the screen closes.
 */
package com.galratec.feature.profiles.ui.legacy.account

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.ui.window.WindowSoftInputModeObserver
import app.ui.window.observeSoftInputMode
import app.ui.window.viewBinding
import resources.R
import com.galratec.feature.profiles.ui.databinding.ProfilesAccountPasswordFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.sendFocusEvent
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelResolver
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import fragment.transitions.clearTransitions
import javax.inject.Inject
import velsavel.PersonaFocusCallback

/**
 * Asks for the account password before unlocking a profile settings section.
 */
@AndroidEntryPoint
class AccountPasswordFragment : ProfileAccountFragmentBase(R.layout.profiles_account_password_fragment) {

    /**
     * Supplies the accessibility variants of labels, which are used for content descriptions while
     * `labels` supplies the visible text.
     */
    @Inject
    internal lateinit var labelsAccessibility: LabelResolver

    /**
     * Creates an offline notice tied to the view lifecycle, whose retry action leads to
     * handleGoToDownloads.
     */
    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    private val binding by viewBinding(ProfilesAccountPasswordFragmentBinding::bind)
    /**
     * Scoped to this fragment, so state survives configuration changes but not removal of the
     * fragment.
     */
    private val viewModel: ProfilesAccountPasswordViewModel by viewModels()

    /**
     * Used both to close this screen and to hand focus to a persona.
     */
    @Inject
    lateinit var navigation: PersonaFocusCallback

    @Inject
    lateinit var labels: Labels

    private fun bindLabels(binding: ProfilesAccountPasswordFragmentBinding) {
        // Only the section title is marked important for accessibility, which makes it the node
        // that onResume focuses.
        binding.root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.lblSectionTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.primaryButton.setText(labels.getFormattedString(LabelStringIds.profilesAccountPasswordConfirm))
        binding.primaryButton.setContentDescription(
            labelsAccessibility.resolveResId(LabelStringIds.buttonConfirmAccessibility))
        binding.secondaryButton.setText(labels.getFormattedString(LabelStringIds.profilesAccountPasswordCancel))
        binding.secondaryButton.setContentDescription(
            labelsAccessibility.resolveResId(LabelStringIds.profilesAccountPasswordCancel))
        binding.titleText.text = labels.getFormattedString(LabelStringIds.profilesAccountPasswordForgotPassword)
        // Built from the text set on the line above, so the two lines must stay in this order.
        binding.titleText.contentDescription = labelsAccessibility.appendSecondarySuffixToChars(
            binding.titleText.text
        )
        binding.labelText.text = labels.getFormattedString(LabelStringIds.profilesAccountPasswordDescription)
        binding.nameInputLayout.hint = labels.getFormattedString(LabelStringIds.profilesAccountPasswordHint)
    }

    /**
     * Runs on every state emission. Until a state has an avatar, nothing is bound, no click
     * listener is set and the postponed enter transition is never started.
     */
    private fun handleState(state: ProfileAccountPasswordState) {
        val avatar = state.avatar ?: return

        binding.gradientBackground.setColor(avatar.ambientColor)

        state.avatar?.let {
            // avatarView is nullable in the binding, so the whole block is skipped when the layout
            // has no avatar view.
            binding.avatarView?.let { avatarView ->
                avatarView.transitionName = FragmentTransitionHelper.avatarTransitionName(
                    personaId = state.persona?.id,
                    avatar = avatar
                )
                avatarView.bindProfile(
                    it.resourceId,
                    it.imageUrl,
                    it.dominantColor,
                    it.secondaryColor,
                    profileType = state.persona?.type?.name
                )
                avatarView.setProgress(1F)
            }
        }

        state.labelTitle?.let {
            binding.lblSectionTitle.text = it
            binding.lblSectionTitle.contentDescription = labelsAccessibility.appendSuffix(it)
        }

        state.labelSubtitle?.let {
            binding.subtitleText.text = it
            binding.subtitleText.contentDescription = it
        }

        // Replaced on each emission, so only one listener is ever active.
        binding.primaryButton.setOnClickListener {
            onPasswordSubmit()
        }

        // Called for every state; the enter transition starts at the next pre-draw, after the
        // views have been filled.
        deferTransition(requireView())
    }

    private fun onPasswordSubmit() {
        // Reads the field at the moment of the call and sends the raw text, whether the call comes
        // from the button or the keyboard action.
        viewModel.onConfirmButtonClick(binding.edtAccountPassword.text.toString())
    }

    private fun onOfflineRetry() {
        viewModel.handleGoToDownloads()
    }

    private fun hideKeyboardOnClick(view: View) {
        view.hideKeyboard()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Next and Done both submit and consume the action. Any other action returns false, so the
        // editor keeps its default handling.
        when (actionId) {
            EditorInfo.IME_ACTION_NEXT,
            EditorInfo.IME_ACTION_DONE -> {
                onPasswordSubmit()
                return true
            }
        }
        return false
    }

    private fun onBackClick() {
        navigation.close()
    }

    private fun onSecondaryClick() {
        viewModel.onCancel()
    }

    private fun onOfflineNoticeClick(view: View) {
        viewModel.onForgotPassword()
    }

    private fun setupTransitions() {
        // postpone the enter transition and set up the shared element transition
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(
            fragment = this,
            delay = 200
        )
        // On enter, the top bar fades as one unit while the title, subtitle and section container
        // fade in turn.
        val enterTransitions = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(
                binding.topBar
            ),
            FragmentTransitions.StaggeredFadeFactory(
                binding.lblSectionTitle,
                binding.subtitleText,
                binding.sectionContainer
            )
        )
        // One definition serves both exit and reenter, with all four views fading together.
        val exitTransitions = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(
                binding.topBar,
                binding.lblSectionTitle,
                binding.subtitleText,
                binding.sectionContainer
            )
        )
        FragmentTransitions.setupFragmentTransitions(
            fragment = this,
            enterDefinition = enterTransitions,
            exitDefinition = exitTransitions,
            reenterDefinition = exitTransitions
        )
    }

    private fun deferTransition(view: View) {
        view.doOnPreDraw { startPostponedEnterTransition() }
    }

    private fun handleEvents(event: ProfileNavigationEvent) {
        when (event) {
            is ProfileNavigationEvent.NavigateToProfileEdit -> {
                view?.hideKeyboard()
                // The section id is published under this key before closing, so the listener on
                // the other side receives it as the screen goes away.
                setFragmentResult(
                    "accountPasswordResultKey",
                    bundleOf(
                        "profileSettingsSectionToUnlockIdKey" to event.profileSettingsSectionToUnlockId
                    )
                )
                navigation.close()
            }

            ProfileNavigationEvent.NavigateBack -> {
                navigation.close()
            }

            is ProfileNavigationEvent.NavigateToWhosWatching -> {
                navigation.focusOnPersona(event.persona)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Drops the configured transitions once the configuration changes.
        clearTransitions()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is announced again when the user returns to this
        // screen.
        binding.lblSectionTitle.sendFocusEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTransitions()

        // Lets the keyboard resize the window so the field and buttons stay reachable.
        observeSoftInputMode(WindowSoftInputModeObserver.SoftInputMode.AdjustResize)

        offlineNotificationManagerFactory.create(
            viewLifecycleOwner,
            true
        ) { onOfflineRetry() }

        // Tapping the background hides the keyboard, using the root view passed to onViewCreated.
        binding.root.setOnClickListener { hideKeyboardOnClick(view) }

        bindLabels(binding)

        // Handle keyboard done
        binding.edtAccountPassword.imeOptions = EditorInfo.IME_ACTION_DONE

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // not added twice when it is recreated.
        viewModel.getState().observe(viewLifecycleOwner, ::handleState)
        viewModel.getEvents().observe(viewLifecycleOwner, ::handleEvents)

        binding.edtAccountPassword.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }

        viewModel.onBackClick()

        // Starts at false because the field is empty; the text watcher below updates it
        // afterwards.
        binding.primaryButton.setState(false)

        // On tablets, both buttons stretch to the full width.
        if (getDeviceType(requireContext()).isTablet()) {
            binding.primaryButton.modifier = Modifier.fillMaxWidth()
            binding.secondaryButton.modifier = Modifier.fillMaxWidth()
        }

        binding.topBar.setOnBackClickListener { onBackClick() }
        binding.secondaryButton.setOnClickListener { onSecondaryClick() }

        // titleText shows the forgot-password label; tapping it calls the view model's
        // onForgotPassword.
        binding.titleText.setOnClickListener {
            onOfflineNoticeClick(it)
        }

        binding.edtAccountPassword.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Not needed
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // For example, typing "a" passes true, and deleting that last character leaves
                    // s empty, so false is passed again.
                    binding.primaryButton.setState(s.isNotNullOrEmpty())
                }

                override fun afterTextChanged(s: Editable?) {
                    // Not needed
                }
            }
        )
    }
}
