/*
 * Declares the contract that maps bootstrap flags plus a partner sign-in success or error to a
 * startup destination.
 */
package com.galratec.feature.startup.ui

import common.result.Result
import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse

internal interface AuthStateResolver {
    suspend fun resolve(
        bootstrapData: BootstrapData,
        result: Result<PartnerSignInResponse, PartnerSignInError>,
    ): StartupDestination
}
