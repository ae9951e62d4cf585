package com.dortano.feature.collections.store

import app.catalog2.Section
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.collections.models.GetRailLevelInput
import kotlinx.coroutines.CoroutineScope
import mapping.toContent
import network.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import sections.SectionsNetworkDataSource

class GetRailLevelStoreModule() {

    fun provideGetRailLevelStore(
        scope: CoroutineScope,
        sectionsNetworkDataSource: SectionsNetworkDataSource
    ): Store<GetRailLevelInput, Section> {
        // Builds a Store that always hits the network for each GetRailLevelInput, since the
        // in-memory cache is disabled and no source of truth is attached.
        return StoreBuilder
            .from(
                Fetcher.ofResult { input: GetRailLevelInput ->
                    val sectionResult = sectionsNetworkDataSource.fetchSections(input.nodeId, input.discoveryContentSegments)
                    // Only the mapped section is returned on success; a failed fetch is converted
                    // into a Store error response rather than thrown.
                    sectionResult.map { it.data.section.toContent() }.toStoreResponse()
                }
            )
            .scope(scope)
            .disableCache()
            .build()
    }
}
