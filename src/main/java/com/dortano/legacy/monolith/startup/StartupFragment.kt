/*
 * Runs the startup screen by turning StartupViewModel output into UI and navigation. onViewCreated
 * passes the back-stack flag to the view model, starts it, and observes its events and state on
 * the view lifecycle. State picks which of logo, spinner or unsupported-device text is visible and
 * whether the force-update dialog is shown. Events finish the activity with a result code, show
 * dialogs, start localisation setup, run partner sign-in, or navigate. Navigation maps each
 * NavigationDestination onto a StartupNavigation sent through the injected Navigator inside
 * lifecycleScope, and re-pairs localisation results with the latest destination.
 */
package com.dortano.legacy.monolith.startup

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.usecase.LaunchPartnerSignInUseCase
import com.dortano.feature.billing.usecase.BillingUseCase
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.feature.template.ui.models.Template
import com.dortano.legacy.monolith.R
import com.dortano.legacy.monolith.databinding.StartupFragmentBinding
import com.dortano.ui.arch.Navigator
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import di.Lazy
import dialogs.MessageDialog
import featureflags.FeatureFlags
import forceupdate.ForceUpdateDialog
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import localisationdialog.LocalisationServiceUnavailableDialog
import navigation.NavigationDestination
import viewbinding.viewBindingWithBinder

@AndroidEntryPoint
class StartupFragment : StartupBaseFragment(R.layout.startup_fragment) {
    private val binding by viewBindingWithBinder(StartupFragmentBinding::bind)

    /**
     * Scoped to this fragment, so the view model and its LiveData outlive view recreation and hand
     * the latest state back to new observers.
     */
    private val viewModel: StartupViewModel by viewModels()

    @Inject
    internal lateinit var startupIntentHandler: Lazy<StartupIntentHandler>

    @Inject
    internal lateinit var navigator: Navigator<StartupNavigation>

    @Inject
    internal lateinit var deviceInfo: Lazy<FeatureFlags>

    @Inject
    internal lateinit var labels: Lazy<Labels>

    @Inject
    internal lateinit var billingUseCase: Lazy<BillingUseCase>

    @Inject
    internal lateinit var launchPartnerSignInUseCase: Lazy<LaunchPartnerSignInUseCase>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the flag from the current back stack entry's saved state. It is null when there is
        // no entry or the key is absent, and it is set before start() so startup sees it.
        viewModel.setIsComingFromTemplate(
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.get<Boolean>("isComingFromTemplate"),
        )
        viewModel.start()

        // Observers bound to viewLifecycleOwner are removed when the view is destroyed and added
        // again on the next onViewCreated, so none pile up.
        viewModel.events.observe(viewLifecycleOwner) {
            handleEvents(it)
        }

        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    private fun handleEvents(event: StartupEvent) {
        when (event) {
            is StartupEvent.FinishWithFailure -> finishWithFailure()

            is StartupEvent.FinishWithOk -> finishWithOk()

            is StartupEvent.HandleDestination -> handleDestination(event.destination, event.isComingFromTemplate)

            is StartupEvent.LaunchPartnerSignIn -> {
                lifecycleScope.launch {
                    // The sign-in call restarts each time the view returns to STARTED until one
                    // completes, and is cancelled when it drops below, so a sign-in interrupted by
                    // backgrounding is retried on return.
                    var signInCompleted = false
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // Once a call has finished, later STARTED re-entries return at once
                        // instead of signing in again.
                        if (signInCompleted) return@repeatOnLifecycle
                        // If get() or signIn() gives null, handleSignInResult is skipped, yet the
                        // attempt still counts as completed below.
                        launchPartnerSignInUseCase.get()?.signIn()?.let { result ->
                            viewModel.handleSignInResult(result)
                        }
                        // Set only after signIn returns. A cancellation while suspended inside it
                        // leaves the flag false, which is what triggers the retry.
                        signInCompleted = true
                    }
                }
            }

            is StartupEvent.ShowLocalisationUnavailableDialog -> showLocalisationUnavailableDialog()
            is StartupEvent.ShowStartupFailedDialog -> showStartupFailedDialog()
            is StartupEvent.ShowTitleText -> showTitleText()
            is StartupEvent.StartLocalisationSetup -> startLocalisationSetup()
        }
    }

    private fun handleState(state: StartupState) {
        if (state.isForceUpdate) {
            // State can be delivered again, for example to a recreated view, and the tag lookup
            // keeps a second force-update dialog from being stacked.
            if (childFragmentManager.findFragmentByTag("ForceUpdateDialog") == null) {
                ForceUpdateDialog().show(
                    childFragmentManager,
                    "ForceUpdateDialog",
                )
            }
        } else {
            // When the flag is off, any shown force-update dialog is dismissed. The safe cast
            // gives null when none exists, so nothing happens then.
            val dialog = childFragmentManager.findFragmentByTag("ForceUpdateDialog") as? DialogFragment
            dialog?.dismiss()
        }

        // Each phase shows exactly one of the three views; see the show methods below.
        when (state.phase) {
            StartupState.Phase.Logo -> showStartupLogo()
            StartupState.Phase.Spinner -> showSpinner()
            StartupState.Phase.Unsupported -> showUnsupportedDevice()
        }
    }

    private fun showStartupFailedDialog() {
        // Labels are resolved when the dialog is built, so the texts are the current ones.
        val labels = this.labels.get()
        MessageDialog.show(
            title = labels[LabelKey.STARTUP_FAILURE_TITLE],
            content = labels[LabelKey.STARTUP_FAILURE_DESCRIPTION],
            target = this,
            fragmentManager = childFragmentManager,
            tag = StartupFailedDialogTag,
            primaryEvent = MessageDialog.Action(labels[LabelKey.APP_EXIT]) { exitApp() },
        )
    }

    /**
     * Ends the whole process with status 0 rather than finishing the activity; it is reached only
     * from the startup-failure dialog's action.
     */
    private fun exitApp(): Unit = exitProcess(0)

    private fun showLocalisationUnavailableDialog() {
        val dialog = LocalisationServiceUnavailableDialog()

        // The listener is registered before show so the dialog's result cannot arrive unheard.
        // Startup restarts only when the bundle reports key-dismissed as true; otherwise the
        // result is ignored.
        childFragmentManager.setFragmentResultListener(
            "request-localisation-service-unavailable",
            this,
        ) { _, bundle ->
            if (bundle.getBoolean("key-dismissed")) {
                viewModel.start()
            }
        }
        dialog.show(childFragmentManager, "localisationServiceUnavailableTag")
    }

    private fun handleDestination(destination: NavigationDestination, isComingFromTemplate: Boolean) {
        // navigator.navigate suspends, so each branch runs in the fragment's lifecycleScope. The
        // observer below is re-registered at once, without waiting for navigation.
        lifecycleScope.launch {
            when (destination) {
                is NavigationDestination.Home -> {
                    navigateToHomeAsync(isComingFromTemplate)
                }

                is NavigationDestination.Welcome -> {
                    navigateToWelcomeAsync()
                }

                is NavigationDestination.KidsPlayable -> {
                    navigateToKidsPlayableAsync(
                        destination.isKidsPlayableContent,
                        destination.abortIfFailover,
                        destination.deeplinkNavigation,
                        isComingFromTemplate,
                        destination.notification,
                    )
                }

                is NavigationDestination.FreeTierRoadblock -> {
                    navigateToFreeTierRoadblockAsync(destination)
                }

                is NavigationDestination.NoAccessRoadblock -> {
                    navigateToNoAccessAsync(destination)
                }

                is NavigationDestination.Content -> {
                    navigateToContentAsync(
                        destination.isKidsPlayableContent,
                        destination.abortIfFailover,
                        destination.deeplinkNavigation,
                    )
                }

                is NavigationDestination.ServiceUnavailable -> {
                    // Both service-unavailable variants carry a slug and a deeplink and go to the
                    // same template.
                    navigateToServiceUnavailableAsync(destination.slug, destination.deeplinkNavigation)
                }

                is NavigationDestination.ServiceUnavailableWithSlug -> {
                    navigateToServiceUnavailableAsync(destination.slug, destination.deeplinkNavigation)
                }

                is NavigationDestination.Onboarding -> {
                    navigateToOnboardingAsync(isComingFromTemplate)
                }

                is NavigationDestination.Finish -> {
                    // Ends the activity with the same code as finishWithFailure.
                    finishWithDismissed()
                }
            }
        }

        // Each localisation result is paired with the destination given to the latest call; the
        // result must be non-null or this throws.
        viewModel.localisationResult.removeObservers(viewLifecycleOwner)
        // removeObservers first leaves exactly one observer, so a localisation result is never
        // handled twice or with an older destination.
        viewModel.localisationResult.observe(viewLifecycleOwner) {
            // The handling of startup destination according to the result of localisation setup.
            viewModel.handleLocalisation(it!!, destination)
        }
    }

    private fun showTitleText() {
        // Fills the unsupported-device text; its visibility is controlled separately by
        // showUnsupportedDevice.
        binding.txtUnsupportedDevice.text = labels.get()[LabelKey.UNSUPPORTED_DEVICE_TITLE]
    }

    private fun startLocalisationSetup() {
        // Localisation setup needs the host activity, and requireActivity throws if the fragment
        // is detached.
        startupIntentHandler.get().start(requireActivity())
    }

    /**
     * The destination's slug is passed on as contentSlug, and the same happens for the no-access
     * and service-unavailable templates.
     */
    private suspend fun navigateToFreeTierRoadblockAsync(destination: NavigationDestination.FreeTierRoadblock) {
        navigator.navigate(
            StartupNavigation.Template(
                deeplinkNavigation = destination.deeplinkNavigation,
                template = Template.FreeTierRoadblock,
                contentSlug = destination.slug,
            ),
        )
    }

    private suspend fun navigateToHomeAsync(isComingFromTemplate: Boolean) {
        navigator.navigate(StartupNavigation.Home(isComingFromTemplate))
    }

    private suspend fun navigateToWelcomeAsync() {
        navigator.navigate(StartupNavigation.Welcome)
    }

    private suspend fun navigateToNoAccessAsync(destination: NavigationDestination.NoAccessRoadblock) {
        navigator.navigate(
            StartupNavigation.Template(
                deeplinkNavigation = destination.deeplinkNavigation,
                template = Template.NoAccessRoadblock,
                contentSlug = destination.slug,
            ),
        )
    }

    private suspend fun navigateToOnboardingAsync(isComingFromTemplate: Boolean) {
        navigator.navigate(StartupNavigation.Onboarding(isComingFromTemplate))
    }

    private suspend fun navigateToServiceUnavailableAsync(slug: String, deeplinkNavigation: DeeplinkNavigation?) {
        navigator.navigate(
            StartupNavigation.Template(
                deeplinkNavigation = deeplinkNavigation,
                template = Template.ServiceUnavailable,
                contentSlug = slug,
            ),
        )
    }

    /**
     * Forwards every flag, the optional deeplink and the optional notification unchanged into the
     * KidsPlayable route.
     */
    private suspend fun navigateToKidsPlayableAsync(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?,
        isComingFromTemplate: Boolean,
        notification: WhosWatchingNotification?,
    ) {
        navigator.navigate(
            StartupNavigation.KidsPlayable(
                deeplinkNavigation = deeplinkNavigation,
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                isComingFromTemplate = isComingFromTemplate,
                notification = notification,
            ),
        )
    }

    private suspend fun navigateToContentAsync(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?,
    ) {
        // Arguments are positional here, so their order must match the Content constructor's
        // parameters.
        navigator.navigate(
            StartupNavigation.Content(
                isKidsPlayableContent,
                abortIfFailover,
                deeplinkNavigation,
            ),
        )
    }

    private fun finishWithOk() {
        val activity = requireActivity()
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun finishWithFailure() {
        val activity = requireActivity()
        // RESULT_FIRST_USER marks a non-OK outcome; the caller cannot tell this from a dismissal,
        // which uses the same code.
        activity.setResult(Activity.RESULT_FIRST_USER)
        activity.finish()
    }

    private fun finishWithDismissed() {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_FIRST_USER)
        activity.finish()
    }

    private fun showStartupLogo() {
        // Logo only; the spinner and unsupported text are hidden so earlier phases leave nothing
        // behind.
        binding.apply {
            startupLogo.isVisible = true
            spinnerLoading.isVisible = false
            txtUnsupportedDevice.isVisible = false
        }
    }

    private fun showSpinner() {
        binding.apply {
            startupLogo.isVisible = false
            spinnerLoading.isVisible = true
            txtUnsupportedDevice.isVisible = false
        }
    }

    private fun showUnsupportedDevice() {
        binding.apply {
            startupLogo.isVisible = false
            spinnerLoading.isVisible = false
            txtUnsupportedDevice.isVisible = true
        }
    }

    companion object {
        /**
         * Tag under which the startup-failure dialog is added to childFragmentManager.
         */
        private const val StartupFailedDialogTag = "StartupFailedDialogTag"
    }
}
