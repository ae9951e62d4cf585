package com.sky.core.player.sdk.di

/**
 * The injector contract of [SdkInjector], with the values its bindings share.
 */
interface SdkDiAware : InjectorContract {
    companion object {
        /**
         * Call timeout of the caching OkHttp client, the same as the core injector's default.
         */
        val callTimeoutMillis: Long = CoreInjector.DEFAULT_TIMEOUT_MS
    }
}
