/*
 * Checks the first emitted user details for an account segment named UHD, in any letter case.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

class CheckAccountSegmentUHDUseCaseImpl(private val observeUserDetailsUseCase: ObserveUserDetailsUseCase) :
    AccountSegmentFlagUseCase {
    override suspend fun invoke(): Boolean {
        // Absent details or segment lists yield null, which `== true` maps to false.
        return observeUserDetailsUseCase.invoke().first()?.let { userDetails ->
            userDetails.segmentation?.account
                ?.any {
                    it.name.equals("UHD", ignoreCase = true)
                }
        } == true
    }
}
