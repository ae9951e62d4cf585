/*
 * Contract for recording whether the user accepted profile consent, reporting the outcome as a
 * Result.
 */
package app.account

import app.apiresult.Result

interface ProfileConsentRepository {
    suspend fun updateProfileConsent(isAccepted: Boolean): Result<Unit, Throwable>
}
