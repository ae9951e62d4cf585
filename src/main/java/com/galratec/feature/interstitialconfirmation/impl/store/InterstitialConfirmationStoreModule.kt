/*
 * Builds the store that turns an InterstitialConfirmationInput into an AlriVan. Its fetcher calls
 * the confirmation service with the input's message and slug, maps the returned DTO through
 * DtoMapper and converts the outcome into a store response. The store runs in the given scope and
 * is built from the fetcher alone, with no separate source of truth.
 */
package com.galratec.feature.interstitialconfirmation.impl.store

import app.browse.mapper.DtoMapper
import app.interstitial.InterstitialConfirmationService
import app.apiresult.Result
import app.apiresult.map
import app.widget.template.DorriLorDto
import app.widget.template2.AlriVan
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class InterstitialConfirmationStoreModule {
    fun provideInterstitialConfirmationStore(
        scope: CoroutineScope,
        networkDataSource: InterstitialConfirmationService,
        mapper: DtoMapper,
    ): Store<InterstitialConfirmationInput, AlriVan> {
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { storeInput: InterstitialConfirmationInput ->
                        networkDataSource.confirm(
                            confirmationMessage = storeInput.confirmationMessage,
                            configSlug = storeInput.slug,
                        ).mapResponse(mapper)
                    },
            ).scope(scope)
            .build()
    }

    /**
     * map wraps the DorriLor produced by DtoMapper in an AlriVan, and toStoreResponse converts the
     * resulting Result into the FetcherResult the fetcher must return.
     */
    private fun Result<DorriLorDto, Throwable>.mapResponse(
        mapper: DtoMapper,
    ): FetcherResult<AlriVan> =
        map { dto ->
            AlriVan(
                dorriLor = mapper.map(dto),
            )
        }.toStoreResponse()
}
