package com.galratec.feature.hba.provider

import com.newrelic.agent.android.instrumentation.Instrumented

import app.hba.IdentityTokenResult

@Instrumented
interface HbaTokenProvider {

    /**
     * Requests an identity token from the HBA backend.
     *
     * @param accessCode The code to exchange for the token.
     *
     * @return The [IdentityTokenResult] of the request.
     */
    suspend fun getToken(accessCode: String): IdentityTokenResult
}
