/*
 * Reports whether user details exist. It takes the first value of the observed details flow and
 * returns true only if it is non-null.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class EnsureUserEntitlementsAreSetUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : EnsureEntitlementsSetUseCase {
    override suspend fun invoke(): Boolean = observeUserDetailsUseCase().map { details -> details != null }.first()
}
