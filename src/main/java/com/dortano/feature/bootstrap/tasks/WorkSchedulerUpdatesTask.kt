/*
 * Runs a startup bootstrap task that asks several work schedulers to schedule their background
 * jobs concurrently on the main dispatcher, then reports Success. execute passes this task and
 * Success to InitializerTaskExecutor, and run does the work. run opens a trace section, starts one
 * async job per scheduler in its own scope, waits for all of them, and closes the trace in a
 * finally block. Menu, audio and subtitles, public profile and app logo scheduling are each
 * wrapped in start and stop tracking of a startup metric. A feature flag decides whether menu and
 * logo scheduling join the batch.
 */
package com.dortano.feature.bootstrap.tasks

import app.analytics.AnalyticsEvent.StartupEvent
import androidx.tracing.Trace
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.core.menu.worker.UpdateMenuWorkScheduler as MenuWorkScheduler
import com.dortano.feature.account.worker.UpdatePublicProfileScheduler as PublicProfileWorkScheduler
import com.dortano.feature.applogo.worker.UpdateAppLogoWorkScheduler as AppLogoWorkScheduler
import com.dortano.feature.audiosubtitles.worker.UpdateAudioAndSubtitlesWorkScheduler as AudioSubtitlesWorkScheduler
import com.dortano.feature.bootstrap.worker.ProfileVerifierSchedulable
import com.dortano.feature.browse.BrowseCleanupSchedulable
import com.dortano.feature.browse.DatabaseCleanupScheduler
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.login.AuthState
import app.login.Success
import tracking2.TrackingController
import tracking2.TrackingController.TrackingStatus

@Instrumented
internal class WorkSchedulerUpdatesTask(
  private val dispatcherProvider: DispatcherProvider,
  private val updateMenuWorkScheduler: MenuWorkScheduler,
  private val updatePublicProfileWorkScheduler: PublicProfileWorkScheduler,
  private val updateAudioAndSubtitlesWorkScheduler: AudioSubtitlesWorkScheduler,
  private val updateAppLogoWorkScheduler: AppLogoWorkScheduler,
  private val browseDatabaseCleanupWorkScheduler: BrowseCleanupSchedulable,
  private val verticalVideoDatabaseCleanupWorkScheduler: DatabaseCleanupScheduler,
  private val metricTracker: TrackingController,
  private val initializerTaskExecutor: InitializerTaskExecutor,
  private val featureFlags: FeatureFlags,
  private val profileVerifierWorkScheduler: ProfileVerifierSchedulable,
) : BootstrapTask {

  /**
   * Lists LocalisationTask as the only task this one depends on.
   */
  override val dependencies: List<KClass<out BootstrapTask>> = listOf(LocalisationTask::class)

  override suspend fun execute(): AuthState {
    return initializerTaskExecutor.execute(this, Success)
  }

  override suspend fun run(): AuthState {
    return withContext(dispatcherProvider.main()) {
      // The same section name and cookie 0 are passed to endAsyncSection so the two calls pair up,
      // and the finally block closes the section even if a scheduler throws.
      Trace.beginAsyncSection("BootstrapTask: WorkSchedulerUpdates", 0)
      // awaitAll rethrows the first failure among these jobs; because they are children of the
      // withContext scope, that failure also cancels the others and propagates out of run. With
      // the flag off there are seven jobs, and with it on there are five.
      try {
        (
          listOf(
            async { doPublicProfileUpdate() },
            async { doAudioSubtitlesUpdate() },
            async { browseDatabaseCleanupWorkScheduler.schedule() },
            async { profileVerifierWorkScheduler.schedule() },
            async { verticalVideoDatabaseCleanupWorkScheduler.scheduleCleanup() },
          ) + getBootstrapResourcesFetchList(this)
          ).awaitAll()
      } finally {
        Trace.endAsyncSection("BootstrapTask: WorkSchedulerUpdates", 0)
      }
      // This is reached only when every scheduled job completes without throwing.
      Success
    }
  }

  // Menu and app logo updates are left out while the bootstrap service flag is on.
  private fun getBootstrapResourcesFetchList(coroutineScope: CoroutineScope): List<Deferred<Unit>> {
    return if (featureFlags.isEnabled(FeatureFlag.BootstrapService)) {
      listOf()
    } else {
      listOf(
        coroutineScope.async {
          doMenuUpdate()
        },
        coroutineScope.async {
          doAppLogoUpdate()
        },
      )
    }
  }

  private suspend fun doAppLogoUpdate() {
    metricTracker.startTracking(StartupEvent.AppLogosStep)
    // stopTracking runs only if schedule returns normally; if schedule throws, the step is left
    // started with no Finished status. The other three tracked helpers follow the same pattern.
    updateAppLogoWorkScheduler.schedule()
    metricTracker.stopTracking(StartupEvent.AppLogosStep, TrackingStatus.Finished)
  }

  private suspend fun doAudioSubtitlesUpdate() {
    metricTracker.startTracking(StartupEvent.AudioSubtitlesStep)
    updateAudioAndSubtitlesWorkScheduler.schedule()
    metricTracker.stopTracking(StartupEvent.AudioSubtitlesStep, TrackingStatus.Finished)
  }

  private suspend fun doMenuUpdate() {
    metricTracker.startTracking(StartupEvent.MenuStep)
    // This helper runs only while the BootstrapService flag is off.
    updateMenuWorkScheduler.schedule()
    metricTracker.stopTracking(StartupEvent.MenuStep, TrackingStatus.Finished)
  }

  private suspend fun doPublicProfileUpdate() {
    metricTracker.startTracking(StartupEvent.PublicProfileStep)
    updatePublicProfileWorkScheduler.schedule()
    metricTracker.stopTracking(StartupEvent.PublicProfileStep, TrackingStatus.Finished)
  }
}
