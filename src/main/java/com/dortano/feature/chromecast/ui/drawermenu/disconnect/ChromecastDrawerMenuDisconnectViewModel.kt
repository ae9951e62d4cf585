/*
 * Backs the Chromecast drawer menu's disconnect section by loading the connected device name once
 * and mirroring the cast session's immersive idle screen flag into start-watching button
 * visibility. Both values reach ChromecastDrawerMenuDisconnectState through reduce on the main
 * dispatcher. Clicks arrive as DisconnectEvent values in handleEvent, which either clears the cast
 * session or sends the start-watching custom message, and logs an analytics event.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import app.cast.model.CastActionMessage
import feature.downloads.usecase.ObserveCastSessionUseCase
import feature.downloads.usecase.ClearCastSessionUseCase
import castusecase.GetCastDeviceNameUseCase
import castusecase.SendCastCustomMessageUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.chromecast.analytics.ChromecastAnalyticsEvent.ChromecastDisabledEvent
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.NavigationIntent
import idleanalytics.ImmersiveIdleAnalyticsEvents.ChromecastDisconnectEvent
import idleanalytics.ImmersiveIdleAnalyticsEvents.ChromecastStartWatchingAfterIdleScreenEvent
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

internal class ChromecastDrawerMenuDisconnectViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val getCastDeviceNameUseCase: GetCastDeviceNameUseCase,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val disconnectCastUseCase: ClearCastSessionUseCase,
    private val analytics: AnalyticsListener,
    private val sendCastCustomMessageUseCase: SendCastCustomMessageUseCase,
) : BaseViewModel<ChromecastDrawerMenuDisconnectState, DisconnectEvent, NavigationIntent>(
    initialState = ChromecastDrawerMenuDisconnectState()
) {

    init {
        launch(context = dispatcherProvider.main()) {
            // The name is read on the io dispatcher, and a null result becomes an empty string, so
            // deviceName in the state is never null.
            val deviceName = withContext(dispatcherProvider.io()) { getCastDeviceNameUseCase.execute().orEmpty() }
            reduce { copy(deviceName = deviceName) }
        }
        // The session subscription starts here, in parallel with the name lookup; neither waits
        // for the other.
        observeImmersiveIdleScreenButtonState()
    }

    private fun observeImmersiveIdleScreenButtonState() {
        // Sessions without an immersive idle screen state leave the button visibility unchanged.
        observeCastSessionUseCase()
            .mapNotNull { it.immersiveIdleScreenState?.shouldShowButton }
            .onEach { visible ->
                reduce { copy(startWatchingVisible = visible) }
            }
            .launchIn(context = dispatcherProvider.main())
    }

    override fun handleEvent(
        event: DisconnectEvent,
        currentState: ChromecastDrawerMenuDisconnectState,
    ) {
        super.handleEvent(event, currentState)
        // The job policy is keyed by the event's class, so DisconnectClick and StartWatchingClick
        // are handled as separate kinds of job.
        launchWhileVisible(context = dispatcherProvider.main(), jobPolicy = JobPolicy.PerEventType(event::class)) {
            when (event) {
                DisconnectEvent.DisconnectClick -> {
                    // The session is cleared before analytics, so if execute throws, no disconnect
                    // event is logged.
                    disconnectCastUseCase.execute()
                    // currentState is the state handed in with the event, so the analytics choice
                    // reflects the button as it was when clicked: shown gives
                    // ChromecastDisconnectEvent, hidden gives ChromecastDisabledEvent.
                    if (currentState.startWatchingVisible) {
                        analytics.onEvent(ChromecastDisconnectEvent)
                    } else {
                        analytics.onEvent(ChromecastDisabledEvent)
                    }
                }

                DisconnectEvent.StartWatchingClick -> {
                    // The analytics event is recorded before the message is sent, so it is logged
                    // even if sending fails.
                    analytics.onEvent(ChromecastStartWatchingAfterIdleScreenEvent)
                    sendCastCustomMessageUseCase.execute(
                        params = SendCastCustomMessageUseCase.Params(
                            message = CastActionMessage.ImmersiveIdleStartWatchingMessage,
                        ),
                    )
                }
            }
        }
    }
}
