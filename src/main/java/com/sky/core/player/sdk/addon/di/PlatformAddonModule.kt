/*
 * Builds a Kodein DI module that binds NetworkApi for the platform. The binding captures the given
 * DeviceContext and factory when the module is built, but only uses them to pick an OkHttpClient
 * and call the factory when NetworkApi is first resolved.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.networkLayer.NativeNetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi

import okhttp3.OkHttpClient

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.singleton

object PlatformAddonModule {
    /**
     * The default factory yields NativeNetworkApi; passing another lambda swaps the implementation
     * while keeping the same client selection.
     */
    fun module(
        deviceContext: DeviceContext,
        networkApiFactory: (DeviceContext, OkHttpClient) -> NetworkApi = { context, client ->
            NativeNetworkApi(context, client)
        },
    ) = DI.Module(
        name = "PlatformAndroidModule",
        init = {
            bindNetworkApi(deviceContext, networkApiFactory)
        }
    )

    private fun DI.Builder.bindNetworkApi(
        context: DeviceContext,
        networkApiFactory: (DeviceContext, OkHttpClient) -> NetworkApi
    ) {
        // Kodein singleton runs this lazily, once per DI container, then returns that same
        // NetworkApi instance.
        bind<NetworkApi>() with singleton { createNetworkApi(context, networkApiFactory) }
    }

    // Reuses the device context's OkHttpClient when available, otherwise creates a new one
    private fun NoArgBindingDI<Any>.createNetworkApi(
        context: DeviceContext,
        networkApiFactory: (DeviceContext, OkHttpClient) -> NetworkApi
    ): NetworkApi {
        // The safe cast means other DeviceContext implementations always get a fresh default
        // OkHttpClient.
        val httpClient = (context as? DeviceContextImpl)
            ?.okHttpClient ?: OkHttpClient()

        return networkApiFactory(
            context,
            httpClient
        )
    }
}
