/*
 * Bootstrap step that reads advertising information from an AdvertisingIdProvider and the
 * tracking-consent use case, then stores it through three setter use cases. It declares that it
 * runs after AppSettingsBootstrapTask. run starts the work in a coroutine on the main dispatcher
 * and returns Success straight away, without waiting for it. Inside that coroutine, the ID,
 * limited-tracking flag and ID type are read first, then applied in that order, inside a trace
 * section and a startup metric.
 */
package com.dortano.feature.bootstrap.tasks

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.bootstrap.AppSettingsBootstrapTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.advertising.usecase.SetAdvertisingIdTypeUseCase
import com.dortano.feature.advertising.usecase.SetAdvertisingIdUseCase
import com.dortano.feature.advertising.usecase.SetLimitedAdTrackingEnabledUseCase
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase
import advertising.prefs.AdvertisingIdProvider
import app.analytics.AnalyticsEvent.StartupEvent
import app.login.AuthState
import app.login.Success
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import logging.Log2
import tracing.TraceSections
import tracking2.TrackingController
import tracking2.TrackingController.TrackingStatus

@Instrumented
class AdvertisingClientTask(
  private val scope: CoroutineScope,
  private val dispatcherProvider: DispatcherProvider,
  private val setAdvertisingIdUseCase: SetAdvertisingIdUseCase,
  private val setLimitedAdTrackingEnabledUseCase: SetLimitedAdTrackingEnabledUseCase,
  private val setAdvertisingIdTypeUseCase: SetAdvertisingIdTypeUseCase,
  private val advertisingInfoProvider: AdvertisingIdProvider,
  private val isTargetedAdvertisingLimitedUseCase: IsTrackingConsentUseCase,
  private val metricTracker: TrackingController,
  private val initializerTaskExecutor: InitializerTaskExecutor,
) : BootstrapTask {

  override val dependencies: List<KClass<AppSettingsBootstrapTask>> = listOf(AppSettingsBootstrapTask::class)

  /**
   * Hands this task and Success to the initializer executor, which decides how run gets called.
   */
  override suspend fun execute(): AuthState = initializerTaskExecutor.initialize(this, Success)

  /**
   * Returns Success even if the launched work later fails.
   */
  override suspend fun run(): AuthState {
    initialiseAdvertisingClient()
    return Success
  }

  /**
   * Loads the advertising info in the background and applies it,
   * traced as a single async section.
   */
  private fun initialiseAdvertisingClient() {
    scope.launch(dispatcherProvider.main()) {
      val traceName = "BootstrapTask: AdvertisingClient"
      // The end call in the finally block must use the same name and cookie 0 to close this
      // section.
      TraceSections.beginAsyncSection(traceName, 0)
      try {
        metricTracker.startTracking(StartupEvent.AdvertisingStep)
        val advertisingId = advertisingInfoProvider.fetchAdvertisingId()
        // The flag is true if either source says true, for example false and true gives true. The
        // consent use case is not called when the first check already returns true.
        val limitedAdTracking = advertisingInfoProvider.isTrackingEnabled() || isTargetedAdvertisingLimitedUseCase.execute()
        // A null type is stored as an empty string.
        val advertisingIdType = advertisingInfoProvider.getAdvertisingId().orEmpty()

        updateAdvertisingId(advertisingId)
        setLimitedAdTracking(limitedAdTracking)
        setAdvertisingIdType(advertisingIdType)
        // Only reached when every step above succeeded. If a step throws, the metric is never
        // marked finished, but the trace section still closes.
        metricTracker.stopTracking(StartupEvent.AdvertisingStep, TrackingStatus.Finished)
      } finally {
        TraceSections.endAsyncSection(traceName, 0)
      }
    }
  }

  private suspend fun updateAdvertisingId(advertisingId: String?) {
    // A null ID skips the update, so any previously stored ID stays as it is.
    if (advertisingId != null) {
      try {
        setAdvertisingIdUseCase
          .execute(SetAdvertisingIdUseCase.Params(advertisingId))
      } catch (e: Throwable) {
        // Rethrows if the coroutine was cancelled, so cancellation is not logged as an error.
        // Other failures are logged, and the flag and type are still applied.
        currentCoroutineContext().ensureActive()
        Log2.error(e)
      }
    }
  }

  private suspend fun setLimitedAdTracking(limitedAdTracking: Boolean) {
    setLimitedAdTrackingEnabledUseCase
      .execute(SetLimitedAdTrackingEnabledUseCase.Params(limitedAdTracking))
  }

  private suspend fun setAdvertisingIdType(advertisingIdType: String) {
    setAdvertisingIdTypeUseCase.execute(SetAdvertisingIdTypeUseCase.Params(advertisingIdType))
  }
}
