/*
 * Loads the roadblock offers widget through a widget store, choosing the phone or tablet template
 * slug by device screen class and returning the first emission that carries data.
 */
package com.galratec.feature.roadblock.repository

import appconfig.AppConfig
import app.appinfo.DeviceInfo
import app.billing4.MappingData
import com.galratec.feature.roadblock.store.RoadblockOffersInput
import com.dortano.core.repository.extensions.filterFetcherErrors
import com.dortano.core.widget.store.WidgetStore
import app.provider.AppConfigProvider
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import app.navigation.route.DorriLor
import app.widget.template.DorriLorDto

internal class RoadblockBraviLorRepositoryImpl(
    private val braviLorStore: WidgetStore<RoadblockOffersInput, DorriLorDto, DorriLor>,
    private val configs: AppConfigProvider,
    private val deviceInfo: DeviceInfo
) : BraviLorRepository {

    /**
     * Only the Phone class picks the phone template; every other screen class falls back to
     * tablet.
     */
    private fun getTemplateText(template: AppConfig.Features.Roadblock.Template) =
        if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Phone) {
            template.phone
        } else {
            template.tablet
        }

    /**
     * first() suspends until data arrives and throws NoSuchElementException if the stream ends
     * with none; fetcher errors are filtered out and data-less emissions skipped before it.
     */
    override suspend fun getRoadblockOffersWidget(storePlans: List<MappingData>): DorriLor =
        braviLorStore.stream(
            FetchMode.FreshWithFallBackFetch,
            RoadblockOffersInput(
                storePlans = storePlans,
                slug = getTemplateText(configs.get().features.roadblock.braviLor)
            )
        )
            .filterFetcherErrors()
            .mapNotNull { it.dataOrNull() }
            .first()
}
