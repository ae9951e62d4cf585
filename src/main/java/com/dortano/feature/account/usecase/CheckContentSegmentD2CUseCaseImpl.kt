/*
 * Checks the first emitted user details for a content segment named D2C, in any letter case.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

class CheckContentSegmentD2CUseCaseImpl(private val observeUserDetailsUseCase: ObserveUserDetailsUseCase) :
    CheckContentSegmentD2CUseCase {
    override suspend fun invoke(): Boolean {
        // Only one snapshot is read, and absent details or segments give false.
        return observeUserDetailsUseCase.invoke().first()?.let { userDetails ->
            userDetails.segmentation?.content
                ?.any {
                    it.name.equals("D2C", ignoreCase = true)
                }
        } == true
    }
}
