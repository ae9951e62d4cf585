/*
 * Builds the Kodein dependency container for player addons. The constructor arguments are captured
 * by binding lambdas in a set of named modules, and all the modules are imported into `di`.
 * Bindings are built lazily when first resolved, and several objects (AddonFactory,
 * AdInsertionErrorDispatcherImpl, AdvertAddonsCreator) receive the container itself so they can
 * resolve further dependencies. The RalneTix advert service is the deepest chain: it pulls a
 * network service, a session factory for its endpoint, a listener for its callback and, through
 * the session factory, a tracking dispatcher factory with its own replay buffer.
 */
package app.addon.di

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.factory.AppConfiguration.AppConfigurationType
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.addon.common.util.AddonBitmovinTrackingEvents
import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatter
import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcherImpl
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import com.sky.core.player.sdk.addon.AddonFactory
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.displayRecordDetector.DisplayRecordDetectorWrapper
import com.sky.core.player.sdk.addon.displayRecordDetector.DisplayRecordDetectorWrapperImpl
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryModuleProvider
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapper
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapperImpl
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractorImpl
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddonArgs
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddonImpl
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertService
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceArgs
import com.sky.core.player.sdk.addon.ralneTix.analytics.ElteRoAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.ElteRoAnalyticsSessionFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAddonCallbackHolder
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdBreakRepository
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionForwarder
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixTrackinEventType
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkServiceImpl
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.videoAdsConfiguration.AddonDependencies
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandler
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerInterface

import addon.ads.DefaultDateProvider
import addon.ads.TokenProvider

import app.util.format.QueryStringEncoder

import di.aware.DiContextAware

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout

import java.lang.ref.WeakReference

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton

import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

import solvaria.SolvaRiaFormatter

/**
 * Holds only constructor values and module definitions. All lookups go through `di`, so a value
 * passed here is visible to consumers only through the binding that captures it below.
 */
internal class AddonDiContainer(
    deviceContext: DeviceContext,
    appConfiguration: AppConfiguration,
    adConfiguration: AdvertisingConfiguration?,
    obfuscatedProfileIds: Map<AnalyticsProvider, String>,
    obfuscatedPersonaIds: Map<AdProvider, String>,
    drmDeviceId: String? = null,
    addonManagerDelegate: WeakReference<AddonManagerDelegate>?,
    playerMetadata: PlayerMetadata? = null,
    bufferLimit: Int = 10,
    nativeAddons: List<Addon>? = null,
    addonTokenProvider: TokenProvider,
    isDrmAuthEnabled: Boolean,
) : DiContextAware {

    /**
     * With allowSilentOverride set to false, any type and tag bound twice across the imported
     * modules makes building the container fail, so a new binding must not repeat one from another
     * module.
     */
    private val coreAddonModule = DI.Module(name = "CoreAddonModule", allowSilentOverride = false) {
        // A fixed value bound under the DRM_AUTH_ENABLED tag; consumers must ask for Boolean with
        // that exact tag.
        bind<Boolean>("DRM_AUTH_ENABLED") with instance(isDrmAuthEnabled)
        // Bound only when metadata was supplied, so a plain instance lookup fails when it is null;
        // callers that can run without it need instanceOrNull.
        playerMetadata?.let { playerMetadata ->
            bind<PlayerMetadata>() with singleton { playerMetadata }
        }
        // Conditional like PlayerMetadata. The session forwarder below resolves it with
        // instanceOrNull for this reason.
        addonManagerDelegate?.let { addonManagerDelegate ->
            bind<WeakReference<AddonManagerDelegate>>() with singleton { addonManagerDelegate }
        }
        bind<DeviceContext>() with singleton { deviceContext }
        // A null device id is bound as an empty string rather than left unbound, so lookups of
        // DRM_DEVICE_ID always succeed.
        bind<String>("DRM_DEVICE_ID") with singleton { drmDeviceId ?: "" }
        // Read by both replay buffer bindings, so this one value sets the capacity of every buffer
        // the container creates.
        bind<Int>("BUFFER_LIMIT") with provider { bufferLimit }

        bind<AppConfigurationType>() with singleton { appConfiguration.type }
        bind<AppConfiguration>() with singleton { appConfiguration }
        // A null list becomes an empty list, so consumers never see null for NATIVE_ADDONS.
        bind<List<Addon>>("NATIVE_ADDONS") with provider { nativeAddons ?: emptyList() }

        // Each resolution with a configuration builds a new AddonFactory wired to this whole
        // container.
        bind<AddonFactory>() with factory { configuration: AddonFactoryConfiguration ->
            AddonFactory(configuration = configuration, di = this@AddonDiContainer)
        }
        bind<AddonErrorDispatcher>() with singleton { AddonErrorDispatcherImpl() }
        // A multiton keeps one dispatcher per distinct media type string: asking twice with the
        // same string returns the same instance, while a different string creates another.
        bind<AdInsertionErrorDispatcher>() with multiton { preferredMediaType: String ->
            AdInsertionErrorDispatcherImpl(
                preferredMediaType = preferredMediaType,
                directDI = this@AddonDiContainer,
            )
        }
        bind<DateProvider>() with provider { DefaultDateProvider() }
        // One cached string per analytics provider; a provider missing from the map yields an
        // empty string instead of failing. For example, with a map holding one provider, asking
        // for any other gives "".
        bind<String>("OBFUSCATED_PROFILE_ID") with multiton { idLabel: AnalyticsProvider ->
            obfuscatedProfileIds[idLabel].orEmpty()
        }
        bind<String>("OBFUSCATED_PERSONA_ID") with multiton { idLabel: AdProvider ->
            obfuscatedPersonaIds[idLabel].orEmpty()
        }
        // The `when` is used as a value, so it must cover every AppConfigurationType; adding a new
        // type stops this from compiling until it is listed. All listed types currently get the
        // same creator.
        bind<AdvertAddonsCreator>() with factory { configuration: AddonFactoryConfiguration ->
            when (configuration.appConfiguration.type) {
                AppConfigurationType.SkyShowtime,
                AppConfigurationType.Nowtv,
                AppConfigurationType.Peacock,
                AppConfigurationType.OneApp,
                AppConfigurationType.ShowMax,
                -> AdvertAddonsCreator(directDI = this@AddonDiContainer)
            }
        }
        // This buffer is a provider, so each RalneTix tracking dispatcher factory gets its own
        // buffer rather than a shared one. Its capacity comes from BUFFER_LIMIT, which defaults to
        // 10.
        bind<ReplayBuffer<AddonBitmovinTrackingEvents>>() with provider { ReplayBuffer<AddonBitmovinTrackingEvents>(instance("BUFFER_LIMIT")) }
        // Being a provider, every lookup builds a new session factory and resolves a tracking
        // dispatcher factory for it at that moment.
        bind<ElteRoAnalyticsSessionFactory>() with provider {
            ElteRoAnalyticsSessionFactoryImpl(instance<RalneTixAdTrackingDispatcherFactory>())
        }
        // One formatter shared by every consumer of AnalyticsSolvaRiaFormatter.
        bind <AnalyticsSolvaRiaFormatter>() with singleton {
            SolvaRiaFormatter()
        }
        // The caller's token provider is handed out unchanged to every consumer.
        bind<TokenProvider>() with singleton { addonTokenProvider }
    }

    private val coroutinesModule = DI.Module(name = "CoroutinesModule", allowSilentOverride = false) {
        // CompletableJob and Job are separate singletons, so resolving each type yields a
        // different SupervisorJob, not one shared job.
        bind<CompletableJob>() with singleton { SupervisorJob() }
        bind<Job>() with singleton { SupervisorJob() }

        // The factory argument is ignored; every resolution creates a fresh scope on the Default
        // dispatcher, so services resolved separately do not share a scope.
        bind<CoroutineScope>("ASYNC_COROUTINE_SCOPE") with factory { _: Any ->
            CoroutineScope(Dispatchers.Default)
        }
        // Same pattern on the Main dispatcher, which needs a main-thread dispatcher to be present
        // at run time.
        bind<CoroutineScope>("MAIN_THREAD_COROUTINE_SCOPE") with factory { _: Any ->
            CoroutineScope(Dispatchers.Main)
        }
    }

    private val contentProtectionModule = DI.Module(name = "ContentProtectionModule", allowSilentOverride = false) {
        // Both wrappers are built anew on each lookup and receive the container's DI to resolve
        // what they need.
        bind<ExternalDisplayWrapper>() with provider { ExternalDisplayWrapperImpl(di = di) }
        bind<DisplayRecordDetectorWrapper>() with provider { DisplayRecordDetectorWrapperImpl(di = di) }
    }

    private val videoAdsConfigModule = DI.Module(name = "VideoAdsConfigModule", allowSilentOverride = false) {
        // The player name comes from the app configuration and is computed once.
        bind<String>("PLAYER_NAME") with singleton { appConfiguration.name }
        // Without advertising configuration, the URL and timeout are passed as null. The delegate
        // reference may also be null when none was given.
        bind<VideoAdsConfigurationHandlerInterface>() with factory { dependencies: AddonDependencies ->
            VideoAdsConfigurationHandler(
                addonDependencies = dependencies,
                configUrl = adConfiguration?.vacUrl,
                vacTimeoutMs = adConfiguration?.vacTimeout,
                android = addonManagerDelegate,
            )
        }
    }

    private val ralneTixModule = DI.Module(
        name = "RalneTixModule",
        allowSilentOverride = false,
    ) {
        // A new network service per lookup, combining the NetworkApi binding with a Freewheel
        // interactor from the Freewheel module.
        bind<RalneTixNetworkService>() with provider {
            RalneTixNetworkServiceImpl(
                networkApi = instance<NetworkApi>(),
                freewheelTrackingInteractor = instance<FreewheelTrackingInteractor>(),
            )
        }

        // A new repository per lookup, built with the shared DeviceContext.
        bind<RalneTixMainAssetAdRepository>() with provider {
            RalneTixAdBreakRepository(deviceContext = instance<DeviceContext>())
        }

        // The session factory and the listener are resolved from the outer container with explicit
        // argument types. This is because their bindings are factories keyed by String and by
        // RalneTixAddonCallbackHolder. Each advert service gets a session factory built for its
        // own proxyEndpoint.
        bind<RalneTixAdvertServiceFactory>() with factory { args: RalneTixAdvertServiceArgs ->
            RalneTixAdvertService(
                proxyEndpoint = args.proxyEndpoint,
                networkService = instance<RalneTixNetworkService>(),
                analyticsSessionFactory = this@AddonDiContainer.direct.instance<String, RalneTixAnalyticsSessionFactory>(arg = args.proxyEndpoint),
                analyticsSessionListener = this@AddonDiContainer.direct.instance<RalneTixAddonCallbackHolder, RalneTixAnalyticsSessionListener>(
                    arg = RalneTixAddonCallbackHolder(addonCallback = args.addonCallback),
                ),
                asyncCoroutineScope = instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"),
                deviceContext = instance<DeviceContext>(),
            )
        }

        // Keyed by proxy endpoint. mainAssetRepositoryProvider is a lambda, so each call of it
        // resolves a new repository rather than reusing one captured here.
        bind<RalneTixAnalyticsSessionFactory>() with factory { proxyEndpoint: String ->
            RalneTixAnalyticsSessionFactoryImpl(
                proxyEndpoint = proxyEndpoint,
                networkService = instance<RalneTixNetworkService>(),
                mainAssetRepositoryProvider = { instance<RalneTixMainAssetAdRepository>() },
                asyncCoroutineScope = instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"),
                adTrackingDispatcherFactory = instance<RalneTixAdTrackingDispatcherFactory>(),
            )
        }

        // The callback is wrapped in a new WeakReference, so the forwarder does not keep the addon
        // callback alive on its own.
        bind<RalneTixAnalyticsSessionListener>() with factory { args: RalneTixAddonCallbackHolder ->
            RalneTixAnalyticsSessionForwarder(
                android = this@AddonDiContainer.direct.instanceOrNull<WeakReference<AddonManagerDelegate>>(),
                addonCallback = WeakReference(args.addonCallback),
            )
        }

        // The argument is ignored. It consumes the AddonBitmovinTrackingEvents buffer, not the
        // RalneTixTrackinEventType buffer bound just below.
        bind<RalneTixAdTrackingDispatcherFactory>() with factory { _: Any ->
            RalneTixAdTrackingDispatcherFactoryImpl(
                networkService = instance<RalneTixNetworkService>(),
                asyncCoroutineScope = instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"),
                replayBuffer = instance<ReplayBuffer<AddonBitmovinTrackingEvents>>(),
            )
        }
        // A separate buffer type keyed by its event type, built anew per lookup with the
        // BUFFER_LIMIT capacity.
        bind<ReplayBuffer<RalneTixTrackinEventType>>() with provider {
            ReplayBuffer<RalneTixTrackinEventType>(
                limit = instance("BUFFER_LIMIT"),
            )
        }
    }

    private val freewheelModule = DI.Module(
        name = "FreewheelModule",
        allowSilentOverride = false,
    ) {
        // A new interactor per lookup, used by the RalneTix network service above.
        bind<FreewheelTrackingInteractor>() with provider {
            FreewheelTrackingInteractorImpl(
                networkApi = instance<NetworkApi>(),
                deviceContext = instance<DeviceContext>(),
            )
        }
    }

    private val networkApiModule = DI.Module(name = "NetworkApiModule", allowSilentOverride = false) {
        // One HttpClient for the whole container, with the HttpTimeout plugin installed so
        // requests can carry timeouts.
        bind<HttpClient>() with singleton { HttpClient { install(HttpTimeout) } }
    }

    private val urlEncodeModule = DI.Module(name = "URLEncodeModule", allowSilentOverride = false) {
        // URLEncoder lookups all return one shared QueryStringEncoder.
        bind<URLEncoder>() with singleton { QueryStringEncoder() }
    }

    /**
     * A module built elsewhere; its bindings count toward the no-override rule together with those
     * declared here.
     */
    private val eventBoundaryModule: DI.Module = EventBoundaryModuleProvider().createModule()

    /**
     * Receives the device context at construction, so its bindings are fixed for the lifetime of
     * this container.
     */
    private val replayBufferModule: DI.Module = ReplayBufferModuleFactory().createModule(deviceContext)

    private val draroVanModule = DI.Module(name = "DraroVanAddonModule", allowSilentOverride = false) {
        // Each lookup creates a new addon from the caller's payload and hands it the container's
        // DI.
        bind<DraroVanAddon>() with factory { args: DraroVanAddonArgs ->
            DraroVanAddonImpl(di, args.payload)
        }
    }

    // Declared after all modules so they are initialised before the container is built.
    override val di: DI = DI {
        import(coreAddonModule)
        import(coroutinesModule)
        import(contentProtectionModule)
        import(eventBoundaryModule)
        import(videoAdsConfigModule)
        import(ralneTixModule)
        import(freewheelModule)
        import(networkApiModule)
        import(urlEncodeModule)
        import(replayBufferModule)
        import(draroVanModule)
    }
}
