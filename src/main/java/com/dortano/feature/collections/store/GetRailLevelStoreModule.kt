package com.dortano.feature.collections.store

import app.catalog2.Section
import com.dortano.core.repository.extensions.fromResult
import com.dortano.feature.collections.models.GetRailLevelInput
import kotlinx.coroutines.CoroutineScope
import app.mapping3.toDetail
import app.shortform.AudioItem
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import api.creator.SectionsRepository

class GetRailLevelStoreModule() {

    fun provideGetRailLevelStore(
        scope: CoroutineScope,
        sectionsNetworkDataSource: SectionsRepository
    ): Store<GetRailLevelInput, Section> {
        // Builds a Store that always hits the network for each GetRailLevelInput, since the
        // in-memory cache is disabled and no source of truth is attached.
        return StoreBuilder
            .from(
                Fetcher.ofResult { input: GetRailLevelInput ->
                    val sectionResult = sectionsNetworkDataSource.fetchSections(input.nodeId, input.discoveryContentSegments)
                    // Only the mapped section is returned on success; a failed fetch is converted
                    // into a Store error response rather than thrown.
                    // The built sections response holds its rail as the catalogue link (AudioItem),
                    // turned into its group link as the personalised rails are.
                    sectionResult.map<Section> {
                        when (val rail = it.data.rail) {
                            is AudioItem -> rail.toDetail()
                        }
                    }.fromResult()
                }
            )
            .scope(scope)
            .disableCache()
            .build()
    }
}
