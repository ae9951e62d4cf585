/*
 * Builds a Store5 store that sends a persona's accessibility settings to the data source. Each
 * read runs the fetcher, which maps the settings with toPsTile and calls updatePersonaPreferences
 * with the input's url and type overrides. The response then passes through toResult and
 * fromResult, so the store yields only Unit. The store's work runs in the given scope.
 */
package com.dortano.feature.profiles.editpersona.store

import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import app.mapper.tile.toPsTile
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

class EditPersonaAccessibilityStoreModule {
    /**
     * Repeated reads with an equal input are not served from memory, because disableCache leaves
     * the fetcher to run each time; callers learn only success or failure.
     */
    fun provideEditPersonaAccessibilityStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope
    ): Store<EditPersonaAccessibilityStoreInput, Unit> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: EditPersonaAccessibilityStoreInput ->
                personasNetworkDataSource.updatePersonaPreferences(
                        url = input.url,
                        request = input.accessibility.toPsTile(),
                        overrideAcceptType = input.overrideAcceptType,
                        overrideContentType = input.overrideContentType
                    ).toResult().fromResult()
            }
        )
            .disableCache()
            .scope(storeScope)
            .build()
}
