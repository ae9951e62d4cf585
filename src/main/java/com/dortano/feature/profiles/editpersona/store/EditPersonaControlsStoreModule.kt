package com.dortano.feature.profiles.editpersona.store

import com.dortano.backend.personas.PersonasDataSource
import com.dortano.backend.telemetry.reportFailure
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toThrowable
import http.hasHttpStatus
import kotlinx.coroutines.CoroutineScope
import talvitia.PersonaPinSettings
import talvitia.PersonaValidationError
import result.Result as NetworkResult
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import common.result.Result
import app.errors.security.SecurityError

/**
 * Builds a write-only Store that resets the persona PIN and maturity settings.
 */
class EditPersonaControlsStoreModule {
    fun provideEditPersonaControlsStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope
    ): Store<EditPersonaControlsStoreInput, Unit> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: EditPersonaControlsStoreInput ->
                val response = personasNetworkDataSource.resetPin(
                    url = input.url,
                    personaPin = PersonaPinSettings(
                        input.talviTia,
                        input.newPin,
                        input.protectCreatePersona
                    ),
                    oldPin = input.currentPin,
                    otc = input.oneTimeCode
                )
                // Success carries no payload, so the response value is dropped and mapped to Unit.
                val result: Result<Unit, SecurityError> = when (response) {
                    is NetworkResult.Success -> Result.Success(response.value.let { })
                    is NetworkResult.Failure -> {
                        // The throwable is built once so the report and the mapped error refer to
                        // the same failure.
                        val throwable = response.toThrowable()
                        // The failure is reported before mapping, so every failed call is reported
                        // whatever its status.
                        response.reportFailure(throwable)

                        // Maps the failure's HTTP status to a security error
                        when {
                            // A 401 status means the current PIN or one-time code was rejected.
                            response.hasHttpStatus(401) -> Result.Failure(SecurityError.WrongPin(throwable))
                            // A 422 status means validation failed; the error code and display
                            // message are forwarded when present.
                            response.hasHttpStatus(422) -> {
                                // A failed cast gives null code and message, but the raw throwable
                                // is still kept.
                                val exception = throwable as? PersonaValidationError
                                Result.Failure(
                                    SecurityError.SecurityErrorDetailed(
                                        throwable,
                                        exception?.errorCode,
                                        exception?.displayMessage
                                    )
                                )
                            }

                            else -> Result.Failure(SecurityError.UnableToEditControls(throwable))
                        }
                    }
                }
                // Converts the typed result into the fetcher result; caching is disabled below, so
                // each read repeats the reset.
                fromResult(result = result)
            }
        )
            .disableCache()
            .scope(storeScope)
            .build()
}
