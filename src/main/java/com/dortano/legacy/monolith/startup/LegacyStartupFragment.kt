/*
 * The fragment runs the app's startup screen: it turns the outcomes and UI state published by
 * LegacyStartupViewModel into activity results, dialogs, label text, view visibility and
 * navigation requests. onViewCreated initialises the view model, subscribes handleEvents and
 * handleState to its LiveData and registers a new-intent listener, which onDestroyView removes.
 * handleEvents routes each StartupOutcome, and Destination outcomes go through handleDestination,
 * which maps the DeeplinkDestination to a StartupNavigation. Navigation calls are suspend
 * functions, so they run in lifecycleScope coroutines. The force-update and startup-failed dialogs
 * are found in the child fragment manager by tag.
 */
package com.dortano.legacy.monolith.startup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galratec.feature.startup.ui.StartupNavigation
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.usecase.LaunchPartnerSignInUseCase
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.feature.template.ui.models.Template
import resources.R
import com.dortano.legacy.monolith.databinding.StartupFragmentBinding
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import deeplink.destination.DeeplinkDestination
import app.dialog.LocalisationUnavailableDialog
import app.features.FeatureFlags
import forceupdate.ForceUpdateDialog
import javax.inject.Inject
import javax.inject.Provider
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import ui.legacydialog.SimpleAlertDialogFragment
import app.ui.window.viewBinding

/**
 * From here, we'll determine the authentication state of the user
 * and decide what to do on startup based on the outcome.
 */
internal class LegacyStartupFragment : StartupFragmentBase(R.layout.startup_fragment) {

    /**
     * Labels are fetched through the Provider at each use rather than held. Like the other
     * lateinit fields, reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var labels: Provider<Labels>
    @Inject
    lateinit var featureFlags: Provider<FeatureFlags>
    /**
     * The provider's get() may return null; the StoreSignIn branch then skips the sign-in and
     * reports nothing.
     */
    @Inject
    lateinit var launchPartnerSignInUseCase: Provider<LaunchPartnerSignInUseCase>
    /**
     * Receives every StartupNavigation built here; handleNavigation is a suspend call, so every
     * caller runs inside lifecycleScope.launch.
     */
    @Inject
    lateinit var navigator: NavigationHandler<StartupNavigation>
    private val viewModel by viewModels<LegacyStartupViewModel>()
    private val binding by viewBinding(StartupFragmentBinding::bind)

    /**
     * The intent is stored on the activity before the view model re-dispatches initial navigation,
     * so the dispatch runs with the new intent in place. The isAdded guard is needed because
     * requireActivity throws when the fragment is detached.
     */
    private val newIntentListener = Consumer<Intent> { intent ->
        if (!isAdded) {
            return@Consumer
        }

        requireActivity().intent = intent
        viewModel.dispatchInitialNavigation()
    }

    /**
     * Reached only for BackToDeeplink; the caller receives RESULT_FIRST_USER, the same code
     * finishAsDismissed sets.
     */
    private fun finishAsCancelled() {
        requireActivity().apply {
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }
    }

    /**
     * Reached only for DeeplinkUserAuthenticated.
     */
    private fun finishAsDismissed() {
        requireActivity().apply {
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }
    }

    /**
     * Reached only for DeeplinkUserNotAuthenticated, which is the one outcome that returns
     * RESULT_OK to the caller.
     */
    private fun finishAsSuccess() {
        requireActivity().apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Maps a post-authentication destination to one navigator request and rebinds the localisation
     * observer to this destination. For example, KidsGarden calls navigateHome, which sends
     * StartupNavigation.OpenKids, and PrivacyAgreementNotice calls navigateSignIn.
     */
    private fun handleDestination(
        destination: DeeplinkDestination,
        isComingFromTemplate: Boolean,
    ) {
        // The coroutine belongs to the fragment's lifecycleScope, not the view's, so a view
        // recreation does not cancel it.
        lifecycleScope.launch {
            when (destination) {
                is DeeplinkDestination.Home -> navigateTemplateRoute(
                    isComingFromTemplate,
                    destination.deeplinkNavigation,
                )
                is DeeplinkDestination.KidsGarden -> navigateHome()
                is DeeplinkDestination.WhosWatching -> navigateWithOptions(
                    destination.isKidsPlayableContent,
                    destination.abortIfFailover,
                    destination.deeplinkNavigation,
                    isComingFromTemplate,
                    destination.notification,
                    destination.isComingFromAuthJourney,
                )
                is DeeplinkDestination.FreeTierRoadblock -> {
                    navigateFreeTierRoadblock(destination)
                }
                is DeeplinkDestination.NoAccessRoadblock -> {
                    navigateNoAccessRoadblock(destination)
                }
                is DeeplinkDestination.YourProfiles -> navigatePlayer(
                    destination.isKidsPlayableContent,
                    destination.abortIfFailover,
                    destination.deeplinkNavigation,
                )
                is DeeplinkDestination.ServiceUnavailable -> navigateWebView(
                    destination.slug,
                    destination.deeplinkNavigation,
                )
                is DeeplinkDestination.BackToDeeplink -> finishAsCancelled()
                is DeeplinkDestination.FixBillingRoadblock -> {
                    navigateFixBilling(
                        destination.slug,
                        destination.deeplinkNavigation,
                    )
                }
                is DeeplinkDestination.PrivacyAgreementNotice -> navigateSignIn(
                    isComingFromTemplate,
                )
            }
        }
        // Each Destination event replaces the observer tied to the view lifecycle. The
        // localisation change is resolved against the destination that was current when that
        // observer was added.
        viewModel.localisationEvent.removeObservers(viewLifecycleOwner)
        viewModel.localisationEvent.observe(viewLifecycleOwner) { localisationEvent ->
            viewModel.handleLocalisationChange(localisationEvent, destination)
        }
    }

    /**
     * Each outcome has exactly one reaction. The two deeplink outcomes finish the activity, and
     * the remaining outcomes either update the view, show a dialog or start navigation.
     */
    private fun handleEvents(event: StartupOutcome) {
        when (event) {
            is StartupOutcome.DeeplinkUserAuthenticated -> finishAsDismissed()
            is StartupOutcome.DeeplinkUserNotAuthenticated -> finishAsSuccess()
            is StartupOutcome.UserNotAuthenticated -> handleUserNotAuthenticated(
                event.deeplinkNavigation,
            )
            is StartupOutcome.DeviceUnsupported -> showUnsupportedDeviceText()
            is StartupOutcome.Error -> showStartupFailedDialog()
            is StartupOutcome.UnableToGetLocalisation -> showLocalisationUnavailable()
            is StartupOutcome.Destination -> handleDestination(
                event.postAuthenticationDestination,
                event.isComingFromTemplate,
            )
            is StartupOutcome.StoreSignIn -> {
                lifecycleScope.launch {
                    // Partner sign-in runs only while the view is at least STARTED. Leaving
                    // STARTED cancels it, and returning to STARTED runs it again until one
                    // completes. Both the provider and its result may be null, and in either case
                    // nothing is reported.
                    var signInCompleted = false
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        if (signInCompleted) return@repeatOnLifecycle
                        launchPartnerSignInUseCase.get()?.let { useCase ->
                            useCase.execute()?.let { partnerSignInResult ->
                                viewModel.handleSilentSignInResult(partnerSignInResult)
                            }
                        }
                        signInCompleted = true
                    }
                }
            }
        }
    }

    /**
     * Repeated state emissions are idempotent for the dialog. If forceUpdate is true twice in a
     * row, the tag lookup finds the first ForceUpdateDialog and no second one is shown. When the
     * flag is false, a dialog is dismissed only if it is still present.
     */
    private fun handleState(state: LegacyStartupState) {
        if (state.forceUpdate) {
            if (childFragmentManager.findFragmentByTag(FORCE_UPDATE_DIALOG_TAG) == null) {
                ForceUpdateDialog().show(childFragmentManager, FORCE_UPDATE_DIALOG_TAG)
            }
        } else {
            (childFragmentManager.findFragmentByTag(FORCE_UPDATE_DIALOG_TAG) as? DialogFragment)?.dismiss()
        }

        // HomeView maps to the splash, LoadingView to the spinner and ErrorView to the
        // unsupported-device text.
        when (state.showView) {
            LegacyStartupState.ShowView.HomeView -> showSplashState()
            LegacyStartupState.ShowView.LoadingView -> showSpinnerState()
            LegacyStartupState.ShowView.ErrorView -> showUnsupportedState()
        }
    }

    /**
     * This only sets the text. The text becomes visible when handleState receives ErrorView.
     */
    private fun showUnsupportedDeviceText() {
        binding.txtUnsupportedDevice.text = labels.get().getFormattedString(LabelStringIds.unsupportedDevice)
    }

    /**
     * Passes the deeplink navigation on to the authentication screen. The navigation is launched
     * because handleNavigation suspends.
     */
    private fun handleUserNotAuthenticated(
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        lifecycleScope.launch {
            navigator.handleNavigation(StartupNavigation.OpenAuthentication(deeplinkNavigation))
        }
    }

    /**
     * Used for FixBillingRoadblock. It opens the template screen with Template.FixBilling and the
     * destination's slug.
     */
    private suspend fun navigateFixBilling(slug: String, deeplinkNavigation: DeeplinkNavigation) {
        navigator.handleNavigation(
            StartupNavigation.OpenTemplateScreen(
                deeplinkNavigation,
                Template.FixBilling,
                slug,
            ),
        )
    }

    /**
     * Follows the same template-screen route as navigateFixBilling, using
     * Template.FreeTierRoadblock.
     */
    private suspend fun navigateFreeTierRoadblock(destination: DeeplinkDestination.FreeTierRoadblock) {
        navigator.handleNavigation(
            StartupNavigation.OpenTemplateScreen(
                destination.deeplinkNavigation,
                Template.FreeTierRoadblock,
                destination.slug,
            ),
        )
    }

    /**
     * Used for DeeplinkDestination.Home, despite the name. It sends OpenHome with the template
     * flag.
     */
    private suspend fun navigateTemplateRoute(
        isComingFromTemplate: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        navigator.handleNavigation(StartupNavigation.OpenHome(isComingFromTemplate, deeplinkNavigation))
    }

    /**
     * Used for KidsGarden and sends OpenKids, not OpenHome.
     */
    private suspend fun navigateHome() {
        navigator.handleNavigation(StartupNavigation.OpenKids)
    }

    /**
     * useBraviLor selects the screen. The BraviLor request carries no slug, and the
     * template-screen request carries the destination's slug.
     */
    private suspend fun navigateNoAccessRoadblock(destination: DeeplinkDestination.NoAccessRoadblock) {
        if (destination.useBraviLor) {
            navigator.handleNavigation(
                StartupNavigation.OpenBraviLorScreen(
                    destination.deeplinkNavigation,
                    Template.NoAccessRoadblock,
                ),
            )
        } else {
            navigator.handleNavigation(
                StartupNavigation.OpenTemplateScreen(
                    destination.deeplinkNavigation,
                    Template.NoAccessRoadblock,
                    destination.slug,
                ),
            )
        }
    }

    /**
     * Used for PrivacyAgreementNotice. It opens the notice screen, not a sign-in screen.
     */
    private suspend fun navigateSignIn(
        isComingFromTemplate: Boolean,
    ) {
        navigator.handleNavigation(StartupNavigation.PrivacyAgreementNoticeScreen(isComingFromTemplate))
    }

    /**
     * Used for ServiceUnavailable, passing the slug to the service-unavailable screen.
     */
    private suspend fun navigateWebView(slug: String, deeplinkNavigation: DeeplinkNavigation) {
        navigator.handleNavigation(
            StartupNavigation.OpenServiceUnavailableScreen(
                deeplinkNavigation,
                slug,
            ),
        )
    }

    /**
     * Used for WhosWatching. The arguments are reordered for OpenWhosWatching, with
     * deeplinkNavigation placed first, so keep the two lists aligned when editing.
     */
    private suspend fun navigateWithOptions(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        isComingFromTemplate: Boolean,
        notification: WhosWatchingNotification,
        isComingFromAuthJourney: Boolean,
    ) {
        navigator.handleNavigation(
            StartupNavigation.OpenWhosWatching(
                deeplinkNavigation,
                isKidsPlayableContent,
                abortIfFailover,
                isComingFromTemplate,
                notification,
                isComingFromAuthJourney,
            ),
        )
    }

    /**
     * Used for YourProfiles and sends OpenYourProfiles, not a player request.
     */
    private suspend fun navigatePlayer(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        navigator.handleNavigation(
            StartupNavigation.OpenYourProfiles(
                isKidsPlayableContent,
                abortIfFailover,
                deeplinkNavigation,
            ),
        )
    }

    /**
     * The dialog offers a single button, and that button ends the process through exitProcess(0).
     * There is no retry path from this dialog.
     */
    private fun showStartupFailedDialog() {
        labels.get().run {
            val title = getFormattedString(LabelStringIds.startupFailedTitle)
            val message = getFormattedString(LabelStringIds.startupFailedMessage)
            SimpleAlertDialogFragment.show(
                title = title,
                message = message,
                lifecycleOwner = this@LegacyStartupFragment,
                fragmentManager = childFragmentManager,
                tag = STARTUP_FAILED_DIALOG_TAG,
                positiveButton = SimpleAlertDialogFragment.LegacyDialogButton(
                    label = getFormattedString(LabelStringIds.exitButton),
                    callback = { exitProcess(0) },
                ),
            )
        }
    }

    /**
     * Only a result whose "key-dismissed" is true re-runs viewModel.initialise(). getBoolean
     * returns false when the key is absent, so such a result does nothing. The listener is tied to
     * this fragment's lifecycle.
     */
    private fun showLocalisationUnavailable() {
        LocalisationUnavailableDialog().apply {
            // The dialog's labels are set before show, so they are in place when the dialog is
            // created.
            labels = this@LegacyStartupFragment.labels.get()
            this@LegacyStartupFragment.childFragmentManager.setFragmentResultListener(
                "request-localisation-service-unavailable",
                this@LegacyStartupFragment,
            ) { _, result ->
                if (result.getBoolean("key-dismissed")) {
                    viewModel.initialise()
                }
            }
        }.show(childFragmentManager, LOCATION_SERVICE_UNAVAILABLE_DIALOG_TAG)
    }

    /**
     * Only the splash state touches background. The spinner and unsupported states leave it at
     * whatever visibility it last had.
     */
    private fun showSplashState() {
        binding.run {
            background.visibility = View.VISIBLE
            startupLogo.visibility = View.VISIBLE
            spinnerLoading.visibility = View.GONE
            txtUnsupportedDevice.visibility = View.GONE
        }
    }

    private fun showSpinnerState() {
        binding.run {
            startupLogo.visibility = View.GONE
            spinnerLoading.visibility = View.VISIBLE
            txtUnsupportedDevice.visibility = View.GONE
        }
    }

    private fun showUnsupportedState() {
        binding.run {
            startupLogo.visibility = View.GONE
            spinnerLoading.visibility = View.GONE
            txtUnsupportedDevice.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the listener added in onViewCreated, so each view creation pairs one add with one
     * remove. Without this, the activity would keep calling into a fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().removeOnNewIntentListener(newIntentListener)
    }

    /**
     * initialise runs before the observers attach. LiveData still delivers its latest value to a
     * new observer, so the outcome and state already published are handled as well.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialise()
        viewModel.startupEventsLiveData.observe(viewLifecycleOwner, ::handleEvents)
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, ::handleState)
        requireActivity().addOnNewIntentListener(newIntentListener)
    }

    private companion object {

        /**
         * The tags let handleState and the dialog helpers locate their dialogs in the child
         * fragment manager. Changing one would stop the duplicate check for that dialog from
         * finding it.
         */
        const val LOCATION_SERVICE_UNAVAILABLE_DIALOG_TAG = "localisationServiceUnavailableTag"

        const val STARTUP_FAILED_DIALOG_TAG = "StartupFailedDialogTag"

        const val FORCE_UPDATE_DIALOG_TAG = "ForceUpdateDialog"
    }
}
