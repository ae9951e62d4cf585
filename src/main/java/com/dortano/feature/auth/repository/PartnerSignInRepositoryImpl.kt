/*
 * Answers every partner sign-in request with a failure, whatever data source it is given, so
 * callers always take their error path.
 */
package com.dortano.feature.auth.repository

import auth.model.CredentialPartner
import auth.model.PartnerCredentialResponseError
import auth.model.PartnerSignInOutput
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.store.AuthStoreMarker
import common.result.Result

@Instrumented
class PartnerSignInRepositoryImpl(
    partnerSignInDataSource: AuthStoreMarker?
) : OtpConfigRepository {
  override suspend fun fetch(): Result<PartnerSignInOutput, PartnerCredentialResponseError> {
        // The error names CredentialPartner.None because no partner was resolved, and its
        // exception message reports the data source as not available.
        return Result.Failure(
            PartnerCredentialResponseError(
                partner = CredentialPartner.None,
                exception = Exception("PartnerSignIn: data source is not available")
            )
        )
    }
}
