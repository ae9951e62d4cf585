/*
 * Contract for account operations run as suspend calls; each returns a Result with a Throwable on
 * failure, except password verification, which fails with an AuthError.
 */
package com.dortano.feature.account.repository

import app.profile2.AuthError
import app.profile2.FirstPartyData
import common.result.Result

public interface AccountRepository {
    public suspend fun sendVerificationEmail(): Result<Unit, Throwable>

    public suspend fun getFirstPartyData(): Result<FirstPartyData, Throwable>

    public suspend fun setFirstPartyData(firstPartyData: FirstPartyData): Result<Unit, Throwable>

    public suspend fun verifyAccountPassword(password: String): Result<String, AuthError>
}
