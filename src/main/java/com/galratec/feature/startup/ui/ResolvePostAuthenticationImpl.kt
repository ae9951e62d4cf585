/*
 * Runs the steps that follow authentication and returns where startup should go next. resolve
 * first syncs the roadblock state, then launches mParticle initialization on the IO dispatcher
 * with start and stop tracking around it, and then checks for pending transactions. It copies
 * BootstrapData into the use case's Params and asks GetStartupDestinationUseCase for the
 * destination. Only after that lookup does it close the post-authentication trace and open the
 * browse one. An exception in any awaited step ends resolve before the later steps run.
 */
package com.galratec.feature.startup.ui

import app.analytics.AnalyticsEvent
import com.galratec.feature.veldetro.usecase.VeldeTroRoadblockUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.billing.ui.PendingTransactionsEmitter
import com.dortano.feature.postauthentication.usecase.GetStartupDestinationUseCase
import com.dortano.framework.mparticle.initializer.MParticleStartupInitializer
import deeplink.destination.DeeplinkDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracking2.TrackingController

/**
 * The injected scope, not the caller's coroutine, owns the mParticle job, so that job lives as
 * long as that scope does, even if the caller of resolve is cancelled.
 */
@Instrumented
internal class ResolvePostAuthenticationImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val syncVeldeTroStateUseCase: VeldeTroRoadblockUseCase,
    private val metricTracker: TrackingController,
    private val mParticleStartupInitializer: MParticleStartupInitializer,
    private val pendingTransactionsNotificationsEmitter: PendingTransactionsEmitter,
    private val getStartupDestinationUseCase: GetStartupDestinationUseCase,
) : PostAuthenticationResolver {

    override suspend fun resolve(data: BootstrapData): DeeplinkDestination {
        // If this call throws, resolve throws and none of the steps below run, including the
        // mParticle launch.
        syncVeldeTroStateUseCase()
        // mParticle is started in the background; the step is tracked as a startup metric.
        scope.launch(dispatcherProvider.io()) {
            // The launched work is not awaited: resolve can return, and navigation can proceed,
            // before mParticle finishes initializing.
            metricTracker.startTracking(AnalyticsEvent.StartupEvent.MParticleStep)

            // If initialize throws, stopTracking below is skipped, so the step never gets a
            // Finished status.
            mParticleStartupInitializer.initialize()

            metricTracker.stopTracking(
                trackingMarker = AnalyticsEvent.StartupEvent.MParticleStep,
                status = TrackingController.TrackingStatus.Finished,
            )
        }
        // Runs on the caller's coroutine straight after the launch, without waiting for mParticle.
        pendingTransactionsNotificationsEmitter.checkForPendingTransactions()
        // Each field comes straight from BootstrapData; only isFromPostDeeplinkProcessing is
        // renamed, to wasFromDeeplink.
        val params = GetStartupDestinationUseCase.Params(
            abortIfFailover = data.abortIfFailover,
            shouldGoToDownloads = data.shouldGoToDownloads,
            isComingFromAuthJourney = data.isComingFromAuthJourney,
            isComingFromServiceUnavailable = data.isComingFromServiceUnavailable,
            isComingFromSignUpJourney = data.isComingFromSignUpJourney,
            isKidsPlayableContent = data.isKidsPlayableContent,
            wasFromDeeplink = data.isFromPostDeeplinkProcessing,
            deeplinkNavigation = data.deeplinkNavigation,
            hasCallingActivity = data.hasCallingActivity,
        )
        val result = getStartupDestinationUseCase.execute(params)

        // Traces switch only after a successful lookup; if execute throws, PostAuthentication
        // stays open and Opening never starts.
        Tracer.stop(TraceEvent.StartupEvent.PostAuthentication)
        Tracer.start(TraceEvent.BrowseEvent.Opening)

        return result
    }

}
