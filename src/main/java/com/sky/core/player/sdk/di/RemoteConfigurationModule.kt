/*
 * Wires the remote configuration objects into a Kodein container. An HTTP service, a stream over a
 * raw default configuration resource, the async coroutine scope and Json go into one in-memory
 * store. That store is bound as the RemoteConfigurationFetcher and is also exposed as the
 * ConfigurationCache through a delegating adapter. The bitrate provider and the EAC3 checker both
 * read that same store, together with build properties. Singletons are created lazily on first
 * request and are shared within one container.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import androidx.lifecycle.ViewModelStore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.remoteconfiguration.AdaptiveBitrateStrategyConfigProvider
import com.sky.core.player.sdk.remoteconfiguration.Eac3StallWorkaroundDenylistChecker
import com.sky.core.player.sdk.remoteconfiguration.HttpRemoteConfigurationService
import com.sky.core.player.sdk.remoteconfiguration.InMemoryConfigurationCache
import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationFetcher
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationService
import com.sky.core.player.sdk.util.BuildPropProvider
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import resources.R
import java.io.InputStream

/**
 * DI module providing the remote configuration bindings.
 */
@Instrumented
object RemoteConfigurationModule {

    // A new module instance is built on every access.
    val module: DI.Module
        get() =
            DI.Module(
                name = "RemoteConfiguration",
                init = {
                    registerBindings()
                },
            )

    private fun DI.Builder.registerBindings() {
        // This is a provider, not a singleton, so each request gets a fresh, empty ViewModelStore
        // and callers never share stored view models.
        bind<ViewModelStore>(null) with provider { provideViewModelStore() }

        bind<RemoteConfigurationFetcher>(null) with singleton {
            provideRemoteConfigurationStore()
        }
        // The session's readers know the same store as the configuration cache.
        bind<ConfigurationCache>(null) with singleton {
            // Resolving the fetcher singleton here means the adapter and every
            // RemoteConfigurationFetcher consumer wrap the same InMemoryConfigurationCache. A
            // fetch or lock made through either view is therefore seen by the other.
            val store = instance<RemoteConfigurationFetcher>()
            object : ConfigurationCache {
                override fun fetchAndCacheConfiguration(forceRefetch: Boolean) = store.fetchAndCacheConfiguration(forceRefetch)
                // This maps straight onto the store's getConfigurationResult, with no conversion
                // in between.
                override fun getConfigAndFailure() = store.getConfigurationResult()
                override fun lock() = store.lock()
                override fun unlock() = store.unlock()
            }
        }

        // The provider opens a new raw-resource stream on each request. In this module only the
        // store singleton asks for it, so it is opened once per container.
        bind<InputStream>(tag = "DEFAULT_CONFIGURATION") with provider { provideDefaultConfigurationStream() }

        bind<RemoteConfigurationService>(null) with singleton { provideRemoteConfigurationRepository() }

        bind<AdaptiveBitrateStrategyConfigProvider>(null) with singleton { provideRemoteConfigurationFetcher() }

        bind<Eac3StallWorkaroundDenylistChecker>(null) with singleton { provideRemoteConfigurationLoader() }
    }

    private fun provideViewModelStore(): ViewModelStore = ViewModelStore()

    private fun NoArgBindingDI<*>.provideRemoteConfigurationStore(): InMemoryConfigurationCache {
        val service = instance<RemoteConfigurationService>()
        val defaultConfig = instance<InputStream>("DEFAULT_CONFIGURATION")
        // Tagged lookups must match the tags that other modules bind with. Otherwise Kodein fails
        // resolution when this singleton is first requested.
        val scope = instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE")
        val json = instance<Json>()
        return InMemoryConfigurationCache(service, defaultConfig, scope, json)
    }

    private fun NoArgBindingDI<*>.provideDefaultConfigurationStream(): InputStream =
        instance<Context>("APPLICATION_CONTEXT").resources.openRawResource(R.raw.default_configuration)

    private fun NoArgBindingDI<*>.provideRemoteConfigurationRepository(): HttpRemoteConfigurationService {
        // The caching client comes from a factory binding keyed by OkHttpClientArgs. Passing a
        // default OkHttpClientArgs() gives this service whatever that factory yields for default
        // arguments.
        val okHttpClient = instance<OkHttpClientArgs, OkHttpClient>(
            "CACHING_OKHTTP_CLIENT",
            arg = OkHttpClientArgs(),
        )

        val json = instance<Json>()
        // Only the remoteConfigSettings part of the shared Configuration is handed to the HTTP
        // service.
        val remoteConfigSettings = instance<Configuration>().remoteConfigSettings

        return HttpRemoteConfigurationService(okHttpClient, json, remoteConfigSettings)
    }

    private fun NoArgBindingDI<*>.provideRemoteConfigurationFetcher(): AdaptiveBitrateStrategyConfigProvider {
        // The value named logger is the shared store singleton, the same one the
        // ConfigurationCache adapter wraps.
        val logger = instance<RemoteConfigurationFetcher>()
        val buildPropProvider = instance<BuildPropProvider>()
        // Both boolean arguments are fixed literals and are not read from Configuration.
        return AdaptiveBitrateStrategyConfigProvider(
            logger,
            buildPropProvider,
            false,
            true,
        )
    }

    private fun NoArgBindingDI<*>.provideRemoteConfigurationLoader(): Eac3StallWorkaroundDenylistChecker {
        val logger = instance<RemoteConfigurationFetcher>()
        val buildPropProvider = instance<BuildPropProvider>()
        // Takes the same store and build properties as the bitrate provider, but no flag
        // arguments.
        return Eac3StallWorkaroundDenylistChecker(logger, buildPropProvider)
    }
}
