/*
 * Adds the current language and the stored localisation fields as headers to every request before
 * passing it down the OkHttp chain. Both sources are read synchronously with runBlocking on the
 * calling thread. The language comes from the locale flow first and falls back to the stored
 * language.
 */
package com.dortano.backend.interceptors.localisation

import com.dortano.feature.localisation.store.LocalisationStore
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import headers.addUniqueHeader
import inject.Provider
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class LocalisationInterceptor(
    private val localisationDataStore: Provider<LocalisationStore>,
    private val getLocaleUseCase: Provider<LocaleFlowUseCase>
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // This is read first because its language is the fallback for the locale below, and its
        // other fields feed five headers. A null result leaves all of those values null.
        val localisation = runBlocking { localisationDataStore.get().getLocalisation() }
        // firstOrNull takes only the first emission and stops collecting. For example, a first
        // locale of en-GB gives the tag "en-GB", while an empty flow or a null locale falls back
        // to localisation?.language.
        val locale = runBlocking { getLocaleUseCase.get().invoke().firstOrNull()?.toLanguageTag() } ?: localisation?.language

        // Each header call also receives the original, unmodified request. The built copy replaces
        // it only for the rest of the chain.
        val builder = chain.request().newBuilder()
            .addUniqueHeader(LANGUAGE_HEADER_NAME, locale, chain.request())
            .addUniqueHeader(TERRITORY_HEADER_NAME, localisation?.territory, chain.request())
            .addUniqueHeader(ACTIVE_TERRITORY_HEADER_NAME, localisation?.activeTerritory, chain.request())
            .addUniqueHeader(BOUQUET_ID_HEADER_NAME, localisation?.bouquetId, chain.request())
            .addUniqueHeader(SUB_BOUQUET_ID_HEADER_NAME, localisation?.subBouquetId, chain.request())
            .addUniqueHeader(BROADCAST_REGIONS_HEADER_NAME, localisation?.broadcastRegions, chain.request())
        return chain.proceed(builder.build())
    }

    companion object {
        private const val LANGUAGE_HEADER_NAME = "X-SkyOTT-Language"
        private const val TERRITORY_HEADER_NAME = "X-SkyOTT-Territory"
        private const val ACTIVE_TERRITORY_HEADER_NAME = "X-SkyOTT-ActiveTerritory"
        private const val BOUQUET_ID_HEADER_NAME = "X-SkyOTT-BouquetId"
        private const val SUB_BOUQUET_ID_HEADER_NAME = "X-SkyOTT-SubBouquetId"
        private const val BROADCAST_REGIONS_HEADER_NAME = "X-SkyOTT-BroadcastRegions"
    }
}
