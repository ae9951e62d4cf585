/*
 * Backs the Chromecast drawer menu's device list. On creation it loads the castable devices once
 * into state. When a device is selected, it asks the cast action to switch to that device on the
 * IO dispatcher. State changes go through reduce on the base view model, and event work runs in
 * coroutines started while visible. A successful switch is reported to analytics; a CastError is
 * only logged, and state stays as it was.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist

import com.newrelic.agent.android.instrumentation.Instrumented
import app.cast.model.CastError
import app.playback.actions.CastToDeviceAction
import app.playback.actions.CastableDevicesSource
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.chromecast.analytics.ChromecastAnalyticsEvent
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.NavigationIntent
import logging.logError2
import kotlinx.coroutines.withContext

@Instrumented
internal class ChromecastDrawerMenuDeviceListViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
    private val getCastableDevicesUseCase: CastableDevicesSource,
    private val setCastableDeviceUseCase: CastToDeviceAction
) : BaseViewModel<ChromecastDrawerMenuDeviceListState, DevicesListEvent, NavigationIntent>(ChromecastDrawerMenuDeviceListState()) {

    init {
        launch(dispatcherProvider.main()) {
            // The fetched list replaces castableDevices in one reduce, and the other fields are
            // copied over unchanged.
            val castableDevices = getCastableDevicesUseCase.execute()
            reduce {
                copy(
                    castableDevices = castableDevices
                )
            }
        }
    }

    override fun handleEvent(
        event: DevicesListEvent,
        currentState: ChromecastDrawerMenuDeviceListState
    ) {
        super.handleEvent(event, currentState)

        launchWhileVisible(
            context = dispatcherProvider.main(),
            jobPolicy = JobPolicy.ByEventType(event::class)
        ) {
            when (event) {
                is DevicesListEvent.DeviceSelected -> {
                    try {
                        withContext(dispatcherProvider.io()) {
                            setCastableDeviceUseCase.execute(
                                params = CastToDeviceAction.Params(event.castableDevice)
                            )
                        }
                        // This is reached only if execute returns without throwing, so no enabled
                        // event is sent for a failed switch.
                        analytics.onEvent(ChromecastAnalyticsEvent.ChromecastEnabledEvent)
                    } catch (e: CastError) {
                        // Only CastError is caught here; any other exception from execute is not
                        // handled in this block.
                        logError2(this@ChromecastDrawerMenuDeviceListViewModel, e) { "Unable to set cast device" }
                    }
                }
            }
        }
    }
}
