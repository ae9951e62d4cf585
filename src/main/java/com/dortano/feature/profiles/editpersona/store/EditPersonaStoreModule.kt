/*
 * Builds a Store5 store whose fetcher packs an EditPersonaStoreInput's display name, avatar and
 * display language into an EditPersonaRequest. It sends that request with patchPersonaStatus and
 * yields Unit on success. The memory cache is disabled and the store is bound to the given
 * coroutine scope.
 */
package com.dortano.feature.profiles.editpersona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import com.dortano.backend.personas.dto.EditPersonaRequest
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Suppress("MagicNumber")
@Instrumented
public class EditPersonaStoreModule {
    /**
     * Null input fields are passed into EditPersonaRequest as nulls; this code neither drops nor
     * defaults them.
     */
    public fun provideEditPersonaStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<EditPersonaStoreInput, Unit> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { input: EditPersonaStoreInput ->
            val response = personasNetworkDataSource.patchPersonaStatus(
                url = input.url,
                request = EditPersonaRequest(
                    displayName = input.displayName,
                    avatarId = input.avatarId,
                    displayLanguage = input.displayLanguage,
                ),
                overrideAcceptType = input.overrideAcceptType,
                overrideContentType = input.overrideContentType,
            )
            // As in the playback store, the response goes through toResult and fromResult with no
            // error mapping of its own.
            response.toResult().fromResult()
        },
    ).disableCache()
        .scope(storeScope)
        .build()
}
