/*
 * Saves first-party data as a partial update: fields left null in the request keep their stored
 * values, and the merged record is written back through the account repository.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.AccountRepository
import app.profile2.FirstPartyData
import common.result.Result

internal class SetFirstPartyDataUseCaseImpl(
    private val accountRepository: AccountRepository,
) : SetFirstPartyDataUseCase {

    override suspend operator fun invoke(params: FirstPartyData): Result<Unit, Throwable> {
        // Missing fields are taken from the stored data; if it can't be read, the given data is used as is
        val firstPartyData = accountRepository.getFirstPartyData().getOrNull()?.let {
            // initialDataCaptureComplete always comes from the request; a request setting only
            // zipcode keeps every other stored field.
            FirstPartyData(
                firstName = params.firstName ?: it.firstName,
                lastName = params.lastName ?: it.lastName,
                birthYear = params.birthYear ?: it.birthYear,
                zipcode = params.zipcode ?: it.zipcode,
                gender = params.gender ?: it.gender,
                birthDate = params.birthDate ?: it.birthDate,
                birthMonth = params.birthMonth ?: it.birthMonth,
                initialDataCaptureComplete = params.initialDataCaptureComplete,
            )
        } ?: params

        // The save's Result is returned as is; a failed read beforehand doesn't stop the write.
        return accountRepository.setFirstPartyData(firstPartyData = firstPartyData)
    }
}
