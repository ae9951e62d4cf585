/*
 * Builds one Kodein dependency container for the player add-ons out of the constructor's inputs.
 * Each private DI.Module groups the bindings for one area: core values, coroutine scopes, content
 * protection, video ads configuration, the RalneTix ad services, tracking, HTTP, URL encoding,
 * event boundaries, platform code and DraroVan. The public di property then imports them all.
 * Binding lambdas capture the constructor parameters, so most instances are built only when first
 * resolved. Several bindings resolve further dependencies from this same container, so the order
 * of construction follows whatever is requested first.
 */
package com.sky.core.player.sdk.addon.di

import c5.D_2
import c5.f0_2
import c5.r_2
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.AddonTokenProvider
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DateProviderImpl
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.addon.common.internal.util.URLUTF8Encoder
import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatter
import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatterImpl
import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.addon.common.AddonReplayableEvent
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixCachedTrackingEvent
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
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryModule
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapper
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapperImpl
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractorImpl
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddonParams
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddonImpl
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactoryArgs
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.ElteRoAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.ElteRoAnalyticsSessionFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactoryImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListenerArgs
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListenerImpl
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepositoryImpl
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkServiceImpl
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandler
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerArgs
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerInterface
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton
import java.lang.ref.WeakReference

/**
 * Nullable inputs are handled in two ways: some resolve to an empty value through orEmpty, and
 * others are bound only when present. The bufferLimit default of 10 sets the capacity of both
 * replay-buffer bindings.
 */
@Suppress("RedundantVisibilityModifier")
public class AddonInjectorImpl(
    deviceContext: DeviceContext,
    appConfiguration: AppConfiguration,
    adConfiguration: AdvertisingConfiguration?,
    obfuscatedProfileIds: Map<ObfuscatedProfileId, String>,
    obfuscatedPersonaIds: Map<ObfuscatedPersonaId, String>,
    drmDeviceId: String? = null,
    addonManagerDelegate: WeakReference<AddonManagerDelegate>?,
    playerMetadata: PlayerMetadata? = null,
    bufferLimit: Int = 10,
    nativeAddons: List<Addon>? = null,
    addonTokenProvider: AddonTokenProvider,
    isDrmAuthEnabled: Boolean,
) : AddonInjector {
    private val coreAddonModule = DI.Module("CoreAddonModule") {
        bind<DeviceContext>() with singleton { deviceContext }
        // A null DRM device id resolves to an empty string, which the singleton computes once and
        // then keeps.
        bind<String>(tag = "DRM_DEVICE_ID") with singleton { drmDeviceId.orEmpty() }
        // The provider reads the captured parameter on every lookup, and the value never changes
        // for this injector.
        bind<Int>(tag = "BUFFER_LIMIT") with provider { bufferLimit }
        bind<AppConfiguration.Proposition>() with singleton { appConfiguration.proposition }
        bind<AppConfiguration>() with singleton { appConfiguration }
        bind<List<Addon>>(tag = "NATIVE_ADDONS") with provider { nativeAddons.orEmpty() }
        // An instance binding stores the value when the module is built, not when it is first
        // resolved.
        bind<Boolean>(tag = "DRM_AUTH_ENABLED") with instance(isDrmAuthEnabled)

        // When no metadata is supplied there is no PlayerMetadata binding at all. A plain
        // instance() lookup then fails, while instanceOrNull yields null.
        if (playerMetadata != null) {
            bind<PlayerMetadata>() with singleton { playerMetadata }
        }

        // Bound only when a delegate reference was passed, so consumers must cope with the binding
        // being absent.
        if (addonManagerDelegate != null) {
            bind<WeakReference<AddonManagerDelegate>>() with singleton { addonManagerDelegate }
        }

        // Each lookup with a configuration argument builds a new AddonFactory and hands it this
        // injector for further resolution.
        bind<AddonFactory>() with factory { configuration: AddonFactoryConfiguration ->
            AddonFactory(configuration, this@AddonInjectorImpl)
        }

        // One error dispatcher is shared by every consumer of this container.
        bind<AddonErrorDispatcher>() with singleton { AddonErrorDispatcherImpl() }

        // A multiton keeps one dispatcher per distinct media-type string. Resolving twice with
        // "video" returns the same instance, while "audio" gets its own.
        bind<AdInsertionErrorDispatcher>() with multiton { preferredMediaType: String ->
            AdInsertionErrorDispatcherImpl(preferredMediaType, this@AddonInjectorImpl)
        }

        // A provider binding, so each lookup receives a new DateProviderImpl.
        bind<DateProvider>() with provider { DateProviderImpl() }

        // Each lookup builds a new logger labelled with the string argument, such as
        // "RalneTixAnalyticsSession" further down.
        bind<NativeLogger>() with factory { tag: String -> NativeLogger(tag) }

        // The result is cached per label. A label that is missing from the map resolves to an
        // empty string rather than failing.
        bind<String>(tag = "OBFUSCATED_PROFILE_ID") with multiton { idLabel: ObfuscatedProfileId ->
            obfuscatedProfileIds[idLabel].orEmpty()
        }

        // Works like the profile-id binding, but keyed by persona label against the persona map.
        bind<String>(tag = "OBFUSCATED_PERSONA_ID") with multiton { idLabel: ObfuscatedPersonaId ->
            obfuscatedPersonaIds[idLabel].orEmpty()
        }

        // The when is the lambda's result, so it must be exhaustive. Every proposition constant
        // needs a branch, and all the listed ones currently produce the same creator.
        bind<AdvertAddonsCreator>() with factory { configuration: AddonFactoryConfiguration ->
            when (configuration.appConfiguration.proposition) {
                AppConfiguration.Proposition.Nowtv,
                AppConfiguration.Proposition.Peacock,
                AppConfiguration.Proposition.OneApp,
                AppConfiguration.Proposition.SkyShowtime,
                AppConfiguration.Proposition.ShowMax -> {
                    AdvertAddonsCreator(this@AddonInjectorImpl)
                }
            }
        }

        // Each lookup creates a separate buffer sized by the BUFFER_LIMIT binding, which is 10
        // unless the caller overrides it.
        bind<ReplayBuffer<AddonReplayableEvent>>() with provider {
            ReplayBuffer<AddonReplayableEvent>(instance("BUFFER_LIMIT"))
        }

        // A new session factory on every lookup. Its first dependency is resolved through an
        // argument-taking binding with the string "ElteRoAnalyticsSession".
        bind<ElteRoAnalyticsSessionFactory>() with provider {
            ElteRoAnalyticsSessionFactoryImpl(
                instance(arg = "ElteRoAnalyticsSession"),
                instance()
            )
        }

        // This block-style bind is equivalent to the with singleton form and yields one shared
        // formatter.
        bind<AnalyticsSolvaRiaFormatter> {
            singleton {
                AnalyticsSolvaRiaFormatterImpl()
            }
        }

        bind<AddonTokenProvider>() with singleton { addonTokenProvider }
    }

    private val coroutinesModule = DI.Module("CoroutinesModule") {
        bind<f0_2>() with singleton { D_2.b() }
        bind<r_2>() with singleton { D_2.b() }
        // The argument is ignored. Every resolution creates a new scope running on the IO
        // dispatcher, so callers do not share a scope.
        bind<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") with factory { _: Any ->
            CoroutineScope(Dispatchers.IO)
        }
        // Like the async binding, but each new scope runs on the Main dispatcher.
        bind<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE") with factory { _: Any ->
            CoroutineScope(Dispatchers.Main)
        }
    }

    private val contentProtectionModule = DI.Module("ContentProtectionModule") {
        // The wrapper receives the container itself so it can resolve its own dependencies. Its
        // logger comes from the string-argument binding tagged "ExternalDisplayCheck".
        bind<ExternalDisplayWrapper>() with provider {
            ExternalDisplayWrapperImpl(
                kodein = di,
                logger = instance(arg = "ExternalDisplayCheck")
            )
        }

        // A provider binding, so every lookup gets a new detector wrapper that holds the
        // container.
        bind<DisplayRecordDetectorWrapper>() with provider {
            DisplayRecordDetectorWrapperImpl(kodein = di)
        }
    }

    private val videoAdsConfigModule = DI.Module("VideoAdsConfigModule") {
        // The client name is read from the configuration once, on first resolution.
        bind<String>(tag = "PLAYER_NAME") with singleton { appConfiguration.clientName }

        // A new handler is built per args. With no advertising configuration, both the URL and the
        // timeout passed are null, and the delegate reference may be null as well.
        bind<VideoAdsConfigurationHandlerInterface>() with factory { args: VideoAdsConfigurationHandlerArgs ->
            VideoAdsConfigurationHandler(
                args, adConfiguration?.vacUrl, adConfiguration?.vacTimeout,
                addonManagerDelegate
            )
        }
    }

    private val ralneTixModule = DI.Module("RalneTixModule") {
        // A provider binding, so each lookup builds its own network service. Each one gets a
        // tracking interactor resolved from the tracking module.
        bind<RalneTixNetworkService>() with provider {
            RalneTixNetworkServiceImpl(
                networkApi = instance(),
                freewheelTrackingInteractor = instance(),
            )
        }

        // A new repository per lookup, built on the shared DeviceContext.
        bind<RalneTixMainAssetAdRepository>() with provider {
            RalneTixMainAssetAdRepositoryImpl(deviceContext = instance())
        }

        // Each args value produces a new service factory. The analytics session factory is
        // resolved with the same proxy endpoint, so the sessions target the endpoint the service
        // uses. The listener is built around the caller's callback delegate.
        bind<RalneTixAdvertServiceFactory>() with factory { args: RalneTixAdvertServiceFactoryArgs ->
            RalneTixAdvertServiceFactoryImpl(
                proxyEndpoint = args.proxyEndpoint,
                ralneTixNetworkService = instance<RalneTixNetworkService>(),
                analyticsSessionFactory = this@AddonInjectorImpl.direct
                    .instance<String, RalneTixAnalyticsSessionFactory>(arg = args.proxyEndpoint),
                analyticsSessionListener = this@AddonInjectorImpl.direct
                    .instance<RalneTixAnalyticsSessionListenerArgs, RalneTixAnalyticsSessionListener>(
                        arg = RalneTixAnalyticsSessionListenerArgs(args.addonCallbackDelegate)
                    ),
                coroutineScope = instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE"),
                deviceContext = instance<DeviceContext>(),
                nativeLogger = instance<String, NativeLogger>(arg = "RalneTixAdvertServiceFactoryImpl")
            )
        }

        // The proxy endpoint argument is passed straight through, and each call gets its own
        // network service and async scope. The repository is resolved only when the supplier is
        // invoked.
        bind<RalneTixAnalyticsSessionFactory>() with factory { proxyEndpoint: String ->
            RalneTixAnalyticsSessionFactoryImpl(
                proxyEndpoint = proxyEndpoint,
                ralneTixNetworkService = instance<RalneTixNetworkService>(),
                // Supplies the main asset ad repository on demand
                { instance<RalneTixMainAssetAdRepository>() },
                coroutineScope = instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE"),
                nativeLogger = instance<String, NativeLogger>(arg = "RalneTixAnalyticsSession"),
                adTrackingDispatcherFactory = instance<RalneTixAdTrackingDispatcherFactory>(),
            )
        }

        // The notification delegate is resolved with instanceOrNull, so the listener can still be
        // built without that binding. The callback delegate is wrapped in a WeakReference so the
        // listener does not keep it alive.
        bind<RalneTixAnalyticsSessionListener>() with factory { args: RalneTixAnalyticsSessionListenerArgs ->
            RalneTixAnalyticsSessionListenerImpl(
                addonNotificationDelegate = this@AddonInjectorImpl.direct.instanceOrNull(),
                addonCallbackDelegate = WeakReference(args.addonCallbackDelegate),
            )
        }

        // The argument is ignored. Each call builds a dispatcher factory with its own network
        // service, scope and replay buffer.
        bind<RalneTixAdTrackingDispatcherFactory>() with factory { _: Any ->
            RalneTixAdTrackingDispatcherFactoryImpl(
                instance<RalneTixNetworkService>(),
                instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"),
                instance<ReplayBuffer<RalneTixCachedTrackingEvent>>(),
                instance<String, NativeLogger>(arg = "RalneTixAdTrackingDispatcher"),
            )
        }

        // Because this is a provider, tracking dispatchers never share cached events. Each gets a
        // separate buffer sized by BUFFER_LIMIT.
        bind<ReplayBuffer<RalneTixCachedTrackingEvent>>() with provider {
            ReplayBuffer<RalneTixCachedTrackingEvent>(instance("BUFFER_LIMIT"))
        }
    }


    private val freewheelModule = DI.Module("FreewheelModule") {
        // A new interactor per lookup, taking the NetworkApi and DeviceContext that the container
        // resolves.
        bind<FreewheelTrackingInteractor>() with provider {
            FreewheelTrackingInteractorImpl(
                networkApi = instance<NetworkApi>(),
                deviceContext = instance(),
            )
        }
    }

    private val networkApiModule = DI.Module("NetworkApiModule") {
        // One HttpClient is shared by everything that resolves it. HttpTimeout is installed with
        // no defaults configured here, which leaves timeouts to be set per request.
        bind<HttpClient>() with singleton {
            HttpClient {
                install(HttpTimeout)
            }
        }
    }

    private val urlEncoder = DI.Module("URLEncodeModule") {
        // One encoder instance serves all URL encoding requests.
        bind<URLEncoder>() with singleton { URLUTF8Encoder() }
    }

    private val eventBoundaryModule = EventBoundaryModule().eventBoundaryModule

    /**
     * The platform-specific bindings are generated from the same DeviceContext that the core
     * module binds.
     */
    private val platformAddonModule = PlatformAddonModule.module(deviceContext = deviceContext)

    private val draroVanAddonModule = DI.Module("DraroVanAddonModule") {
        // Each params value yields a new add-on that gets the container and the media
        // configuration taken from the params.
        bind<DraroVanAddon>() with factory { args: DraroVanAddonParams ->
            DraroVanAddonImpl(di = di, addonConfiguration = args.adobeMediaConfiguration)
        }
    }

    /**
     * Kotlin initialises properties in declaration order, so this property must stay below every
     * module it imports, or the imports would read uninitialised fields. Because silent override
     * is disabled, binding the same type and tag twice across these modules makes construction
     * throw.
     */
    override val di: DI = DI(allowSilentOverride = false) {
        import(coreAddonModule)
        import(coroutinesModule)
        import(contentProtectionModule)
        import(eventBoundaryModule)
        import(videoAdsConfigModule)
        import(ralneTixModule)
        import(freewheelModule)
        import(networkApiModule)
        import(urlEncoder)
        import(platformAddonModule)
        import(draroVanAddonModule)
    }
}
