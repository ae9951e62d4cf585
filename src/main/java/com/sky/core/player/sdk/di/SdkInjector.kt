/*
 * Builds the SDK's Kodein dependency graph. Each private DI.Builder extension registers one group
 * of bindings, each group is wrapped in a named module, and `di` imports those modules along with
 * modules supplied by other objects. Singletons are created once per container on first
 * resolution, providers build a value on every resolution, and factories build one from the
 * caller's argument. Bindings such as Configuration, OkHttpClient, DeviceContext and OVPService
 * read the `configuration` and `videoPlatformIntegrationProvider` fields, so both must be assigned
 * before any of those is resolved. The injector itself is bound under "CORE_INJECTOR", and the
 * lazily created `client` field is shared by every OkHttpClient resolution.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import androidx.core.hardware.display.DisplayManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import android.content.Context
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import time.DefaultClock as SystemClock
import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.common.AudioTrackPreferenceFilter
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceType
import com.sky.core.player.sdk.common.RemoteDeviceCapabilityChecker
import com.sky.core.player.sdk.common.ResourceDeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceTypeDetector
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.cvcue.CvCueTriggerControllerImpl
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.db.SdkDatabasesImpl
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.internal.DownloadEventManager
import com.sky.core.player.sdk.downloads.internal.DownloadEventManagerImpl
import com.sky.core.player.sdk.downloads.internal.createDownloadManager
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.ovpService.OVPServiceImpl
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationFetcher
import com.sky.core.player.sdk.scte35.SegmentationTypeId
import com.sky.core.player.sdk.sessionController.SessionCapabilities
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.trigger.PlayheadTriggerControllerImpl
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.userExperience.OvpRequestHandlerArgs
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.userExperience.UserExperienceControllerArgs
import com.sky.core.player.sdk.userExperience.UserExperienceControllerImpl
import com.sky.core.player.sdk.userExperience.UxCallbackHandler
import com.sky.core.player.sdk.userExperience.UxHeartbeatManager
import com.sky.core.player.sdk.userExperience.UxOvpRequestHandler
import com.sky.core.player.sdk.userExperience.UxSessionManager
import com.sky.core.player.sdk.userExperience.UxSessionTimer
import com.sky.core.player.sdk.util.AdCueParser
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.DefaultDateFormatter
import com.sky.core.player.sdk.util.DefaultFileAccess
import com.sky.core.player.sdk.util.DefaultUserAgentProvider
import com.sky.core.player.sdk.util.FileAccessProvider
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.ManifestManipulatorUtilImpl
import com.sky.core.player.sdk.util.MediaDrmCapabilities
import com.sky.core.player.sdk.util.SdkChecker
import com.sky.core.player.sdk.util.SdkCheckerImpl
import com.sky.core.player.sdk.util.TestOverrides
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.TimeFormatter
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.util.UserAgentProvider
import com.sky.core.player.sdk.uuid.UUIDService
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProviderInternal
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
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
import kotlinx.serialization.json.JsonBuilder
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
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import app.player3.AddonManagerArgs
import app.player3.DeviceContextArgs
import app.player3.TickerArgs
import resources.R
import scte35.markers.Scte35AdBreakMapper
import com.sky.core.player.sdk.uuid.UUIDServiceImpl

import addon.ads.TokenProvider
import com.sky.core.player.addon.common.AddonTokenProvider
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import org.kodein.type.TypeReference
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider
/**
 * Signature of [AddonManagerFactory.create], bound so the addon manager is built through the DI graph.
 */
private typealias AddonManagerCreator = Function10<DeviceContext, AddonFactoryConfiguration, Map<ObfuscatedProfileId, String>,
    Map<ObfuscatedPersonaId, String>, String?, AddonManagerDelegate?, PlayerMetadata?, List<Addon>?, AddonTokenProvider, Boolean, AddonManager>

/**
 * Responsible for resolving dependencies for the sdk.
 */
@Instrumented
class SdkInjector(
    applicationContext: Context,
    userAgentProvider: UserAgentProvider = DefaultUserAgentProvider,
    lazyUniqueDeviceId: Lazy<String>
) : SdkDiAware {

    // Read by the VideoPlatformIntegrationProvider provider, by the OVPService singleton and by
    // createDeviceContext. A read before assignment throws IllegalStateException. Because
    // OVPService is a singleton, it keeps whichever value was set when it was first resolved,
    // while the provider binding returns the current value every time.
    override var videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider by Delegates.notNull()

    // Configuration is bound as a provider that returns this field, so each resolution sees the
    // latest assignment. Singletons built from it, such as the capability override checker, keep
    // the instance they received when they were created.
    override var configuration: Configuration by Delegates.notNull()

    // The instance() delegate on a DIAware resolves through `di` on first access, not during
    // construction, so the container exists by the time it is read.
    private val prefetchContainer by instance<PrefetchContainer>()

    /**
     * Fallback client used when the configuration does not provide one, created on first use.
     */
    private var client: OkHttpClient? = null

    // Property initializers run in declaration order, so every module must be declared above `di`.
    // Otherwise import() would receive a null module. Each module's lambda runs when `di` imports
    // it and captures the constructor parameters it needs.
    private val coreModule = DI.Module("CoreModule") {
        bindCoreModule(applicationContext, userAgentProvider)
    }
    private val capabilitiesModule = DI.Module("CapabilitiesModule") {
        bindCapabilities()
    }
    private val androidCoreModule = DI.Module("AndroidCoreModule") {
        bindAndroidCore()
    }
    private val utilsModule = DI.Module("UtilsModule") {
        bindUtils()
    }
    private val addOnComponentsModule = DI.Module("AddOnComponentsModule") {
        bindAddOns()
    }
    private val ovpModule = DI.Module("OVPModule") {
        bindOvpService()
    }
    private val drmModule = DI.Module("DrmModule-main") {
        bindDrm(lazyUniqueDeviceId)
    }
    private val downloadModule = DI.Module("DownloadModule-main") {
        bindDownloads()
    }
    private val connectionMonitorModule = DI.Module("ConnectionMonitorModule") {
        bindConnectionMonitor()
    }
    private val experienceModule = DI.Module("ExperienceModule") {
        bindUserExperience()
    }
    private val platformModule = PlayerModule.module
    private val sessionModule = PlayerEngineDiModule.createModule()
    private val contextModule = PrefetchCoreModule.createModule(applicationContext)

    // Overriding is not enabled here, so if two imported modules bind the same type and tag,
    // building the graph throws. The import order only affects which module reports the clash.
    // Binding `this` under "CORE_INJECTOR" lets resolved objects reach back to this injector.
    override val di: DI = DI {
        bind<DIAware>(tag = "CORE_INJECTOR") with instance(this@SdkInjector)
        import(androidCoreModule)
        import(addOnComponentsModule)
        import(connectionMonitorModule)
        import(coreModule)
        import(downloadModule)
        import(drmModule)
        import(ovpModule)
        import(platformModule)
        import(sessionModule)
        import(utilsModule)
        import(contextModule)
        import(capabilitiesModule)
        import(experienceModule)
        import(RemoteConfigurationModule.module)
        import(ModuleProviders.createDiModule(applicationContext))
        import(CdnServiceDiModule.createModule())
    }

    // FileAccessProvider and DeviceCapabilityOverrideChecker are created once and shared.
    // SESSION_CAPABILITIES builds a new object for each args value. TestOverrides is bound to the
    // value of TestOverrides.instance at the moment this module is applied.
    private fun DI.Builder.bindCapabilities() {
        bind<FileAccessProvider>() with singleton { createFileAccessProvider() }
        bind<Capabilities>(tag = "SESSION_CAPABILITIES") with factory { args: SessionCapabilitiesArgs ->
            createSessionCapabilities(args)
        }
        bind<DeviceCapabilityOverrideChecker>() with singleton {
            provideCapabilityOverrideChecker()
        }
        bind<TestOverrides>() with instance(TestOverrides.instance)
    }

    private fun NoArgBindingDI<Any>.createFileAccessProvider(): DefaultFileAccess {
        return DefaultFileAccess()
    }

    // The session-specific options and item come from the caller. The player-wide capabilities are
    // resolved from the graph under "PLAYER_CAPABILITIES" on every call, so each session gets a
    // fresh SessionCapabilities around that shared value.
    private fun BindingDI<Any>.createSessionCapabilities(args: SessionCapabilitiesArgs): SessionCapabilities {
        return SessionCapabilities(
            args.sessionOptions,
            args.sessionItem,
            instance<Capabilities>("PLAYER_CAPABILITIES")
        )
    }

    // Fire TV and Android TV read their overrides from bundled resources, other devices also consult remote configuration.
    private fun NoArgBindingDI<Any>.provideCapabilityOverrideChecker(): DeviceCapabilityOverrideChecker =
        when (DeviceTypeDetector.getDetector().detectDeviceType(instance<Context>("APPLICATION_CONTEXT"))) {
            // Device detection runs only once, because the binding is a singleton. The branch
            // chosen on first resolution stays fixed for the life of the container.
            DeviceType.FireTV -> ResourceDeviceCapabilityOverrideChecker(
                instance<Context>("APPLICATION_CONTEXT"),
                instance<Configuration>(),
                instance<FileAccessProvider>(),
                instance<Json>(),
                R.raw.fire_tv_capability_overrides
            )
            // The Android TV branch differs from the Fire TV one only in the raw resource it
            // passes. The else branch wraps a resource checker built on the default resource
            // inside a RemoteDeviceCapabilityChecker, which also receives the remote configuration
            // fetcher.
            DeviceType.AndroidTV -> ResourceDeviceCapabilityOverrideChecker(
                instance<Context>("APPLICATION_CONTEXT"),
                instance<Configuration>(),
                instance<FileAccessProvider>(),
                instance<Json>(),
                R.raw.android_tv_capability_overrides
            )
            else -> RemoteDeviceCapabilityChecker(
                instance<RemoteConfigurationFetcher>(),
                ResourceDeviceCapabilityOverrideChecker(
                    instance<Context>("APPLICATION_CONTEXT"),
                    instance<Configuration>(),
                    instance<FileAccessProvider>(),
                    instance<Json>(),
                    R.raw.default_capability_overrides
                )
            )
        }

    private fun DI.Builder.bindAndroidCore() {
        // Obtained once for the application context and shared by every resolver.
        bind<DisplayManagerCompat>() with singleton { DisplayManagerCompat.getInstance(instance<Context>("APPLICATION_CONTEXT")) }
        // The process's lifecycle: the remote configuration is fetched again as it comes back.
        bind<LifecycleOwner>() with singleton { ProcessLifecycleOwner.get() }
    }

    // OVPService is built once. VideoPlatformIntegrationProvider is re-read from the field on each
    // resolution, so the two can differ if the field is reassigned after OVPService was first
    // created.
    private fun DI.Builder.bindOvpService() {
        bind<OVPService>() with singleton { createOvpService() }
        bind<VideoPlatformIntegrationProvider>() with provider { videoPlatformIntegrationProvider }
    }

    // Passing the injector's whole `di` lets OVPServiceImpl resolve its remaining dependencies
    // itself.
    private fun NoArgBindingDI<Any>.createOvpService(): OVPServiceImpl {
        return OVPServiceImpl(videoPlatformIntegrationProvider, di)
    }

    // Timer and NetworkRequest are providers, so each resolver gets its own object.
    // ConnectivityManager is looked up once and then shared.
    private fun DI.Builder.bindConnectionMonitor() {
        bind<Timer>() with provider { createTimer() }
        bind<NetworkRequest>() with provider { createNetworkRequest() }
        bind<ConnectivityManager>() with singleton { provideConnectivityManager() }
    }

    // Listing several transports makes the request match a network that uses any one of them:
    // Wi-Fi, cellular, Ethernet or Bluetooth.
    private fun NoArgBindingDI<Any>.createNetworkRequest(): NetworkRequest {
        val builder = NetworkRequest.Builder()
        return builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .build()
    }

    // Each java.util.Timer starts its own background thread when it is constructed. Whoever
    // resolves one is responsible for cancelling it.
    private fun NoArgBindingDI<Any>.createTimer(): Timer {
        return Timer()
    }

    // Resolves the context through `di.direct`, which is the same graph that holds the tagged
    // binding. If getSystemService returned null, the non-null cast would throw instead of
    // returning.
    private fun NoArgBindingDI<Any>.provideConnectivityManager(): ConnectivityManager {
        val context = di.direct.instance<Context>("APPLICATION_CONTEXT")
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    // The DRM device id is computed once and cached. MediaDrmCapabilities is rebuilt on every
    // resolution, together with the MediaDrm and SdkChecker it is given.
    private fun DI.Builder.bindDrm(lazyUniqueDeviceId: Lazy<String>) {
        bind<String>(tag = "DRM_DEVICE_ID") with singleton { provideDrmDeviceId(lazyUniqueDeviceId) }
        bind<MediaDrmCapabilities>() with provider { createMediaDrmCapabilities() }
    }

    // Reading `value` is what triggers the Lazy's own computation. Its cost is therefore paid on
    // the first resolution of "DRM_DEVICE_ID", for example when createAddonManager runs.
    private fun NoArgBindingDI<Any>.provideDrmDeviceId(lazyUniqueDeviceId: Lazy<String>): String {
        // DI is singleton scope so the ID will always be cached and not regenerated
        return lazyUniqueDeviceId.value
    }

    // Both dependencies are providers, so every MediaDrmCapabilities receives a fresh MediaDrm and
    // a fresh SdkCheckerImpl.
    private fun NoArgBindingDI<Any>.createMediaDrmCapabilities(): MediaDrmCapabilities {
        return MediaDrmCapabilities(instance<MediaDrm>(), instance<SdkChecker>(tag = "sdk-checker"))
    }

    // Both are singletons, so every resolver shares one download manager and one event manager for
    // the life of the container.
    private fun DI.Builder.bindDownloads() {
        bind<DownloadManager>() with singleton { provideDownloadManager() }
        bind<DownloadEventManager>() with singleton { createDownloadScheduler() }
    }

    private fun NoArgBindingDI<Any>.provideDownloadManager(): DownloadManager {
        return createDownloadManager(di)
    }

    // "ASYNC_COROUTINE_SCOPE" is a provider that creates a new scope on each resolution. This
    // event manager therefore owns a scope no other binding shares, and keeps it for as long as
    // the singleton lives.
    private fun NoArgBindingDI<Any>.createDownloadScheduler(): DownloadEventManagerImpl {
        val scope = instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE")
        return DownloadEventManagerImpl(scope)
    }

    private fun DI.Builder.bindUtils() {
        bind<AdCueParser>() with provider { createAdCueParser() }
        bind<SdkChecker>(tag = "sdk-checker") with provider { createSdkChecker() }
        // Each call parses the given string into a new Uri. Android's Uri.parse does not validate
        // its input, so a malformed string still yields a Uri instead of throwing.
        bind<Uri>(tag = "PARSED_URI") with factory { uriString: String -> Uri.parse(uriString) }
        // Created once with the whole graph, so it can resolve its own dependencies.
        bind<UrlUtil>() with singleton { UrlUtil(di) }
        // Each call wraps the builder the caller passes in. The caller therefore keeps a reference
        // to the same builder that the ManifestManipulatorUtilImpl works on.
        bind<ManifestManipulatorUtil>() with factory { builder: Uri.Builder ->
            ManifestManipulatorUtilImpl(builder)
        }
    }

    // The parser is a single-method lambda. For each signal it creates a new Scte35AdBreakMapper
    // and asks it to map the signal, passing a list that holds only PROVIDER_ADVERTISEMENT_START.
    private fun NoArgBindingDI<Any>.createAdCueParser(): AdCueParser =
        AdCueParser { signal ->
            Scte35AdBreakMapper().mapToAdBreak(signal, listOf(SegmentationTypeId.PROVIDER_ADVERTISEMENT_START))
        }

    private fun NoArgBindingDI<Any>.createSdkChecker(): SdkCheckerImpl {
        return SdkCheckerImpl()
    }

    // The four UX parts are providers, so every resolution builds a new object. The controller and
    // the OVP request handler are factories driven by caller-supplied args.
    private fun DI.Builder.bindUserExperience() {
        bind<UxSessionManager>() with provider { createUserExperienceState() }
        bind<UxSessionTimer>() with provider { createUserExperienceAction() }
        bind<UxCallbackHandler>() with provider { createUserExperienceEvents() }
        bind<UxHeartbeatManager>() with provider { createOvpUserExperience() }
        bind<UserExperienceController>() with factory { args: UserExperienceControllerArgs ->
            createUserExperienceSession(args)
        }
        bind<UxOvpRequestHandler>() with factory { args: OvpRequestHandlerArgs ->
            createUserExperienceHandler(args)
        }
    }

    private fun NoArgBindingDI<Any>.createUserExperienceState(): UxSessionManager =
        UxSessionManager()

    private fun NoArgBindingDI<Any>.createUserExperienceAction(): UxSessionTimer =
        UxSessionTimer()

    private fun NoArgBindingDI<Any>.createUserExperienceEvents(): UxCallbackHandler =
        UxCallbackHandler()

    // Resolving a heartbeat manager also resolves the OVPService singleton, so
    // videoPlatformIntegrationProvider must already be set when the first one is requested.
    private fun NoArgBindingDI<Any>.createOvpUserExperience(): UxHeartbeatManager =
        UxHeartbeatManager(instance<OVPService>())

    // Type, listener and metadata come from the args. The controller also receives the graph so it
    // can resolve further dependencies itself.
    private fun BindingDI<Any>.createUserExperienceSession(
        args: UserExperienceControllerArgs
    ): UserExperienceControllerImpl =
        UserExperienceControllerImpl(args.userExperienceType, args.userExperienceListener, args.userExperienceMetadata, di)

    // Every constructor argument comes from the args, so the graph is not consulted. The caller
    // decides which OVP service, session manager, timer, parser and clock the handler shares.
    private fun BindingDI<Any>.createUserExperienceHandler(args: OvpRequestHandlerArgs): UxOvpRequestHandler =
        UxOvpRequestHandler(args.ovpService, args.uxSessionManager, args.uxSessionTimer, args.timestampParseUtil, args.clock)

    // AddonManagerCreator is bound under its full Function10 type. Kodein matches generic
    // arguments, so a lookup must use exactly the same parameterization, which the typealias keeps
    // in one place.
    private fun DI.Builder.bindAddOns() {
        bind<DeviceContext>() with factory { args: DeviceContextArgs -> createDeviceContext(args) }
        bind<AddonManager>() with factory { addonArgs: AddonManagerArgs -> createAddonManager(addonArgs) }
        bind<AddonManagerCreator>() with provider { provideAddonManagerFactory() }
    }

    // Mixes the caller's context and application data with fixed strings, a user agent and an
    // OkHttpClient resolved on every call. The boolean records whether the current
    // videoPlatformIntegrationProvider is a VideoPlatformIntegrationProviderInternal, so the field
    // must be assigned before this runs.
    private fun BindingDI<Any>.createDeviceContext(args: DeviceContextArgs): DeviceContextImpl {
        return DeviceContextImpl(
            args.context,
            instance<String>("USER_AGENT_STRING"),
            "53.3.0",
            "HelioPlayer",
            "53.3.0",
            args.configuration.applicationData.name,
            args.configuration.applicationData.version,
            args.configuration.applicationData.bundleId,
            args.configuration.applicationData.buildId,
            "en_US",
            videoPlatformIntegrationProvider is VideoPlatformIntegrationProviderInternal,
            instance<OkHttpClient>()
        )
    }

    // The addon configuration starts from the current Configuration with the debug flag (always
    // false here) and the preferred media type ("application/dash+xml"). The args'
    // fenbeToConfiguration replaces the configuration's own only when it is non-null. For example,
    // null in the args keeps the value from Configuration.
    private fun BindingDI<Any>.createAddonManager(addonArgs: AddonManagerArgs): AddonManager {
        val newConfig = instance<Configuration>().createAddonFactoryConfiguration(
            instance<Boolean>("BUILD_CONFIG_DEBUG"),
            instance<String>("BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
        ).run { copy(fenbeToConfiguration = addonArgs.fenbeToConfiguration ?: fenbeToConfiguration) }

        // The creator is resolved from the graph, so whatever is bound to AddonManagerCreator
        // builds the manager.
        val createManager = instance<AddonManagerCreator>()
        // The device context is built from the application context and the current Configuration,
        // not from anything in addonArgs. Each call creates a new DeviceContextImpl through the
        // factory binding.
        val deviceContext = instance<DeviceContextArgs, DeviceContext>(
            arg = DeviceContextArgs(instance<Context>("APPLICATION_CONTEXT"), instance<Configuration>())
        )
        // Arguments follow the AddonManagerCreator order: device context, configuration, profile
        // ids, persona ids, DRM id, delegate, player metadata (null), addon list (null), token
        // provider and DRM auth flag. Keys are matched purely by name, so each provider name must
        // exist in the target key type.
        return createManager(
            deviceContext,
            newConfig,
            // The session's ids are keyed by the tracking providers; the add-ons know the same
            // providers under their own names.
            addonArgs.obfuscatedProfileIds.mapKeys { ObfuscatedProfileId.valueOf(it.key.name) }.toMutableMap(),
            addonArgs.obfuscatedPersonaIds.mapKeys { ObfuscatedPersonaId.valueOf(it.key.name) }.toMutableMap(),
            instance<String>("DRM_DEVICE_ID"),
            addonArgs.addonManagerDelegate,
            null,
            null,
            object : AddonTokenProvider {
                // The token is not captured once. Every getToken call suspends on the args'
                // provider and fetches a fresh token.
                override suspend fun getToken(): String? = addonArgs.addonTokenProvider.fetchToken()
            },
            addonArgs.isDrmAuthEnabled
        )
    }

    // Returns a function reference. The binding only compiles if AddonManagerFactory.create takes
    // exactly the ten parameter types of AddonManagerCreator, in that order.
    private fun provideAddonManagerFactory() =
        AddonManagerFactory::create

    // A new ThreadScope on every resolution, pairing the immediate main dispatcher with the
    // default dispatcher.
    private fun NoArgBindingDI<Any>.createThreadScope(): ThreadScope {
        return ThreadScope(Dispatchers.Main.immediate, Dispatchers.Default)
    }

    // Reads the field at resolution time, which is why later reassignment of `configuration` is
    // visible to new resolvers.
    private fun NoArgBindingDI<Any>.provideConfiguration(): Configuration {
        return configuration
    }

    // A client set in the configuration always wins. Otherwise one fallback client is created the
    // first time and reused afterwards. For example, with no configured client the first two calls
    // return the same fallback. If a client is configured later, that client is returned from then
    // on and the fallback sits unused.
    private fun NoArgBindingDI<Any>.provideOkHttpClient(): OkHttpClient {
        val configuredClient = this@SdkInjector.direct.instance<Configuration>().okHttpClient
        if (configuredClient != null) {
            return configuredClient
        }
        if (client == null) {
            client = OkHttpClient()
        }
        return client!!
    }

    // newBuilder copies the current client's settings and shares its connection pool and
    // dispatcher. Changes made to the builder do not alter the original client.
    private fun NoArgBindingDI<Any>.provideOkHttpClientBuilder(): OkHttpClient.Builder =
        this@SdkInjector.direct.instance<OkHttpClient>().newBuilder()

    // Scope matters here: fields that can be reassigned, such as Configuration, OkHttpClient and
    // the user agent, are providers so they are re-read. Expensive or shared objects, such as
    // databases, Json and the trigger controllers, are singletons.
    private fun DI.Builder.bindCoreModule(applicationContext: Context, uAgentProvider: UserAgentProvider) {
        // Always false, so addon configurations built by createAddonManager never see a debug
        // build.
        bind<Boolean>(tag = "BUILD_CONFIG_DEBUG") with singleton { isDebugBuild() }
        bind<Clock>() with singleton { createClock() }
        // The factory argument is ignored, but a caller must still supply one to resolve a
        // TimeFormatter. Each call returns a new DefaultDateFormatter.
        bind<TimeFormatter>() with factory { _: Any -> createPlaybackState() }
        bind<Configuration>() with provider { provideConfiguration() }
        bind<Context>(tag = "APPLICATION_CONTEXT") with singleton { provideAppContext(applicationContext) }
        // CoroutineScope(context) adds its own Job, so each of these three tagged scopes is new
        // per resolution. Cancelling one resolver's scope does not cancel any other.
        bind<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") with provider { provideAsyncScope() }
        bind<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE") with provider { provideMainScope() }
        bind<CoroutineScope>(tag = "MAIN_THREAD_IMMEDIATE_COROUTINE_SCOPE") with provider { provideImmediateScope() }
        // Looked up on every resolution. It is the default cache directory for
        // CACHING_OKHTTP_CLIENT.
        bind<File>(tag = "CACHE_DIR") with provider { provideCacheDir() }
        bind<TickerMode>() with provider { provideRetryPeriod() }
        // Each call starts a new ticker channel from the caller's TickerArgs. The caller must
        // cancel it to stop its coroutine.
        bind<ReceiveChannel<Unit>>() with factory { x: TickerArgs -> createChannel(x) }
        // Uses the constructor's context. This is the same object the "APPLICATION_CONTEXT"
        // binding returns.
        bind<SdkDatabases>() with singleton { createSdkDatabases(applicationContext) }
        bind<String>(tag = "BUILD_CONFIG_PREFERRED_MEDIA_TYPE") with singleton { providePreferredMediaType() }
        bind<ThreadScope>() with provider { createThreadScope() }
        // A provider, so it follows provideOkHttpClient on each resolution: the configured client
        // if there is one, otherwise the cached fallback.
        bind<OkHttpClient>() with provider { provideOkHttpClient() }
        bind<OkHttpClient.Builder>() with provider { provideOkHttpClientBuilder() }
        // Every call builds a separate client with its own Cache object, configured from
        // OkHttpClientArgs.
        bind<OkHttpClient>(tag = "CACHING_OKHTTP_CLIENT") with factory { args: OkHttpClientArgs ->
            createCachingClient(args)
        }
        bind<String>(tag = "USER_AGENT_STRING") with provider { provideUserAgent(uAgentProvider) }
        bind<UUIDService>() with singleton { createUuidService() }
        bind<PlayheadTriggerController<PlayheadTrigger>>() with singleton { createPlayheadTriggerController() }
        // Each resolution asks the fetcher for its current result, so callers get the latest
        // configuration together with the exception, if any, from the most recent fetch.
        bind<Pair<RemoteConfiguration, RemoteConfigurationException?>>() with provider { provideRemoteConfigState() }
        // Created once from the application context and the shared ConnectivityManager.
        bind<NetworkStats>() with singleton { createNetworkStats() }
        // A new AudioTrackPreferenceFilter is built for each Capabilities value passed in.
        bind<AudioTrackFilter>() with factory { capabilities: Capabilities ->
            createCapabilityFilter(
                capabilities
            )
        }
        bind<CvCueTriggerController>() with singleton { createCvCueController() }
        // One Json instance, created by provideJson, is shared by the databases and the capability
        // override checkers.
        bind<Json>() with singleton { provideJson() }
    }

    private fun NoArgBindingDI<Any>.provideRemoteConfigState(): Pair<RemoteConfiguration, RemoteConfigurationException?> =
        instance<RemoteConfigurationFetcher>().getConfigurationResult()

    private fun provideUserAgent(uAgentProvider: UserAgentProvider): String {
        return uAgentProvider.userAgent
    }

    private fun NoArgBindingDI<Any>.createSdkDatabases(context: Context): SdkDatabasesImpl {
        return SdkDatabasesImpl(
            context,
            instance<Json>(),
        )
    }

    private fun NoArgBindingDI<Any>.createClock(): SystemClock {
        return SystemClock()
    }

    // The interval is passed as ticker's delay in milliseconds, and the initial delay defaults to
    // the same value. For example, an interval of 1000 emits Unit first after 1000 ms and then
    // every 1000 ms. With FIXED_PERIOD, a slow consumer shortens the next delay so that the period
    // is kept.
    private fun BindingDI<Any>.createChannel(taskArgs: TickerArgs): ReceiveChannel<Unit> {
        return ticker(
            taskArgs.interval,
            context = taskArgs.context,
            mode = taskArgs.mode
        )
    }

    // Supplies the TickerMode binding. It is always FIXED_PERIOD, whatever mode a TickerArgs
    // carries separately.
    private fun NoArgBindingDI<Any>.provideRetryPeriod(): TickerMode {
        return TickerMode.FIXED_PERIOD
    }

    private fun NoArgBindingDI<Any>.provideCacheDir(): File {
        return instance<Context>(
            tag = "APPLICATION_CONTEXT"
        ).cacheDir
    }

    private fun NoArgBindingDI<Any>.provideAppContext(applicationContext: Context): Context {
        return applicationContext
    }

    private fun NoArgBindingDI<Any>.provideAsyncScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Default)
    }

    private fun NoArgBindingDI<Any>.provideMainScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main)
    }

    private fun NoArgBindingDI<Any>.provideImmediateScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main.immediate)
    }

    // Returns a new DefaultDateFormatter for the TimeFormatter binding.
    private fun BindingDI<Any>.createPlaybackState(): DefaultDateFormatter {
        return DefaultDateFormatter()
    }

    private fun NoArgBindingDI<Any>.isDebugBuild(): Boolean {
        return false
    }

    // The value createAddonManager passes to createAddonFactoryConfiguration as the preferred
    // media type.
    private fun NoArgBindingDI<Any>.providePreferredMediaType(): String {
        return "application/dash+xml"
    }

    // Both arguments resolve to shared instances: the application context and the
    // ConnectivityManager singleton.
    private fun NoArgBindingDI<Any>.createNetworkStats(): NetworkStats {
        val context = instance<Context>("APPLICATION_CONTEXT")
        return NetworkStats(context, instance<ConnectivityManager>())
    }

    private fun BindingDI<Any>.createCapabilityFilter(capabilities: Capabilities): AudioTrackPreferenceFilter {
        return AudioTrackPreferenceFilter(capabilities)
    }

    // Starts from a builder derived from the shared client, turns on HTTP and HTTPS redirect
    // following, and applies SdkDiAware.callTimeoutMillis as the whole-call timeout. Null cacheDir
    // and maxCacheSize fall back to the app cache directory and 10 × 1024 × 1024 = 10,485,760
    // bytes. The built client is then passed through instrumentOkHttpClient.
    private fun BindingDI<Any>.createCachingClient(args: OkHttpClientArgs): OkHttpClient =
        OkHttp3Instrumentation.instrumentOkHttpClient(
            instance<OkHttpClient.Builder>()
                .followRedirects(true)
                .followSslRedirects(true)
                .callTimeout(SdkDiAware.callTimeoutMillis, TimeUnit.MILLISECONDS)
                .cache(
                    Cache(
                        directory = args.cacheDir ?: instance<File>("CACHE_DIR"),
                        maxSize = args.maxCacheSize ?: 10L * 1024L * 1024L
                    )
                )
                .build()
        )

    private fun NoArgBindingDI<Any>.createUuidService(): UUIDServiceImpl {
        return UUIDServiceImpl()
    }

    private fun NoArgBindingDI<Any>.createPlayheadTriggerController(): PlayheadTriggerControllerImpl {
        return PlayheadTriggerControllerImpl()
    }

    // "MAIN_THREAD_COROUTINE_SCOPE" is a provider, so this singleton controller gets its own
    // main-dispatcher scope and keeps it for the container's lifetime.
    private fun NoArgBindingDI<Any>.createCvCueController(): CvCueTriggerControllerImpl {
        return CvCueTriggerControllerImpl(
            instance<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE")
        )
    }

    private fun NoArgBindingDI<Any>.provideJson(): Json {
        return Json {
            configureJson()
        }
    }

    // Fields the target classes do not declare are skipped instead of failing decoding. Lenient
    // parsing stays off, so input must be strict JSON with quoted keys and strings.
    private fun JsonBuilder.configureJson() {
        ignoreUnknownKeys = true
        isLenient = false
    }

    // Subclassing TypeReference records the type argument, generics included, in the subclass's
    // generic superclass, which is where Kodein's type tokens read it from.
    @Instrumented
    class UserExperienceTokenOne : TypeReference<UserExperienceControllerArgs>()

    @Instrumented
    class UserExperienceTokenTwo : TypeReference<UserExperienceControllerImpl>()

    @Instrumented
    class UserExperienceTokenThree : TypeReference<OvpRequestHandlerArgs>()

    @Instrumented
    class UserExperienceTokenFour : TypeReference<UxOvpRequestHandler>()

    @Instrumented
    class UserExperienceTokenFive : TypeReference<UxSessionManager>()

    @Instrumented
    class UserExperienceTokenSix : TypeReference<UxSessionTimer>()

    @Instrumented
    class UserExperienceTokenSeven : TypeReference<UxCallbackHandler>()

    @Instrumented
    class UserExperienceTokenEight : TypeReference<UxHeartbeatManager>()

    @Instrumented
    class SdkCommonTokenOne : TypeReference<AudioTrackPreferenceFilter>()

    // Keeps the PlayheadTrigger argument, matching the type of the PlayheadTriggerController
    // binding.
    @Instrumented
    class PlayheadTriggerControllerTokenOne : TypeReference<PlayheadTriggerController<PlayheadTrigger>>()

    @Instrumented
    class DownloadInternalTokenOne : TypeReference<DownloadEventManager>()

    @Instrumented
    class ConfigurationTokenOne : TypeReference<Configuration>()

    // Matches the ReceiveChannel<Unit> type under which the ticker factory is bound.
    @Instrumented
    class ChannelTokenOne : TypeReference<ReceiveChannel<Unit>>()

    @Instrumented
    class ContextTokenOne : TypeReference<Context>()

    @Instrumented
    class ContextTokenTwo : TypeReference<Context>()

    @Instrumented
    class ContextTokenThree : TypeReference<Context>()

    @Instrumented
    class ContextTokenFour : TypeReference<Context>()

    @Instrumented
    class ContextTokenFive : TypeReference<Context>()

    @Instrumented
    class DeviceContextTokenOne : TypeReference<DeviceContext>()

    @Instrumented
    class StringTokenOne : TypeReference<String>()

    @Instrumented
    class OkTokenOne : TypeReference<DeviceContextArgs>()

    @Instrumented
    class CoroutineScopeTokenOne : TypeReference<CoroutineScope>()

    @Instrumented
    class ResultSinkTokenOne : TypeReference<Json>()

    @Instrumented
    class CoroutineScopeTokenTwo : TypeReference<CoroutineScope>()

    @Instrumented
    class ConfigurationTokenTwo : TypeReference<Configuration>()

    @Instrumented
    class ThreadScopeTokenOne : TypeReference<ThreadScope>()

    @Instrumented
    class ClockTokenOne : TypeReference<Clock>()

    @Instrumented
    class DownloadManagerTokenOne : TypeReference<DownloadManager>()

    @Instrumented
    class FileAccessProviderTokenOne : TypeReference<FileAccessProvider>()

    @Instrumented
    class CvCueTriggerControllerTokenOne : TypeReference<CvCueTriggerController>()

    @Instrumented
    class StringTokenTwo : TypeReference<String>()

    @Instrumented
    class BooleanTokenOne : TypeReference<Boolean>()

    @Instrumented
    class ResultSinkTokenTwo : TypeReference<Json>()

    @Instrumented
    class StringTokenThree : TypeReference<String>()

    @Instrumented
    class ResultSinkTokenThree : TypeReference<Json>()

    @Instrumented
    class BooleanTokenTwo : TypeReference<Boolean>()

    @Instrumented
    class ResultSinkTokenFour : TypeReference<Json>()

    @Instrumented
    class StringTokenFour : TypeReference<String>()

    @Instrumented
    class StringTokenFive : TypeReference<String>()

    @Instrumented
    class RemoteConfigTokenOne : TypeReference<RemoteConfigurationFetcher>()

    @Instrumented
    class RemoteConfigTokenTwo : TypeReference<RemoteConfigurationFetcher>()

    @Instrumented
    class UuidServiceTokenOne : TypeReference<UUIDService>()

    @Instrumented
    class ConfigurationTokenThree : TypeReference<Configuration>()

    @Instrumented
    class ConfigurationTokenFour : TypeReference<Configuration>()

    @Instrumented
    class FileAccessProviderTokenTwo : TypeReference<FileAccessProvider>()

    @Instrumented
    class ConfigurationTokenFive : TypeReference<Configuration>()

    @Instrumented
    class ConfigurationTokenSix : TypeReference<Configuration>()

    @Instrumented
    class RemoteConfigResultTokenOne : TypeReference<Pair<RemoteConfiguration, RemoteConfigurationException>>()

    @Instrumented
    class RemoteConfigResultTokenTwo : TypeReference<Pair<RemoteConfiguration, RemoteConfigurationException>>()

    @Instrumented
    class CoroutineScopeTokenThree : TypeReference<CoroutineScope>()

    @Instrumented
    class CoroutineScopeTokenFour : TypeReference<CoroutineScope>()

    @Instrumented
    class CoroutineScopeTokenFive : TypeReference<CoroutineScope>()

    // Untagged OkHttpClient and CACHING_OKHTTP_CLIENT share this type and are told apart only by
    // their tag.
    @Instrumented
    class OkHttpClientTokenOne : TypeReference<OkHttpClient>()

    @Instrumented
    class OkHttpClientTokenTwo : TypeReference<OkHttpClient>()

    @Instrumented
    class ConnectivityManagerTokenOne : TypeReference<ConnectivityManager>()

    @Instrumented
    class NetworkStatsTokenOne : TypeReference<NetworkStats>()

    @Instrumented
    class OkHttpBuilderTokenOne : TypeReference<OkHttpClient.Builder>()

    @Instrumented
    class OkHttpClientTokenThree : TypeReference<OkHttpClient>()

    @Instrumented
    class OkHttpBuilderTokenTwo : TypeReference<OkHttpClient.Builder>()

    @Instrumented
    class OkHttpBuilderTokenThree : TypeReference<OkHttpClient.Builder>()

    @Instrumented
    class OvpServiceTokenOne : TypeReference<OVPService>()

    @Instrumented
    class OvpServiceTokenTwo : TypeReference<OVPService>()

    @Instrumented
    class OvpServiceTokenThree : TypeReference<OVPServiceImpl>()

    @Instrumented
    class AddonManagerFactoryTokenOne : TypeReference<Function10<DeviceContext, AddonFactoryConfiguration, Map<AnalyticsProvider, String>, Map<AdProvider, String>, String, AddonManagerDelegate, PlayerMetadata, List<Addon>, TokenProvider, Boolean, AddonManager>>()

    @Instrumented
    class AudioTrackFilterTokenOne : TypeReference<AudioTrackFilter>()

    // DIAware is bound only with the "CORE_INJECTOR" tag, pointing at the injector itself.
    @Instrumented
    class DIAwareTokenOne : TypeReference<DIAware>()

    @Instrumented
    class FileTokenOne : TypeReference<File>()

    @Instrumented
    class SdkInjectorTokenOne : TypeReference<SdkInjector>()
}
