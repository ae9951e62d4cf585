/*
 * Builds a Store5 store whose fetcher sends an input's gamertag, current pin and one-time code
 * through updatePin, then maps the reply to a Unit success or a GamertagError failure. The memory
 * cache is disabled and the store runs in the given scope, so no result is kept between requests.
 */
package com.dortano.feature.profiles.editpersona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.backend.telemetry.reportApiError
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toThrowable
import app.errors.security.GamertagError
import kotlinx.coroutines.CoroutineScope
import com.dortano.backend.personas.dto.EditGamertagRequest
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import result.Result as Outcome
import app.apiresult.Result

/**
 * The suppression covers the 422 literal checked in the fetcher.
 */
@Suppress("MagicNumber")
@Instrumented
public class EditPersonaGamertagStoreModule {
    /**
     * The value type is Unit, so callers learn only whether the edit succeeded or which
     * GamertagError it failed with.
     */
    public fun provideEditPersonaGamertagStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<EditPersonaGamertagStoreInput, Unit> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { input: EditPersonaGamertagStoreInput ->
            val response = personasNetworkDataSource.updatePin(
                url = input.url,
                request = EditGamertagRequest(input.gamerTag),
                currentPin = input.currentPin,
                oneTimeCode = input.oneTimeCode,
            )
            // This maps the API Result into Outcome, the other Result type imported under an
            // alias.
            val result = when (response) {
                is Result.Success -> Outcome.Success(Unit)
                is Result.Failure -> {
                    // The throwable is built once and serves both for reporting and as the cause
                    // wrapped in the GamertagError.
                    val throwable = response.toThrowable()
                    // Every failure is reported before it is classified, including 422s.
                    response.reportApiError(throwable)
                    // 422 means the gamertag can no longer be used
                    if ((response as? Result.Failure.HttpFailure<*>)?.code == 422) {
                        Outcome.Failure(GamertagError.ExpiredGamertag(throwable))
                    } else {
                        // Any other case lands here, for example an HTTP 500 or a failure with no
                        // HTTP code.
                        Outcome.Failure(GamertagError.UnableToEditGamertag(throwable))
                    }
                }
            }
            // fromResult turns the Outcome into what the fetcher hands back to the store.
            result.fromResult()
        },
    ).disableCache()
        .scope(storeScope)
        .build()
}
