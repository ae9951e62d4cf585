/*
 * Holds the SDK's player dependencies and a lazily built network stats provider that reads
 * SdkInjectorHolder's injector on every lookup.
 */
package com.sky.core.player.sdk.core

import kotlin.properties.Delegates

class CoreSDK private constructor() {

    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    internal var dependencies: PlayerDependencies by Delegates.notNull()

    private val networkStatsProvider by lazy {
        NetworkStatsProvider(
            provideDiWhenReady = { SdkInjectorHolder.injector },
        )
    }

    companion object {

        /**
         * This is the current version of the Core SDK.
         */
        val version: String
            get() = "53.3.0"
    }

}
