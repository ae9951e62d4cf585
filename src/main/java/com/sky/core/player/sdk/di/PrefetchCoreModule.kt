/*
 * Registers the Kodein bindings that build the prefetch and session-precursor objects, and wraps
 * them in a named module through createModule. Most bindings are factories, so each lookup builds
 * a fresh object from the argument the caller passes. The prefetch registry is instead a
 * singleton, and the DRM manager comes from a provider. Many of the built objects receive the
 * injector tagged "CORE_INJECTOR" so they can resolve further dependencies themselves. The Context
 * given to createModule is captured by binding closures, which use it for display metrics and
 * network lookups at resolution time.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import app.player3.PrefetchingControllerArgs
import app.player3.SessionAdManagerArgs
import app.player3.SessionContentManagerArgs
import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.prefetch.AddonManagerDelegateEvent
import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchRegistry
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcher
import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcherImpl
import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitter
import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitterImpl
import com.sky.core.player.sdk.sessionController.PrefetchingControllerFactory
import com.sky.core.player.sdk.sessionController.SessionAdManager
import com.sky.core.player.sdk.sessionController.SessionAdManagerImpl
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.sessionController.SessionContentManager
import com.sky.core.player.sdk.sessionController.SessionContentManagerImpl
import com.sky.core.player.sdk.sessionController.SessionDrmManager
import com.sky.core.player.sdk.sessionController.SessionPrecursor
import com.sky.core.player.sdk.sessionController.SessionPrecursorImpl
import com.sky.core.player.sdk.sessionController.solvaria.LegacySolvaRiaResolver
import com.sky.core.player.sdk.sessionController.solvaria.OvpSolvaRiaResolver
import com.sky.core.player.sdk.sessionController.solvaria.SolvaRiaResolver
import com.sky.core.player.sdk.sessionController.solvaria.SolvaRiaResolverArgs
import com.sky.core.player.sdk.sessionController.solvaria.SolvaRiaResolverFactory
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.NetworkMonitor
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.util.getNetworkType
import android.net.NetworkCapabilities
import app.playout.session.ConnectionType as InitialConnection
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import java.util.Deque
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue

@Instrumented
internal object PrefetchCoreModule {

  /**
   * Binding bodies run only when a type is resolved, not while this method configures the builder,
   * so the captured context is used later and must stay valid.
   */
  private fun configureBindings(context: Context, module: DI.Builder) {
    module.apply {
      // The argument is ignored, but a caller still has to pass one to reach this factory. Each
      // call builds a new configuration from the SDK Configuration and the string tagged for the
      // preferred media type.
      bind<AdvertisingConfiguration>() with factory { _: Any ->
        val sdkConfig: Configuration = instance()
        sdkConfig.createAdvertisingConfiguration(
          instance<String>(tag = "BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
        )
      }

      // The observer is supplied per lookup, so each delegate reports to whoever requested it and
      // resolves the rest through the core injector.
      bind<PrecursorAddonManagerDelegate>() with factory { observerRef: PrecursorAddonManagerDelegate.Observer ->
        val di: DIAware = instance(tag = "CORE_INJECTOR")
        PrecursorAddonManagerDelegate(observerRef, di)
      }

      // Display size in pixels, as width to height.
      bind<Pair<Int, Int>>(tag = "DISPLAY_DIMS") with factory { _: Any ->
        val metrics = context.resources.displayMetrics
        // Metrics are read on every resolution, so a 1080 by 1920 portrait screen yields 1080 to
        // 1920 at that moment.
        metrics.widthPixels to metrics.heightPixels
      }

      // A new factory is built on each call from this container's di, and it creates the
      // controller from the caller's arguments.
      bind<PrefetchingControllerInternal>() with factory { args: PrefetchingControllerArgs ->
        PrefetchingControllerFactory(di).createPrefetchingController(args)
      }

      // Singleton, so every component resolving PrefetchContainer from this container shares one
      // registry.
      bind<PrefetchContainer>() with singleton {
        PrefetchRegistry()
      }

      // Only the coroutine scope comes from the caller; the emitter and injector are resolved from
      // the container.
      bind<PrecursorResponseDispatcher>() with factory { args: PrecursorResponseDispatcherArgs ->
        PrecursorResponseDispatcherImpl(
          precursorSessionEmitter = instance(),
          asyncCoroutineScope = args.asyncCoroutineScope,
          coreInjector = instance(tag = "CORE_INJECTOR"),
        )
      }

      bind<PrecursorSessionEmitter>() with factory { _: Any ->
        PrecursorSessionEmitterImpl()
      }

      // Each lookup returns a new, empty, unbounded, non-blocking queue, so no two holders share
      // pending updates.
      bind<Queue<PrecursorUpdate>>() with factory { _: Any ->
        ConcurrentLinkedQueue<PrecursorUpdate>()
      }

      // A concurrent deque lets stages be added or removed at either end from several threads
      // without external locking.
      bind<Deque<PrefetchStage>>() with factory { _: Any ->
        ConcurrentLinkedDeque<PrefetchStage>()
      }

      bind<Queue<AddonManagerDelegateEvent>>() with factory { _: Any ->
        ConcurrentLinkedQueue<AddonManagerDelegateEvent>()
      }

      // Apart from the injector and the connection lambda, every constructor value is taken
      // directly from the prefetch arguments.
      bind<SessionPrecursor>() with factory { args: PrefetchingControllerArgs ->
        val di: DIAware = instance(tag = "CORE_INJECTOR")
        SessionPrecursorImpl(
          sessionItem = args.sessionItem,
          prefetchingOptions = args.prefetchingOptions,
          sessionOptions = args.sessionOptions,
          sessionMetadata = args.sessionMetadata,
          prefetchEventListener = args.prefetchEventListener,
          asyncCoroutineScope = args.asyncCoroutineScope,
          // Only a cellular transport counts as a mobile connection.
          initialConnectionProvider = {
            if (getNetworkType(instance<Context, NetworkMonitor>(arg = context)) == NetworkCapabilities.TRANSPORT_CELLULAR) InitialConnection.MOBILE
            else InitialConnection.WIFI
          },
          userExperienceController = args.userExperienceController,
          coreInjector = di,
          prefetchDebugLabel = args.prefetchDebugLabel,
        )
      }

      // A provider takes no argument and builds a new manager on every lookup, each wrapping the
      // DrmProvider resolved from the container.
      bind<SessionDrmManager>() with provider {
        val drmProvider: DrmProvider = instance()
        SessionDrmManager(drmProvider)
      }

      bind<SessionAdManager>() with factory { args: SessionAdManagerArgs ->
        val di: DIAware = instance(tag = "CORE_INJECTOR")
        SessionAdManagerImpl(
          sessionMetadata = args.sessionMetadata,
          addonManager = args.addonManager,
          coreInjector = di,
        )
      }

      // Capabilities come from the factory tagged "SESSION_CAPABILITIES", fed with this session's
      // item and options. Resolver creation is deferred to a lambda that the content manager calls
      // with a playout and capabilities.
      bind<SessionContentManager>() with factory { args: SessionContentManagerArgs ->
        SessionContentManagerImpl(
          sessionOptions = args.sessionOptions,
          sessionMetadata = args.sessionMetadata,
          onOvpError = args.onOvpError,
          coreInjector = instance(tag = "CORE_INJECTOR"),
          capabilities = instance<SessionCapabilitiesArgs, Capabilities>(tag = "SESSION_CAPABILITIES", arg = SessionCapabilitiesArgs(
            sessionItem = args.sessionItem,
            sessionOptions = args.sessionOptions,
          )),
          solvaRiaResolverProvider = { playout, caps ->
            SolvaRiaResolverFactory.createResolver(playout, caps, di)
          },
        )
      }

      bind<SolvaRiaResolver>() with factory { args: SolvaRiaResolverArgs ->
        val urlUtil: UrlUtil = instance()
        // Only the OVP resolver receives capabilities; the legacy one works from the URL utility
        // alone.
        if (args.useLegacyResolver) {
          LegacySolvaRiaResolver(urlUtil)
        } else {
          OvpSolvaRiaResolver(urlUtil, args.capabilities)
        }
      }
    }
  }

  /**
   * The init block runs when the module is imported into a DI container, binding ctx into every
   * closure above.
   */
  internal fun createModule(ctx: Context): DI.Module =
    DI.Module(name = "PrefetchCoreModule", init = { configureBindings(ctx, this) })
}
