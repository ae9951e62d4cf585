/*
 * Builds a Store5 store keyed by WatchNextInput that fetches upsell data for a series and its
 * content segments from the network service, converts each payload with toCaptchaModel, and hands
 * the result to the store as a fetcher result.
 */
package com.fenrario.feature.watchnext.module

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map
import sn0.e_2
import api.watchnext.UpsellService
import watchnext3.WatchNextInput
import app.captcha.mapping.toCaptchaModel
import app.watchnext2.WatchNext

@e_2
@Instrumented
class GetWatchNextStoreModule {

    fun provideGetWatchNextStore(
        scope: CoroutineScope,
        networkDataSource: UpsellService
    ): Store<WatchNextInput, WatchNext> {
        // Loads from the network and maps the mapped result into a fetcher result
        return StoreBuilder.from(
            Fetcher.ofResult { input: WatchNextInput ->
                val result = networkDataSource.fetchUpsell(
                    providerSeriesId = input.providerSeriesId,
                    contentSegments = input.contentSegments
                )
                // map changes only the payload and keeps the result's outcome, so toStoreResponse
                // converts successes and failures alike for Fetcher.ofResult.
                result.map { data -> data.toCaptchaModel() }
                    .toStoreResponse()
            }
        )
            .scope(scope)
            .build()
    }
}
