/*
 * Builds a Kodein module wiring the CDN metalist service, its source and a network client.
 * Bindings are lazy: each helper runs only when the container is asked for its type, and all
 * services share one NativeNetworkApi.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.networkLayer.NativeNetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistManager
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistServiceImpl
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistSource
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistSourceImpl
import app.player3.DeviceContextArgs
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

internal object CdnServiceDiModule {
    internal fun createModule(): DI.Module {
        return DI.Module(name = "CdnServiceModule", init = { configureBindings() })
    }

    private fun DI.Builder.configureBindings() {
        // The factory argument is typed Any and the helper ignores it, so every lookup returns a
        // fresh object whatever value is given.
        bind<CdnMetalistManager>() with factory { it: Any -> createCdnServiceImpl(it) }
        bind<CdnMetalistSource>() with factory { it: Any -> createCdnMetaListFetcher(it) }
        // The first lookup builds the client, and later lookups in the same container return that
        // same object.
        bind<NetworkApi>() with singleton { createNetworkLayerClient() }
    }

    private fun BindingDI<*>.createCdnServiceImpl(it: Any): CdnMetalistServiceImpl {
        // The coroutine scope must be bound under the ASYNC_COROUTINE_SCOPE tag.
        return CdnMetalistServiceImpl(
            networkApi = instance(),
            json = instance(),
            asyncCoroutineScope = instance(tag = "ASYNC_COROUTINE_SCOPE"),
            source = instance()
        )
    }

    private fun BindingDI<*>.createCdnMetaListFetcher(it: Any): CdnMetalistSourceImpl {
        return CdnMetalistSourceImpl(instance())
    }

    private fun NoArgBindingDI<*>.createNetworkLayerClient(): NativeNetworkApi {
        // DeviceContext comes from a factory keyed by DeviceContextArgs, built from the tagged
        // application context plus one more container instance.
        val deviceContext = instance<DeviceContextArgs, DeviceContext>(
            arg =
            DeviceContextArgs(
                instance(tag = "APPLICATION_CONTEXT"),
                instance()
            )
        )
        // The HTTP client comes from the CACHING_OKHTTP_CLIENT factory, called with default
        // OkHttpClientArgs.
        return NativeNetworkApi(
            deviceContext,
            instance<OkHttpClientArgs, OkHttpClient>(tag = "CACHING_OKHTTP_CLIENT", arg = OkHttpClientArgs())
        )
    }
}
