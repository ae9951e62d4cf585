/*
 * Fetches user details through getAndUpdateUserDetailsUseCase and returns true only if an account
 * segment is named NO_ACCESS, in any letter case; null details or segmentation give false.
 */
package com.dortano.feature.account.usecase

internal class CheckFreshAccountSegmentNoAccessUseCaseImpl(
    private val getAndUpdateUserDetailsUseCase: GetAndUpdateUserDetailsUseCase
) : CheckFreshAccountSegmentNoAccessUseCase {

    override suspend operator fun invoke(): Boolean {
        val userDetails = getAndUpdateUserDetailsUseCase()
        val noAccessAccountSegment = userDetails
            ?.segmentation?.account?.firstOrNull { it.name.equals("NO_ACCESS", ignoreCase = true) }
        return noAccessAccountSegment != null
    }
}
