/*
 * Supplies a Kodein DI module that binds CdnCapInstructionsService to one shared
 * CdnCapInstructionsServiceImpl, built on first retrieval from the tagged caching OkHttp client,
 * Gson and the tagged async coroutine scope.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions.CdnCapInstructionsService
import com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions.CdnCapInstructionsServiceImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

object CdnCapInstructionsModule : Module {
    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun module() = DI.Module(
        name = "CapInstructionsModule"
    ) {
        bind<CdnCapInstructionsService>() with singleton {
            // Both tags and Gson must be bound in the same container, or resolving this service
            // fails at runtime.
            CdnCapInstructionsServiceImpl(
                cachingOkHttpClient = instance("CACHING_OKHTTP_CLIENT"),
                gson = instance(),
                asyncCoroutineScope = instance("ASYNC_COROUTINE_SCOPE")
            )
        }
    }
}
