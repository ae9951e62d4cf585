/*
 * Builds a per-session Kodein container that inherits every binding of the injector passed in and
 * adds session-level bindings on top. The di property runs configure once, at construction.
 * configure extends the parent container and then registers each binding against one of this
 * class's private factory methods. Providers build a new object on each lookup, singletons cache
 * one object per container, multitons cache one object per distinct argument, and factories build
 * one object per call from the given argument.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.bookmark.OvpBookmarkService
import com.sky.core.player.sdk.cvcue.CvCueControllerImpl
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.cvcue.CvCueSettings
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.log.EventMilestone
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.MilestoneTracker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.log.VideoStartupTimerImpl
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.playerEngine.playerBase.live.EmbargoCueManager
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleListener
import com.sky.core.player.sdk.sessionController.BufferingTimer
import com.sky.core.player.sdk.sessionController.DelayedStatusChangedController
import com.sky.core.player.sdk.sessionController.DelayedStatusChangedControllerArgs
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.util.MediaRouterDiscovery
import com.sky.core.player.sdk.util.NetworkMonitor
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.requireMainThread
import com.sky.core.player.sdk.util.internetCheck.InternetConnectivityChecker
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton
import playback2.PlayerEvent
import scte35.markers.ProgramMarkerExtractor
import app.player3.SessionOptions
import app.playback.quality.VideoQualityCapAnalytics
import app.playback.quality.VideoQualityCapSelectorImpl

/**
 * sessionOptions is kept as a property because createBookmarkService reads its bookmark rules when
 * the BookmarkService singleton is first resolved.
 */
internal class PlayerDiModule(
    playerInjector: DIAware,
    private val sessionOptions: SessionOptions,
) : DIAware {

    /**
     * The container is built eagerly during construction, after sessionOptions is assigned.
     * this@PlayerDiModule is passed so that binding lambdas can reach the module's own state.
     */
    override val di: DI = DI { configure(playerInjector, this@PlayerDiModule, this) }

    /**
     * Bound as a singleton under "vst_mappings", so the default list is computed once per
     * container and shared by every MilestoneTracker built from it.
     */
    private fun provideVstMappings(di: NoArgBindingDI<Any>): List<EventMilestone<out LogEvent, out PlayerEvent>> = EventMilestone.defaultMilestones()

    /**
     * Bound as a multiton keyed by the timeout. Two lookups with 500 share one timer, while a
     * lookup with 1000 gets a new one. The whole container is handed to the timer.
     */
    private fun createBufferingTimer(
        di: BindingDI<Any>,
        optimisticTimeoutMs: Long,
    ): BufferingTimer = BufferingTimer(optimisticTimeoutMs, di.di)

    /**
     * Every input comes from args, so each factory call yields an independent controller and the
     * container is not consulted.
     */
    private fun createDelayedStatusChangedController(
        di: BindingDI<Any>,
        args: DelayedStatusChangedControllerArgs,
    ): DelayedStatusChangedController {
        return DelayedStatusChangedController(
            args.sessionEventListener,
            args.sessionOptions,
            args.threadScope,
            args.asyncCoroutineScope,
        )
    }

    /**
     * The function reference is a KFunction0<Unit>, which satisfies the () -> Unit type bound
     * under "MAIN_THREAD_CHECK".
     */
    private fun provideMainThreadCheck(di: NoArgBindingDI<Any>): KFunction0<Unit> {
        return ::requireMainThread
    }

    private fun createVideoQualityCapSelector(
        di: BindingDI<Any>,
        sessionOptions: SessionOptions,
    ): VideoQualityCapSelectorImpl {
        // NetworkMonitor comes from a Context-keyed factory binding that receives the application
        // context as its argument. The sessionOptions parameter here is the factory argument, not
        // the module's property.
        val networkMonitor = di.di.direct.instance<Context, NetworkMonitor>(arg = di.instance<Context>("APPLICATION_CONTEXT"))
        return VideoQualityCapSelectorImpl(sessionOptions, networkMonitor)
    }

    private fun createVideoQualityCapAnalyticsManager(
        di: BindingDI<Any>,
        addonManager: AddonManager,
    ): VideoQualityCapAnalytics {
        return VideoQualityCapAnalytics(addonManager)
    }

    private fun createAddonVpiController(
        di: BindingDI<Any>,
        addonManager: AddonManager,
    ): AddonVpiController {
        return AddonVpiController(addonManager)
    }

    /**
     * CvCueTriggerController is not bound in this module, so it is resolved from the extended
     * container.
     */
    private fun provideCvCueController(di: NoArgBindingDI<Any>): CvCueControllerImpl {
        return CvCueControllerImpl(di.instance<CvCueTriggerController>())
    }

    private fun configure(
        aware: DIAware,
        playerModule: PlayerDiModule,
        builder: DI.MainBuilder,
    ) {
        // extend must run first so that the parent's bindings are visible. Lookups such as Clock,
        // OVPService, OkHttpClient.Builder and the tagged contexts and scopes are not bound here
        // and resolve through it.
        builder.extend(aware.di)
        builder.bind<VideoStartupTimer>() with builder.provider { provideStartupEventLogger(this) }
        builder.bind<MilestoneTracker>() with builder.provider { provideStartupLogger(this) }
        builder.bind<List<EventMilestone<out LogEvent, out PlayerEvent>>>(tag = "vst_mappings") with builder.singleton { provideVstMappings(this) }
        builder.bind<BufferingTimer>() with builder.multiton { optimisticTimeoutMs: Long -> createBufferingTimer(this, optimisticTimeoutMs) }
        builder.bind<DelayedStatusChangedController>() with builder.factory { args: DelayedStatusChangedControllerArgs -> createDelayedStatusChangedController(this, args) }
        builder.bind<() -> Unit>(tag = "MAIN_THREAD_CHECK") with builder.provider { provideMainThreadCheck(this) }
        builder.bind<VideoQualityCapSelector>() with builder.factory { sessionOptions: SessionOptions -> createVideoQualityCapSelector(this, sessionOptions) }
        builder.bind<VideoQualityCapAnalyticsManager>() with builder.factory { addonManager: AddonManager -> createVideoQualityCapAnalyticsManager(this, addonManager) }
        // Each factory call wraps the given AddonManager in a new AddonVpiController, exposed only
        // through the Listener interface.
        builder.bind<VideoPlatformIntegrationProvider.Listener>() with builder.factory { addonManager: AddonManager -> createAddonVpiController(this, addonManager) }
        // Because this is a provider, every lookup of CvCueSettings, and so also of CvCueProvider,
        // constructs a separate CvCueControllerImpl.
        builder.bind<CvCueSettings>() with builder.provider { provideCvCueController(this) }
        // The session controller reads the cues through the provider side of the same controller.
        builder.bind<CvCueProvider>() with builder.provider { instance<CvCueSettings>() }
        builder.bind<InternetConnectivityChecker>() with builder.multiton { optimisticTimeoutMs: Long -> createInternetChecker(this, optimisticTimeoutMs) }
        builder.bind<RouteDiscovery>() with builder.provider { provideNetworkStatusProvider(this) }
        builder.bind<CoroutineScope>(tag = "SESSION_ASYNC_SCOPE") with builder.singleton { provideAsyncScope(this) }
        builder.bind<BookmarkService>() with builder.singleton { createBookmarkService(playerModule, this) }
        builder.bind<LiveScheduleListener>() with builder.provider { createLivePlayerController(this) }
    }

    private fun provideStartupEventLogger(di: NoArgBindingDI<Any>): VideoStartupTimerImpl {
        // The timer receives the whole container and is rebuilt on every lookup because it is
        // bound as a provider.
        return VideoStartupTimerImpl(di.di)
    }

    private fun provideStartupLogger(di: NoArgBindingDI<Any>): MilestoneTracker {
        // A new tracker is made on each lookup, but each one shares the cached "vst_mappings"
        // list.
        return MilestoneTracker(di.instance<List<EventMilestone<out LogEvent, out PlayerEvent>>>("vst_mappings"))
    }

    private fun createInternetChecker(
        di: BindingDI<Any>,
        optimisticTimeoutMs: Long,
    ): InternetConnectivityChecker {
        // Bound as a multiton, so each distinct optimisticTimeoutMs gets its own checker built
        // from the container's OkHttpClient.Builder.
        return InternetConnectivityChecker(
            di.instance<OkHttpClient.Builder>(),
            optimisticTimeoutMs,
        )
    }

    private fun provideNetworkStatusProvider(di: NoArgBindingDI<Any>): MediaRouterDiscovery {
        val instanceOrNull = di.instanceOrNull<MediaRouter>()
        // Falls back to the application's router when none is bound.
        val mediaRouter = instanceOrNull ?: MediaRouter.getInstance(di.instance<Context>("APPLICATION_CONTEXT"))
        return MediaRouterDiscovery(mediaRouter)
    }

    private fun provideAsyncScope(di: NoArgBindingDI<Any>): CoroutineScope {
        // Adding SupervisorJob() replaces the parent scope's job with a new supervisor. A failing
        // child coroutine then does not cancel its siblings. Because the new job has no parent,
        // cancelling the original scope's job does not cancel this scope.
        return di.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE") + SupervisorJob()
    }

    private fun createBookmarkService(
        playerModule: PlayerDiModule,
        di: NoArgBindingDI<Any>,
    ): BookmarkService {
        // This is evaluated once, since BookmarkService is a singleton. Changing the bookmark
        // rules later does not swap the implementation within this container.
        val bookmarksEnabled = playerModule.sessionOptions.bookmarkRules.isUpdatingBookmarkEnabled
        // With isUpdatingBookmarkEnabled true, the OVP-backed service runs on the session async
        // scope bound above. With false, the no-op default is used.
        return when (bookmarksEnabled) {
            true -> OvpBookmarkService(
                di.instance<Clock>(),
                di.instance<SdkDatabases>(),
                di.instance<OVPService>(),
                di.instance<CoroutineScope>("SESSION_ASYNC_SCOPE"),
            )
            false -> DefaultBookmarkService()
        }
    }

    private fun createLivePlayerController(di: NoArgBindingDI<Any>): EmbargoCueManager {
        // Each lookup gets a fresh CvCueSettings, and therefore a new controller, along with a new
        // ProgramMarkerExtractor, because all three pieces come from providers or direct
        // construction.
        return EmbargoCueManager(
            di.instance<CvCueSettings>(),
            di.instance<CvCueTriggerController>(),
            ProgramMarkerExtractor(),
        )
    }

    /**
     * It overrides nothing, so it relies entirely on what BookmarkService supplies.
     */
    private class DefaultBookmarkService : BookmarkService

    companion object
}
