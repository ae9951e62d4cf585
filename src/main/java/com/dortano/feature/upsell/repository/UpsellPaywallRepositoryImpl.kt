/*
 * Loads upsell fallback images from a widget store. It reads the store key from the paywall upsell
 * section of config and passes it as the widget slug, with a fresh-fetch strategy on every call.
 */
package com.dortano.feature.upsell.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.widget.store.WidgetStore2
import datastore.FetchMode
import kotlinx.coroutines.flow.firstOrNull
import provider.Provider
import common.result.Result
import upsellmodel.FallbackImages
import widget.dto.UpsellBackgroundImageDto

@Instrumented
internal class UpsellPaywallRepositoryImpl(
    private val configs: Provider,
    private val upsellBackgroundImageFallbackWidgetStore: WidgetStore2<Map<String, UpsellBackgroundImageDto>, FallbackImages>
) : UpsellFallbackImageRepository {

    override suspend fun getFallbackImage(): Result<FallbackImages, Throwable> {
        val storeKey = configs.get().paywallConfig.upsellConfig.fallbackImageConfig.storeKey

        return upsellBackgroundImageFallbackWidgetStore.read(
            strategy = FetchMode.FreshFetch(),
            widgetSlug = storeKey
        ).toResult()
            // Default to an empty result if no data was emitted.
            .firstOrNull() ?: Result.Success(FallbackImages())
    }
}
