package com.galratec.feature.privacyagreement.impl.store

import app.browse.mapper.DtoMapper
import app.content2.ContentRepository
import app.widget.template.DorriLorDto
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import app.navigation.route.DorriLor

class PrivacyAgreementWidgetStoreModule {

    fun providePrivacyAgreementWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2,
        privacyAgreementNetworkDataSource: ContentRepository,
        dorriLorMapper: DtoMapper,
    ): WidgetStore2<DorriLorDto, DorriLor> {
        // The store decodes fetched content with the DorriLorDto serializer and
        // maps it to DorriLor; allowNullDto = true lets a missing or null payload
        // through instead of treating it as an error.
        return widgetStoreFactory.createWithFetcher(
            dtoSerializer = serializer<DorriLorDto>(),
            mapper = dorriLorMapper::map,
            allowNullDto = true,
            fetcher = { slug ->
                privacyAgreementNetworkDataSource.fetchBySlug(slug)
            },
        )
    }

}
