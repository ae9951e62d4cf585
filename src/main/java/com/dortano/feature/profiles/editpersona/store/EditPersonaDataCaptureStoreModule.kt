/*
 * Builds a Store5 store that sends a persona's birth year, gender and zip code to the data source.
 * The fetcher packs those three fields into an EditDataCaptureRequest and calls
 * updatePersonaSettings with the input's url and type overrides. It passes the response through
 * toResult and then fromResult, the same chain the accessibility store uses, so the store's value
 * is Unit.
 */
package com.dortano.feature.profiles.editpersona.store

import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import com.dortano.backend.personas.dto.EditDataCaptureRequest
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Names differ across the mapping: the input's birthYear and zipCode fill the request's birthyear
 * and zipcode, so a rename on either side must be matched on the other.
 */
class EditPersonaDataCaptureStoreModule {
    /**
     * Null fields are passed into the request unchanged; disableCache makes each read send
     * the update again.
     */
    fun provideEditPersonaDataCaptureStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope
    ): Store<EditPersonaDataCaptureStoreInput, Unit> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: EditPersonaDataCaptureStoreInput ->
                personasNetworkDataSource.updatePersonaSettings(
                        url = input.url,
                        request = EditDataCaptureRequest(
                            birthyear = input.birthYear,
                            gender = input.gender,
                            zipcode = input.zipCode
                        ),
                        overrideAcceptType = input.overrideAcceptType,
                        overrideContentType = input.overrideContentType
                    ).toResult().fromResult()
            }
        )
            .disableCache()
            .scope(storeScope)
            .build()
}
