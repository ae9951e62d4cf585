/*
 * Loads DorriLor widgets for billing screens by building an ImmersiveInput for each operation and
 * reading it fresh from the injected store. Each public method takes a template slug and a
 * fallback slug from the immersive slugs config and runs both through ScreenSizeSelector with
 * deviceInfo. It then passes the input to getDorriLorOrNull. updatePlans also maps the given store
 * plans into an ImmersiveOffersInput.
 */
package com.galratec.feature.immersive.impl.repository

import app.billing.StoreApi
import com.galratec.backend.immersive.ImmersiveInput
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import appconfig.AppConfig
import app.appinfo.DeviceInfo
import kotlinx.coroutines.flow.first
import app.browse.mapper.ScreenSizeSelector
import app.browse.mapper.toProductModel
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import app.billing4.MappingData
import app.provider.Provider2
import sections.ImmersiveSections
import app.navigation.route.DorriLor

public class ImmersiveRepositoryImpl(
    private val immersiveStore: Store<ImmersiveInput, ImmersiveSections>,
    private val configs: Provider2<AppConfig>,
    private val deviceInfo: DeviceInfo,
) : StoreApi {
    /**
     * lazy caches the slugs on first access, so configs.get() runs at most once per instance, and
     * later config changes are not picked up by this repository.
     */
    private val dataSource = lazy { createDataSource() }

    private fun getDataSource(): AppConfig.Immersive.Slugs = dataSource.value

    private fun createDataSource(): AppConfig.Immersive.Slugs {
        return configs.get().immersive().slugs()
    }

    private suspend fun getDorriLorOrNull(
        input: ImmersiveInput,
    ): DorriLor? {
        // fresh asks the store to fetch through its fetcher rather than serve a cached value.
        // first() takes one value and cancels the stream, and it throws NoSuchElementException if
        // the chain completes without emitting.
        val immersiveSections = immersiveStore
            .stream(StoreReadRequest.fresh(input))
            .filterLoading()
            .dataValueOrNull()
            .first()

        // Returns null when the first value is null or when its widget is null.
        return immersiveSections?.widget
    }

    /**
     * The template slug goes in as slug and the immersive slug as fallbackSlug, and the other
     * SimpleImmersiveInput methods below use the same pairing.
     */
    override suspend fun fetchCatalog(): DorriLor? {
        return getDorriLorOrNull(
            ImmersiveInput.SimpleImmersiveInput(
                slug = ScreenSizeSelector.selectByScreenSize(getDataSource().catalogTemplateSlug(), deviceInfo),
                fallbackSlug = ScreenSizeSelector.selectByScreenSize(getDataSource().catalogImmersiveSlug(), deviceInfo),
            ),
        )
    }

    override suspend fun fetchOffers(): DorriLor? {
        return getDorriLorOrNull(
            ImmersiveInput.SimpleImmersiveInput(
                slug = ScreenSizeSelector.selectByScreenSize(getDataSource().offersTemplateSlug(), deviceInfo),
                fallbackSlug = ScreenSizeSelector.selectByScreenSize(getDataSource().offersImmersiveSlug(), deviceInfo),
            ),
        )
    }

    override suspend fun refreshPlans(): DorriLor? {
        return getDorriLorOrNull(
            ImmersiveInput.SimpleImmersiveInput(
                slug = ScreenSizeSelector.selectByScreenSize(getDataSource().refreshPlansTemplateSlug(), deviceInfo),
                fallbackSlug = ScreenSizeSelector.selectByScreenSize(getDataSource().refreshPlansImmersiveSlug(), deviceInfo),
            ),
        )
    }

    override suspend fun restorePurchases(): DorriLor? {
        return getDorriLorOrNull(
            ImmersiveInput.SimpleImmersiveInput(
                slug = ScreenSizeSelector.selectByScreenSize(getDataSource().restorePurchasesTemplateSlug(), deviceInfo),
                fallbackSlug = ScreenSizeSelector.selectByScreenSize(getDataSource().restorePurchasesImmersiveSlug(), deviceInfo),
            ),
        )
    }

    override suspend fun updatePlans(
        storePlans: List<MappingData>,
    ): DorriLor? {
        // Plans are mapped before the request, so an empty list still triggers a fetch with an
        // empty storePlans list.
        val productModels = storePlans.map(MappingData::toProductModel)

        return getDorriLorOrNull(
            input = ImmersiveInput.ImmersiveOffersInput(
                slug = ScreenSizeSelector.selectByScreenSize(getDataSource().storePlansTemplateSlug(), deviceInfo),
                storePlans = productModels,
                fallbackSlug = ScreenSizeSelector.selectByScreenSize(
                    getDataSource().restorePurchasesImmersiveSlug(),
                    deviceInfo,
                ),
            ),
        )
    }

    /**
     * Only reads a widget for the clear-cache slug pair, and nothing here clears the store or its
     * cache.
     */
    override suspend fun clearCache(): DorriLor? {
        return getDorriLorOrNull(
            ImmersiveInput.SimpleImmersiveInput(
                slug = ScreenSizeSelector.selectByScreenSize(getDataSource().clearCacheTemplateSlug(), deviceInfo),
                fallbackSlug = ScreenSizeSelector.selectByScreenSize(getDataSource().clearCacheImmersiveSlug(), deviceInfo),
            ),
        )
    }
}
