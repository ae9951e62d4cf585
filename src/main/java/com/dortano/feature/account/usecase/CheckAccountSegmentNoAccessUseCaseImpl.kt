/*
 * Reports whether the current user details hold an account segment named NO_ACCESS, ignoring case.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

public class CheckAccountSegmentNoAccessUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase
) : CheckAccountSegmentNoAccessUseCase {

    override suspend operator fun invoke(): Boolean {
        // first() reads one emission only. Null details, segmentation or account leave this value
        // null.
        val accountSegments = observeUserDetailsUseCase()
            .first()
            ?.segmentation
            ?.account

        // A null or empty list gives false. For example, names [premium, no_access] give true.
        return !accountSegments.isNullOrEmpty() &&
            accountSegments.any {
                it
                    .name
                    .equals("NO_ACCESS", ignoreCase = true)
            }
    }
}
