/*
 * Backs the main screen by reacting to app-wide navigation actions, exposing loading and bootstrap
 * state, gating in-app message display and forwarding key events. Construction starts a collector
 * on the default dispatcher that runs for the lifetime of viewModelScope and handles two
 * navigation actions. Callers set `loadingState` through `setLoadingState`, and observers read it
 * through `loading`. `handleBrazeDisplay` combines the caller's request with the user flag and the
 * roadblock state before passing one boolean on.
 */
package com.dortano.legacy.monolith.main

import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.feature.localisation.usecase.ResetLocalisationChangeEventUseCase
import com.dortano.feature.mainnavigation.usecase.NavigationActionUseCase
import com.dortano.feature.profiles.currentpersona.usecase.ResetCurrentPersonaUseCase
import com.dortano.framework.brazekit.DisplayFlagListener
import com.dortano.player.repository.KeyboardRouteRepository
import app.braze.gate.DisplayStateHolder
import navigation.NavigationAction
import inappnotifications.NotificationController
import profiles.ProfilesNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Instrumented
class MainViewModel(
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val observeNavigationActionUseCase: NavigationActionUseCase,
    private val resetCurrentPersonaStateUseCase: ResetCurrentPersonaUseCase,
    private val observeBootstrapFinishedUseCase: ObserveFailoverCacheOnlyUseCase,
    private val localisationHandler: LocalisationHandler,
    private val resetLocalisationChangeEventUseCase: ResetLocalisationChangeEventUseCase,
    private val keyboardRouteRepository: KeyboardRouteRepository,
    private val setBrazeMessageDisplay: DisplayFlagListener,
    private val profilesNavigation: ProfilesNavigation,
    private val userVeldeTroFlaggedRepository: UserVeldeTroFlaggedRepository,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
) : ViewModel() {

    /**
     * Starts as false; as a StateFlow it does not re-emit when the same value is set twice in a
     * row.
     */
    private val loadingState = MutableStateFlow(false)
    val loading: LiveData<Boolean> = loadingState.asLiveData()

    /**
     * Built once during construction, so every collector shares the same flow object returned by
     * the use case.
     */
    val bootstrapFinished: Flow<Boolean> = createBootstrapFlow()

    init {
        observeNavigationAction()
    }

    private fun observeNavigationAction() {
        // Collection is cancelled when the ViewModel is cleared.
        viewModelScope.launch(dispatcherProvider.default()) {
            observeNavigationActionUseCase().collect { action ->
                when (action) {
                    // Hides the notification and resets the current persona before navigating, so
                    // profile selection starts without a persona set.
                    NavigationAction.NAVIGATE_TO_WHOS_WATCHING -> {
                        inAppNotificationEvents.hideNotification(true)
                        resetCurrentPersonaStateUseCase()
                        profilesNavigation.navigate()
                    }

                    // Clears the pending localisation change event first, then triggers the
                    // language change.
                    NavigationAction.NAVIGATE_TO_RESTART_SERVICES -> {
                        inAppNotificationEvents.hideNotification(true)
                        resetLocalisationChangeEventUseCase.execute()
                        localisationHandler.onLanguageChanged(true)
                    }

                    // Null actions are ignored.
                    null -> Unit
                }
            }
        }
    }

    fun createBootstrapFlow(): Flow<Boolean> = observeBootstrapFinishedUseCase()

    /**
     * Example: with `shouldDisplay` true, a flagged user and no roadblock shown, false is passed
     * on; with an unflagged user it stays true.
     */
    fun handleBrazeDisplay(shouldDisplay: Boolean) {
        viewModelScope.launch {
            val isPaywallUser = userVeldeTroFlaggedRepository.isUserFlagged()
            val isRoadblockDisplayed = roadblockDisplayCoordinator.isDisplayed()

            // Flagged users only get Braze messages while a roadblock is displayed
            setBrazeMessageDisplay.onDisplayFlagChanged(shouldDisplay && (!isPaywallUser || isRoadblockDisplayed))
        }
    }

    /**
     * Returns the repository's result for the event unchanged.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        return keyboardRouteRepository.onKeyIntercepted(event)
    }

    fun setLoadingState(isLoading: Boolean) {
        loadingState.value = isLoading
    }
}
