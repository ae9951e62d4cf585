/*
 * Builds a Store that signs a user in and turns the reply into an authentication step. The fetcher
 * picks a repository call by credential kind and converts the reply to a result. Success maps to a
 * redirect step. A form error carrying a territory block becomes a successful step, a form error
 * with a code becomes a failure holding that code, and any other failure passes through. The
 * Store's memory cache is disabled.
 */
package com.dortano.feature.auth.store

import app.auth.toRedirectResult
import app.auth.toTerritoryResult
import app.signin.SignInRepository
import auth.model.AuthStep
import auth.signin.FlexCredentials
import auth.signin.dto.FlexFormErrorDto
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import result.Result
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

class AuthenticationStoreModule {

    fun buildStore(
        scope: CoroutineScope,
        signInNetworkDataSource: SignInRepository,
    ): Store<FlexCredentials, AuthStep> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<FlexCredentials, AuthStep> { credentials ->
                with(credentials) {
                    // The when covers both credential kinds, and its value is the repository reply
                    // that toResult then converts.
                    when (this) {
                        is FlexCredentials.UserIdentifierCredentials -> signInNetworkDataSource.signInWithUserIdentifier(
                            userIdentifier,
                        )

                        is FlexCredentials.MobileFlexCredentials -> signInNetworkDataSource.signInWithMobile(mobile)
                    }
                }
                    .toResult()
                    .map { response ->
                        response.toRedirectResult()
                    }
                    .fold<Result<AuthStep, Throwable>>({ Result.Success(it) }) { throwable ->
                        when (val exception = (throwable as? FlexFormErrorDto)) {
                            // A failure that is not a FlexFormErrorDto is returned unchanged.
                            null -> Result.Failure(throwable)
                            else -> {
                                // check for territory block
                                val territoryResult = exception.toTerritoryResult()
                                // A territory block is reported as a success, so callers get it as
                                // a step rather than as an error.
                                if (territoryResult != null) return@fold Result.Success(territoryResult)
                                // otherwise map to string error name
                                val errorName = exception.properties?.errors?.fieldErrors?.firstOrNull()?.code
                                    ?: exception.properties?.data?.error?.code
                                // A field error code wins over the data error code. For example,
                                // field code present gives a Throwable whose message is that code.
                                // With neither code, the original form error is kept.
                                errorName?.let(::Throwable)?.let { Result.Failure(it) } ?: Result.Failure(exception)
                            }
                        }
                    }
                    .fromResult()
            },
        ).disableCache().scope(scope).build()
    }
}
