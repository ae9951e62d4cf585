/*
 * Builds a Store5 store that sends a persona's PIN and control changes and turns the network
 * response into a security result. The fetcher calls resetPin with the input's url, current PIN,
 * one-time code and an EditControlsRequest. It reports any failure through reportApiError, then
 * maps the HTTP status onto a SecurityError before handing the result to fromResult. Caching is
 * off, so each read sends the request again.
 */
package com.dortano.feature.profiles.editpersona.store

import com.dortano.backend.personas.PersonasDataSource
import com.dortano.backend.telemetry.reportApiError
import app.auth.errors.ServiceErrorException
import com.dortano.core.repository.extensions.fromResult
import kotlinx.coroutines.CoroutineScope
import talvitia.EditControlsRequest
import app.apiresult.Result as NetworkResult
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import result.Result
import app.errors.security.SecurityError
import com.dortano.backend.personas.dto.EditPersonaErrorDto as ApiErrorDto

class EditPersonaControlsStoreModule {
    /**
     * EditControlsRequest is built from talviTia, newPin and protectCreatePersona by position, so
     * reordering that constructor's parameters could swap the two strings without a compile error
     * if both take nullable strings.
     */
    fun provideEditPersonaControlsStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope
    ): Store<EditPersonaControlsStoreInput, Unit> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: EditPersonaControlsStoreInput ->
                val response = personasNetworkDataSource.resetPin(
                    url = input.url,
                    request = EditControlsRequest(
                        input.talviTia,
                        input.newPin,
                        input.protectCreatePersona
                    ),
                    currentPin = input.currentPin,
                    oneTimeCode = input.oneTimeCode
                )
                // The success value is discarded: let { } returns Unit, which keeps the store's
                // value type Unit.
                val result: Result<Unit, SecurityError> = when (response) {
                    is NetworkResult.Success -> Result.Success(response.value.let { })
                    is NetworkResult.Failure -> {
                        // The throwable is built once so the report and the mapped error refer to
                        // the same failure.
                        // The error body is no throwable: the failure's status (or its own error)
                        // stands for it.
                        val status = (response as? NetworkResult.Failure.HttpFailure<*>)?.code
                        // Network and unknown failures keep their own error, and an HTTP failure
                        // gets a ServiceErrorException with its code, e.g. a 503 gives
                        // ServiceErrorException(503); a failure of any other kind has no status
                        // and gets 0.
                        val throwable = when (response) {
                            is NetworkResult.Failure.NetworkFailure -> response.error
                            is NetworkResult.Failure.UnknownFailure -> response.error
                            else -> ServiceErrorException(status ?: 0)
                        }
                        // Each failure is reported before any mapping, whatever its status.
                        response.reportApiError(throwable)

                        // Maps the failure's HTTP status to a security error
                        when {
                            // For example, a 401 becomes WrongPin wrapping
                            // ServiceErrorException(401); any other status, and any failure with
                            // no status such as a network error, ends as UnableToEditControls.
                            status == 401 -> Result.Failure(SecurityError.WrongPin(throwable))
                            // The cast to HttpFailure below cannot fail, because status is
                            // non-null only when the response is an HttpFailure. The business code
                            // and developer message are taken only when the error body is an
                            // EditPersonaErrorDto.
                            status == 422 -> {
                                // Without an error body the code and message are null, but the raw
                                // throwable is still kept.
                                val errorBody = (response as NetworkResult.Failure.HttpFailure<*>).error as? ApiErrorDto
                                Result.Failure(
                                    SecurityError.SecurityErrorDetailed(
                                        throwable,
                                        errorBody?.businessErrorCode,
                                        errorBody?.developerMessage
                                    )
                                )
                            }

                            else -> Result.Failure(SecurityError.UnableToEditControls(throwable))
                        }
                    }
                }
                // The mapped Result goes to fromResult, the same conversion the other persona
                // stores apply to their responses.
                result.fromResult()
            }
        )
            .disableCache()
            .scope(storeScope)
            .build()
}
