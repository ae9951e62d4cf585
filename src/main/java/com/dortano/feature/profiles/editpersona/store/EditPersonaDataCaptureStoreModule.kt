package com.dortano.feature.profiles.editpersona.store

import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import talvitia.PersonaDataCapture
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Builds a write-only Store that updates extended persona fields.
 */
class EditPersonaDataCaptureStoreModule {
    /**
     * Null fields are passed into PersonaDataCapture unchanged; disableCache makes each read send
     * the update again.
     */
    fun provideEditPersonaDataCaptureStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope
    ): Store<EditPersonaDataCaptureStoreInput, Unit> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: EditPersonaDataCaptureStoreInput ->
                fromResult(
                    result = personasNetworkDataSource.updatePersonaSettings(
                        url = input.url,
                        extendedFields = PersonaDataCapture(
                            birthdate = input.birthYear,
                            gender = input.gender,
                            zipCode = input.zipCode
                        ),
                        overrideAcceptType = input.overrideAcceptType,
                        overrideContentType = input.overrideContentType
                    ).toResult()
                )
            }
        )
            .disableCache()
            .scope(storeScope)
            .build()
}
