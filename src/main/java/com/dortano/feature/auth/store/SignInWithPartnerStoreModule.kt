/*
 * Builds a Store that signs in through a credential partner and reports the partner named in the
 * reply. For Google, the token goes into the request body and the device id is passed separately.
 * The reply is mapped to SignInStoreOutput and then converted to a fetcher result. The None
 * partner fails at once without calling the repository. The Store's memory cache is disabled.
 */
package com.dortano.feature.auth.store

import auth.model.CredentialPartner
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import app.apiresult.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import partner.auth.PartnerSignInRepository
import partnerdto.PartnerSignInRequest

class SignInWithPartnerStoreModule {

    fun buildStore(
        scope: CoroutineScope,
        partnerNetworkDataSource: PartnerSignInRepository,
    ): Store<Input, SignInStoreOutput> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<Input, SignInStoreOutput> { input ->
                when (input.partner) {
                    // This when is an expression and must be exhaustive, so adding a
                    // CredentialPartner value needs a new branch here.
                    CredentialPartner.Google -> partnerNetworkDataSource.signIn(
                        requestDto = PartnerSignInRequest(token = input.token),
                        deviceId = input.deviceId,
                    ).map { response ->
                        SignInStoreOutput(response.partner)
                    }.toStoreResponse()
                    // The error message names the partner, for example "Unsupported partner:
                    // None".
                    CredentialPartner.None -> FetcherResult.Error.Exception(
                        Exception("Unsupported partner: ${input.partner}"),
                    )
                }
            },
        ).disableCache().scope(scope).build()
    }
}
