/*
 * Builds the Kodein dependency container that the player core resolves its services from. Each
 * private `DI.Module` groups the bindings for one area: core runtime, capabilities, utilities,
 * add-ons, OVP, DRM, downloads and connectivity. The `di` property imports these, together with
 * modules from other module factories, into one container that also exposes this injector. Several
 * bindings read the mutable `configuration` and `videoPlatformIntegrationProvider` properties only
 * when they are resolved, so both must be assigned before anything depending on them is requested.
 * Bindings find each other by type plus tag string, so a tag must be spelled the same in its
 * `bind` and in every `instance` call.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri

import time.DefaultClock

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.addon.scte35Parser.AdCueGenerator
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.common.CachingDeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceType
import com.sky.core.player.sdk.common.HighQualityBiasAudioTrackFilter
import com.sky.core.player.sdk.common.NonCachingDeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.getDeviceType
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.cvcue.CvCueTriggerControllerImpl
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DeviceContextArgs
import com.sky.core.player.sdk.data.TickerArgs
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.db.SdkDatabasesImpl
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import com.sky.core.player.sdk.scte35.SegmentationTypeId
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.util.AdCueParser
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.FileAccessProvider
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.MediaDrmCapabilities
import com.sky.core.player.sdk.util.SdkChecker
import com.sky.core.player.sdk.util.TestOverrides
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.uuid.UUIDService
import com.sky.core.player.sdk.uuid.UUIDServiceImpl
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

import download.DownloadComponent
import download.DownloadScheduler
import download.DownloadStorage

import java.io.File
import java.util.Timer
import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.ticker
import kotlinx.serialization.json.Json

import okhttp3.Cache
import okhttp3.OkHttpClient

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

import ovp.OvpSessionClient

import platform.AndroidCoreProvider

import playhead.ReleaseDefaultTriggerController

import session.SessionCapabilities
import session.SessionEventSource

import support.DefaultUserAgentProvider
import support.ExternalDisplayMetadataUpdate
import support.KeyedInstance
import support.KeyedInstanceImpl
import support.ManifestUrlBuilder
import support.PlaybackUrlProvider
import support.UserAgentProvider

/**
 * Bindings capture the constructor values: `applicationContext` is used directly,
 * `userAgentProvider` is asked again on every user-agent resolution, and `lazyUniqueDeviceId` is
 * first evaluated when the DRM device id is resolved.
 */
internal class CoreInjectorImpl(
    applicationContext: Context,
    userAgentProvider: UserAgentProvider = DefaultUserAgentProvider,
    lazyUniqueDeviceId: Lazy<String>,
) : DIAware, CoreInjector {

    /**
     * Stores the client created when no configured client exists, so later resolutions reuse that
     * one client instead of building a new one each time.
     */
    private var defaultOkHttpClient: OkHttpClient? = null

    /**
     * Kodein's delegate resolves this from `di` on first read, using whichever imported module
     * binds `PrefetchContainer`.
     */
    override val prefetchContainer: PrefetchContainer by instance()

    /**
     * Reading this before assignment throws `IllegalStateException` from the notNull delegate, and
     * the OVPService and DeviceContext bindings both read it.
     */
    override var videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider by Delegates.notNull()

    /**
     * The Configuration provider reads this property on every resolution, so a reassignment
     * affects later resolutions, while singletons that were already built keep what they received.
     */
    override var configuration: Configuration by Delegates.notNull()

    private val coreModule = DI.Module("CoreModule") {
        // Passed as the debug flag to `toAddonFactoryConfiguration` in the AddonManager factory.
        bind<Boolean>(tag = "BUILD_CONFIG_DEBUG") with singleton {
            false
        }

        bind<Clock>() with singleton {
            DefaultClock()
        }

        // The key argument only selects this factory's signature; every resolution builds a new
        // `KeyedInstanceImpl`.
        bind<KeyedInstance>() with factory { it: Any ->
            KeyedInstanceImpl()
        }

        // This is a provider and not a singleton, so each lookup sees the property's current
        // value.
        bind<Configuration>() with provider {
            configuration
        }

        bind<Context>(tag = "APPLICATION_CONTEXT") with singleton {
            applicationContext
        }

        // Each resolution creates a fresh scope with its own Job, so cancelling one consumer's
        // scope leaves the others running.
        bind<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") with provider {
            CoroutineScope(Dispatchers.IO)
        }

        bind<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE") with provider {
            CoroutineScope(Dispatchers.Main)
        }

        // The immediate dispatcher runs a launched block in place when the caller is already on
        // the main thread, instead of posting it.
        bind<CoroutineScope>(tag = "MAIN_THREAD_IMMEDIATE_COROUTINE_SCOPE") with provider {
            CoroutineScope(Dispatchers.Main.immediate)
        }

        // This is the fallback cache directory for the caching OkHttp client when its args give
        // none.
        bind<File>(tag = "CACHE_DIR") with provider {
            instance<Context>(tag = "APPLICATION_CONTEXT").cacheDir
        }

        bind<TickerMode>() with provider {
            TickerMode.FIXED_PERIOD
        }

        // Each call creates a new ticker channel from the args; with the FIXED_PERIOD mode bound
        // above, a slow receiver shortens the next delay to keep the period instead of shifting
        // it.
        bind<ReceiveChannel<Unit>>() with factory { args: TickerArgs ->
            ticker(args.interval, context = args.context, mode = args.mode)
        }

        bind<SdkDatabases>() with singleton {
            SdkDatabasesImpl(applicationContext, instance())
        }

        bind<String>(tag = "BUILD_CONFIG_PREFERRED_MEDIA_TYPE") with singleton {
            "application/dash+xml"
        }

        // A new ThreadScope is made per resolution, pairing the main-immediate dispatcher with the
        // IO dispatcher.
        bind<ThreadScope>() with provider {
            ThreadScope(
                Dispatchers.Main.immediate,
                Dispatchers.IO,
            )
        }

        // The precedence is: the client from the configuration, then the stored fallback, then a
        // new client that is stored. For example, with no configured client the first call creates
        // and stores one; if a later configuration supplies its own client, that client wins.
        // Resolving Configuration here throws while `configuration` is unset.
        bind<OkHttpClient>() with provider {
            this@CoreInjectorImpl.direct.instance<Configuration>().okHttpClient
                ?: defaultOkHttpClient
                ?: OkHttpClient().also { client ->
                    defaultOkHttpClient = client
                }
        }

        // OkHttp's `newBuilder` shares the base client's connection pool and dispatcher, so
        // clients built from it reuse those resources.
        bind<OkHttpClient.Builder>() with provider {
            this@CoreInjectorImpl.direct.instance<OkHttpClient>().newBuilder()
        }

        // Every call builds a new client on top of the base client's settings, with redirects
        // followed, an overall call timeout and a disk cache. Each null field in `args` falls back
        // on its own: a null directory uses CACHE_DIR and a null size uses 10 × 1024 × 1024 =
        // 10485760 bytes.
        bind<OkHttpClient>(tag = "CACHING_OKHTTP_CLIENT") with factory { args: OkHttpClientArgs ->
            val builder = instance<OkHttpClient.Builder>().apply {
                followRedirects(true)
                followSslRedirects(true)
                callTimeout(CoreInjector.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                cache(
                    Cache(
                        directory = args.cacheDir ?: instance(tag = "CACHE_DIR"),
                        maxSize = args.maxCacheSize ?: 10485760L, // 10MB by default
                    ),
                )
            }
            builder.build()
        }

        // This is a provider, so any change in the provider's user agent is seen on the next
        // lookup.
        bind<String>(tag = "USER_AGENT_STRING") with provider {
            userAgentProvider.getUserAgent()
        }

        bind<UUIDService>() with singleton {
            UUIDServiceImpl()
        }

        // There is one trigger controller for the container, running on a main-thread scope that
        // it resolves once.
        bind<PlayheadTriggerController>() with singleton {
            ReleaseDefaultTriggerController(instance(tag = "MAIN_THREAD_COROUTINE_SCOPE"))
        }

        // The bound type is inferred from the type of `configAndFailure`, read from the cache on
        // every resolution.
        bind() from provider {
            instance<ConfigurationCache>().configAndFailure
        }

        bind<NetworkStats>() with singleton {
            NetworkStats(
                instance(tag = "APPLICATION_CONTEXT"),
                instance(),
            )
        }

        // Each Capabilities argument produces its own new filter.
        bind<AudioTrackFilter>() with factory { capabilities: Capabilities ->
            HighQualityBiasAudioTrackFilter(capabilities)
        }

        bind<CvCueTriggerController>() with singleton {
            CvCueTriggerControllerImpl(
                instance(tag = "MAIN_THREAD_COROUTINE_SCOPE"),
            )
        }

        // `ignoreUnknownKeys` lets payloads carry fields that the models do not declare, while
        // `isLenient = false` still demands strict JSON syntax such as quoted keys and strings.
        bind<Json>() with singleton {
            Json {
                ignoreUnknownKeys = true
                isLenient = false
            }
        }
    }

    private val capabilitiesModule = DI.Module("CapabilitiesModule") {
        bind<FileAccessProvider>() with singleton {
            ExternalDisplayMetadataUpdate()
        }

        // Each session gets new capabilities that combine its options and item with the
        // player-wide capabilities bound under PLAYER_CAPABILITIES.
        bind<Capabilities>(tag = "SESSION_CAPABILITIES") with factory { args: SessionEventSource ->
            val capabilities = instance<Capabilities>(tag = "PLAYER_CAPABILITIES")
            SessionCapabilities(
                args.sessionOptions,
                args.sessionItem,
                capabilities,
            )
        }

        // The device type is checked once, because this is a singleton. FireTV and AndroidTV each
        // get a caching checker with their own constant, and every other device gets a non-caching
        // checker wrapping a caching one built with a third constant.
        bind<DeviceCapabilityOverrideChecker>() with singleton {
            when (instance<Context>(tag = "APPLICATION_CONTEXT").getDeviceType()) {
                DeviceType.FireTV ->
                    CachingDeviceCapabilityOverrideChecker(
                        instance(tag = "APPLICATION_CONTEXT"),
                        instance(),
                        instance(),
                        instance(),
                        2131820550,
                    )
                DeviceType.AndroidTV ->
                    CachingDeviceCapabilityOverrideChecker(
                        instance(tag = "APPLICATION_CONTEXT"),
                        instance(),
                        instance(),
                        instance(),
                        2131820546,
                    )
                else ->
                    NonCachingDeviceCapabilityOverrideChecker(
                        instance(),
                        CachingDeviceCapabilityOverrideChecker(
                            instance(tag = "APPLICATION_CONTEXT"),
                            instance(),
                            instance(),
                            instance(),
                            2131820545,
                        ),
                    )
            }
        }

        // Binds the shared `TestOverrides.instance` object, so every consumer sees the same
        // overrides.
        bind<TestOverrides>() with instance(TestOverrides.instance)
    }

    private val androidCoreModule = DI.Module("AndroidCoreModule") {
        // One AndroidCoreProvider, built on the application context, serves the whole container.
        bind<AndroidCoreProvider>() with singleton {
            AndroidCoreProvider(
                instance(tag = "APPLICATION_CONTEXT"),
            )
        }
    }

    private val utilsModule = DI.Module("UtilsModule") {
        // The parser is a lambda; each parse creates a new generator and passes a set holding only
        // PROVIDER_ADVERTISEMENT_START as the segmentation types.
        bind<AdCueParser>() with provider {
            AdCueParser { signal ->
                AdCueGenerator().generateAdCue(signal, setOf(SegmentationTypeId.PROVIDER_ADVERTISEMENT_START))
            }
        }

        // MediaDrmCapabilities resolves this binding through the "sdk-checker" tag.
        bind<SdkChecker>(tag = "sdk-checker") with provider {
            PlaybackUrlProvider()
        }

        bind<Uri>(tag = "PARSED_URI") with factory { uriString: String ->
            Uri.parse(uriString)
        }

        // UrlUtil receives the whole container and resolves its own dependencies from it.
        bind<UrlUtil>() with singleton {
            UrlUtil(di)
        }

        // Each call wraps the given Uri.Builder in a new ManifestUrlBuilder.
        bind<ManifestManipulatorUtil>() with factory { builder: Uri.Builder ->
            ManifestUrlBuilder(builder)
        }
    }

    private val addonComponentsModule = DI.Module("AddOnComponentsModule") {
        // Builds the device description for add-ons from the user agent, the application data in
        // `args.config`, and fixed SDK strings, locale and flag; the last argument is resolved by
        // type.
        bind<DeviceContext>() with factory { args: DeviceContextArgs ->
            val context = args.context
            val uaString = instance<String>(tag = "USER_AGENT_STRING")
            val name = args.config.applicationData.name
            val version = args.config.applicationData.version
            val bundleID = args.config.applicationData.bundleId
            val buildID = args.config.applicationData.buildId
            // Reading the provider fails when it has not been set.
            videoPlatformIntegrationProvider
            DeviceContextImpl(
                context,
                uaString,
                "51.6.1",
                "HelioPlayer",
                "51.6.1",
                name,
                version,
                bundleID,
                buildID,
                "en_US",
                false,
                instance(),
            )
        }

        // An AddonManager is made per call. A non-null `fenbeToConfiguration` in the args replaces
        // the configuration's value; otherwise the configuration's value is kept.
        bind<AddonManager>() with factory { args: AddonManagerArgs ->
            val addonFactoryConfiguration =
                instance<Configuration>().toAddonFactoryConfiguration(
                    instance(tag = "BUILD_CONFIG_DEBUG"),
                    instance(tag = "BUILD_CONFIG_PREFERRED_MEDIA_TYPE"),
                ).let { factoryConfiguration ->
                    factoryConfiguration.copy(
                        fenbeToConfiguration = args.fenbeToConfiguration
                            ?: factoryConfiguration.fenbeToConfiguration,
                    )
                }
            // The factory function is bound with erased argument types.
            @Suppress("UNCHECKED_CAST")
            val createAddonManager =
                instance<Function10<*, *, *, *, *, *, *, *, *, *, AddonManager>>() as
                    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> AddonManager
            // Because the arguments are erased, they are matched only by position and must keep
            // `AddonManagerFactory.create`'s parameter order. For example, positions seven and
            // eight are the two nulls, and position five is the DRM device id.
            createAddonManager(
                instance<DeviceContextArgs, DeviceContext>(
                    arg = DeviceContextArgs(
                        instance(tag = "APPLICATION_CONTEXT"),
                        instance(),
                    ),
                ),
                addonFactoryConfiguration,
                args.obfuscatedProfileIds,
                args.obfuscatedPersonaIds,
                instance<String>(tag = "DRM_DEVICE_ID"),
                args.addonManagerDelegate,
                null,
                null,
                args.addonTokenProvider,
                args.isDrmAuthEnabled,
            )
        }

        // Supplies the factory function reference that the AddonManager binding casts and calls.
        bind<Function10<*, *, *, *, *, *, *, *, *, *, AddonManager>>() with provider {
            AddonManagerFactory::create
        }
    }

    private val ovpModule = DI.Module("OVPModule") {
        // This is created on first resolution with the provider current at that moment; a later
        // reassignment of the provider does not rebuild it.
        bind<OVPService>() with singleton {
            OvpSessionClient.create(videoPlatformIntegrationProvider, di)
        }
    }

    private val drmMainModule = DI.Module("DrmModule-main") {
        bind<String>(tag = "DRM_DEVICE_ID") with singleton {
            // The lazy id is computed on first resolution, and the singleton then keeps the
            // string.
            lazyUniqueDeviceId.value
        }

        bind<MediaDrmCapabilities>() with provider {
            MediaDrmCapabilities(
                instance(),
                instance(tag = "sdk-checker"),
            )
        }
    }

    private val downloadModule = DI.Module("DownloadModule-main") {
        bind<DownloadManager>() with singleton {
            // The download component is built with the full container, and only its download
            // manager is kept as the singleton.
            DownloadComponent(di).downloadManager
        }

        bind<DownloadStorage>() with singleton {
            // The singleton keeps the single async scope it received at creation, even though that
            // binding gives a new scope per lookup.
            DownloadScheduler(
                instance(tag = "ASYNC_COROUTINE_SCOPE"),
            )
        }
    }

    private val connectionMonitorModule = DI.Module("ConnectionMonitorModule") {
        bind<Timer>() with provider {
            // Each lookup creates a new Timer, and each Timer owns its own background thread.
            Timer()
        }

        bind<NetworkRequest>() with provider {
            // A request with several transport types matches a network that has any one of them,
            // so Wi-Fi, cellular, Ethernet and Bluetooth networks all qualify.
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                .build()
        }

        bind<ConnectivityManager>() with singleton {
            // The system service is looked up once and cast to ConnectivityManager.
            di.direct.instance<Context>(tag = "APPLICATION_CONTEXT")
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
    }

    /**
     * The external module factories are called when this injector is constructed, before `di` is
     * assembled.
     */
    private val playerModule = PlayerModule.module()

    private val playerEngineModule = PlayerEngineModule.module()

    private val prefetchCoreModule = PrefetchCoreModule.module(applicationContext)

    /**
     * Kodein rejects a second binding for the same type and tag unless overriding is allowed, so
     * each type and tag pair must be bound in only one imported module.
     */
    override val di: DI =
        DI {
            // Lets modules reach this injector, and through it the mutable configuration and
            // provider, under the "CORE_INJECTOR" tag.
            bind<DIAware>(tag = "CORE_INJECTOR") with instance(this@CoreInjectorImpl)
            import(androidCoreModule)
            import(addonComponentsModule)
            import(connectionMonitorModule)
            import(coreModule)
            import(downloadModule)
            import(drmMainModule)
            import(ovpModule)
            import(playerModule)
            import(playerEngineModule)
            import(utilsModule)
            import(prefetchCoreModule)
            import(capabilitiesModule)
            import(RemoteConfigurationModule.module())
            import(FlavorDependentModule.module(applicationContext))
            import(CdnServiceModule.module())
        }
}
