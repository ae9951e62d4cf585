/*
 * Builds the dependency container for one playback session on top of the player's container. The
 * DI block first imports the player injector's bindings, then adds session-level bindings whose
 * lifetimes differ by kind: provider builds a new object per lookup, singleton one per container,
 * multiton one per argument value such as a session id, and factory one per call with a
 * caller-supplied argument. Each binding hands its construction to a private companion helper,
 * which pulls its own dependencies from the binding context.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.scte35Parser.ProgramTagParserImpl
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.bookmark.OvpBookmarkService
import com.sky.core.player.sdk.cvcue.CvCueProviderImpl
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.cvcue.InternalCvCueProvider
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleHandler
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleHandlerImpl
import com.sky.core.player.sdk.sessionController.BufferingTimer
import com.sky.core.player.sdk.sessionController.DelayedStatusChangedController
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.util.NetworkMonitor
import com.sky.core.player.sdk.util.ThreadScope
import mediaroute.MediaRouteObserver
import mediaroute.MediaRouteObserverImpl
import vpi.VideoPlatformEventListener
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.multiton
import org.kodein.di.factory
import org.kodein.di.bind
import org.kodein.di.direct
import v5.D_2
import r1.z_2
import status.ExternalDisplayMetadataUpdate
import timer.ScheduledTimerHolder
import videoquality.VideoQualityCapAnalyticsManagerImpl
import videoquality.VideoQualityCapSelectorImpl
import lambdas.VstMappingFunction
import vst.AdComsumptionLogger
import vst.AdComsumptionLoggerMapping
import vst.AnalyticsLoadLogger
import vst.AnalyticsLoadLoggerMapping
import vst.ConnectionErrorLogger
import vst.ConnectionErrorLoggerMapping
import vst.DistroyLogger
import vst.DistroyLoggerMapping
import vst.Logger2
import vst.Logger2Mapping
import vst.P2PLogger
import vst.P2PLoggerMapping
import vst.PlayerInitLoadLogger
import vst.PlayerInitLoadLoggerMapping
import vst.ReadyLoggerMapping
import vst.StartupPhaseLogger
import vst.StartupPhaseLoggerMapping
import vst.StartupStageLogger
import vst.StartupStageLoggerMapping
import vst.StartupStepLogger
import vst.StartupStepLoggerMapping
import vst.UserInterationLogger
import vst.UserInterationLoggerMapping
import vst.VideoStartupTimerImpl
import vst.VstEventMapper
import vst.VstMapping
import kotlin.reflect.KFunction0

/**
 * SessionInjector is responsible for injecting dependencies
 * necessary for a session in the Player SDK.
 *
 * It extends the bindings of [playerInjector] and uses [sessionOptions].
 */
 class SessionInjector(
    playerInjector: DIAware,
    val sessionOptions: SessionOptions,
) : DIAware {

    /**
     * Types that are looked up here but not bound in this block, such as Context, Clock,
     * OVPService or CvCueTriggerController, can only resolve through the player bindings imported
     * by bindDependencies.
     */
    override val di: DI = DI {
                // Extend the player injector's bindings
                bindDependencies(playerInjector, this)


                bind<VideoStartupTimer>() with provider { createDiWrapper(this) }
                bind<VstEventMapper>() with provider {
                    // A new mapper is built on every lookup, but the mapping list comes from a
                    // singleton, so every mapper from this container shares one list.
                    VstEventMapper(instance<List<VstMapping<*>>>(tag = VST_MAPPINGS))
                }
                // The tag string must match the one used in the lookup above; an untagged List
                // binding would not satisfy it.
                bind<List<VstMapping<*>>>(tag = VST_MAPPINGS) with singleton { createVstMappings(this) }
                // Same sessionId returns the same timer; a different id builds a separate one.
                bind<BufferingTimer>() with multiton { sessionId: Long -> BufferingTimer(sessionId, di) }
                // Each call builds a fresh controller from the first, second and third components
                // of the supplied update.
                bind<DelayedStatusChangedController>() with factory { args: ExternalDisplayMetadataUpdate ->
                    DelayedStatusChangedController(args.first, args.second, args.third)
                }
                // Consumers must request the type with this tag, since a plain () -> Unit lookup
                // is a different binding.
                bind<() -> Unit>(MAIN_THREAD_CHECK) with provider {
                    provideKFunction(this)
                }
                // The lambda parameter shadows the injector's own sessionOptions, so the selector
                // is built from whatever options the caller passes, not necessarily this
                // session's.
                bind<VideoQualityCapSelector>() with factory { sessionOptions: SessionOptions ->
                    createSessionConfig(this, sessionOptions)
                }
                bind<VideoQualityCapAnalyticsManager>() with factory { addonManager: AddonManager -> createAddonHandler(this, addonManager) }
                bind<VideoPlatformEventListener>() with factory { addonManager: AddonManager ->
                    provideVpiEventListener(this, addonManager)
                }

                bind<InternalCvCueProvider>() with provider { provideCvCueProvider(this) }

                bind<ScheduledTimerHolder>() with multiton { sessionId: Long ->
                    provideScheduledTimer(this, sessionId)
                }

                // Built per lookup, so each observer is created again, reusing a bound z_2 when
                // one exists.
                bind<MediaRouteObserver>() with provider { provideSdkContextHolder(this) }

                // Reads options from the enclosing SessionInjector, so the enabled/disabled choice
                // is fixed once for this container's lifetime.
                bind<BookmarkService>() with singleton { provideBookmarkService(this@SessionInjector, this) }

                // Because the cue provider binding is a provider, each new handler also receives
                // its own CvCueProviderImpl, while the trigger controller comes from whatever
                // lifetime its binding has.
                bind<LiveScheduleHandler>() with provider {
                    provideLiveScheduleHandler(this)
                }
            }

    companion object {

        const val VST_MAPPINGS = "vst_mappings"
        const val SESSION_INJECTOR = "SESSION_INJECTOR"
        const val MAIN_THREAD_CHECK = "MAIN_THREAD_CHECK"

        /**
         * The function reference is itself a () -> Unit, which is what lets it satisfy the
         * MAIN_THREAD_CHECK binding.
         */
        private fun provideKFunction(di: NoArgBindingDI<*>): KFunction0<Unit> {
            return ::checkMainThread
        }

        /**
         * The timer receives the container itself rather than individually resolved dependencies.
         */
        private fun createDiWrapper(di: NoArgBindingDI<*>): VideoStartupTimerImpl {
            return VideoStartupTimerImpl(di.di)
        }

        /**
         * Copies the player container's bindings into the session builder so lookups fall through
         * to them.
         */
        private fun bindDependencies(
            playerInjector: DIAware,
            mainBuilder: DI.MainBuilder
        ) = mainBuilder.extend(playerInjector.di)


        /**
         * Builds twelve mappings, each pairing a logger class with two VstMappingFunction values;
         * the list is built once because its binding is a singleton.
         */
        private fun createVstMappings(di: NoArgBindingDI<*>): List<VstMapping<*>> {
            return listOf(
                Logger2Mapping(Logger2::class, VstMappingFunction(3), VstMappingFunction(4)),
                ConnectionErrorLoggerMapping(ConnectionErrorLogger::class, VstMappingFunction(19), VstMappingFunction(20)),
                DistroyLoggerMapping(DistroyLogger::class, VstMappingFunction(9), VstMappingFunction(10)),
                AdComsumptionLoggerMapping(AdComsumptionLogger::class, VstMappingFunction(5), VstMappingFunction(6)),
                P2PLoggerMapping(P2PLogger::class, VstMappingFunction(25), VstMappingFunction(26)),
                StartupStepLoggerMapping(StartupStepLogger::class, VstMappingFunction(7), VstMappingFunction(8)),
                StartupPhaseLoggerMapping(StartupPhaseLogger::class, VstMappingFunction(21), VstMappingFunction(22)),
                StartupStageLoggerMapping(StartupStageLogger::class, VstMappingFunction(13), VstMappingFunction(14)),
                UserInterationLoggerMapping(UserInterationLogger::class, VstMappingFunction(11), VstMappingFunction(12)),
                AnalyticsLoadLoggerMapping(AnalyticsLoadLogger::class, VstMappingFunction(23), VstMappingFunction(24)),
                PlayerInitLoadLoggerMapping(PlayerInitLoadLogger::class, VstMappingFunction(15), VstMappingFunction(16)),
                ReadyLoggerMapping(PlayerInitLoadLogger::class, VstMappingFunction(17), VstMappingFunction(18)),
            )
        }

        private fun createAddonHandler(
            di: BindingDI<*>,
            addonManager: AddonManager
        ) = VideoQualityCapAnalyticsManagerImpl(
            addonManager = addonManager
        )

        /**
         * D_2 is resolved only when a new holder is created for an unseen sessionId; later lookups
         * with that id reuse the holder.
         */
        private fun provideScheduledTimer(di: BindingDI<*>, sessionId: Long): ScheduledTimerHolder {
            val instance = di.instance<D_2>()
            return ScheduledTimerHolder(instance, sessionId)
        }

        private fun provideCvCueProvider(di: NoArgBindingDI<*>): CvCueProviderImpl {
            val controller = di.instance<CvCueTriggerController>()
            return CvCueProviderImpl(controller)
        }


        private fun createSessionConfig(
            di: BindingDI<*>,
            sessionOptions: SessionOptions,
        ): VideoQualityCapSelectorImpl {
            // The direct view is needed to call a factory binding that takes an argument.
            val direct = di.di.direct
            // Uses the application context under its string tag; a different tag would not find
            // it.
            val context = di.instance<Context>(tag = "APPLICATION_CONTEXT")
            // Resolves NetworkMonitor through a factory binding keyed by Context, passing the
            // application context as the argument.
            val networkMonitor = direct.instance<Context, NetworkMonitor>(arg = context)
            return VideoQualityCapSelectorImpl(sessionOptions, networkMonitor)
        }


        private fun provideVpiEventListener(di: BindingDI<*>, addonManager: AddonManager) =
            VpiEventListener(addonManager)

        private fun provideSdkContextHolder(di: NoArgBindingDI<*>): MediaRouteObserverImpl {
            // When no z_2 is bound, instanceOrNull yields null and one is produced from the
            // application context instead.
            val existingContext = di.instanceOrNull<z_2>()
                ?: z_2.d(di.instance<Context>(tag = "APPLICATION_CONTEXT"))
            return MediaRouteObserverImpl(existingContext)
        }

        /**
         * Returns the network-backed service only when bookmark updating is enabled in this
         * session's rules.
         */
        private fun provideBookmarkService(sessionInjector: SessionInjector, di: NoArgBindingDI<*>): BookmarkService {
            val isBookmarkEnabled = sessionInjector.sessionOptions.bookmarkRules.isUpdatingBookmarkEnabled
            return when (isBookmarkEnabled) {
                true -> {
                    OvpBookmarkService(
                        clock = di.instance<Clock>(),
                        sdkDatabases = di.instance<SdkDatabases>(),
                        ovpService = di.instance<OVPService>(),
                        threadScope = di.instance<ThreadScope>()
                    )
                }
                // This anonymous object overrides nothing, which compiles only because every
                // BookmarkService member has a default body.
                false -> {
                    // Bookmark service used when bookmark updates are disabled
                    object : BookmarkService {}
                }
            }
        }

        /**
         * The tag parser is created inline rather than resolved, so each handler gets its own
         * ProgramTagParserImpl.
         */
        private fun provideLiveScheduleHandler(di: NoArgBindingDI<*>) =
            LiveScheduleHandlerImpl(
                cvCueProvider = di.instance<InternalCvCueProvider>(),
                cvCueTriggerController = di.instance<CvCueTriggerController>(),
                programTagParser = ProgramTagParserImpl()
            )
    }

}
