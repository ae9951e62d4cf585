package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import org.kodein.di.DIAware
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

/**
 * Kodein-aware holder of the player SDK's mutable configuration, its platform integration provider
 * and the prefetch container.
 */
internal interface CoreInjector : DIAware {
    var configuration: Configuration?

    var videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider?

    val prefetchContainer: PrefetchContainer

    companion object {
        /**
         * Not a const, unlike the other values here, so it is read through the companion instance
         * rather than inlined.
         */
        val DEFAULT_TIMEOUT_MS = 1000L

        /**
         * The string constants below are binding tags; a lookup must use the same tag as its
         * binding or it resolves nothing.
         */
        const val CORE_INJECTOR = "CORE_INJECTOR"
        const val APPLICATION_CONTEXT = "APPLICATION_CONTEXT"
        const val MAIN_THREAD_COROUTINE_SCOPE = "MAIN_THREAD_COROUTINE_SCOPE"
        const val MAIN_THREAD_IMMEDIATE_COROUTINE_SCOPE =
            "MAIN_THREAD_IMMEDIATE_COROUTINE_SCOPE"
        const val ASYNC_COROUTINE_SCOPE = "ASYNC_COROUTINE_SCOPE"
        const val CACHING_OKHTTP_CLIENT = "CACHING_OKHTTP_CLIENT"
        const val USER_AGENT = "USER_AGENT_STRING"
        const val DRM_DEVICE_ID = "DRM_DEVICE_ID"
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10 MiB.
         */
        const val DEFAULT_CACHE_SIZE: Long = 10 * 1024 * 1024
        const val CACHE_DIR = "CACHE_DIR"
        const val PARSED_URI = "PARSED_URI"
        const val SDK_CHECKER = "sdk-checker"
        const val CAPABILITIES_SCOPE_PLAYER = "PLAYER_CAPABILITIES"

        // Flag to indicate whether we should use the debug build config.
        const val BUILD_CONFIG_DEBUG = "BUILD_CONFIG_DEBUG"

        // Flag to indicate whether we should use the preferred media type config.
        const val BUILD_CONFIG_PREFERRED_MEDIA_TYPE = "BUILD_CONFIG_PREFERRED_MEDIA_TYPE"

        /**
         * The scope used by custom injectable values that are to be included in / tied to a session.
         */
        const val CAPABILITIES_SCOPE_SESSION = "SESSION_CAPABILITIES"
    }
}
