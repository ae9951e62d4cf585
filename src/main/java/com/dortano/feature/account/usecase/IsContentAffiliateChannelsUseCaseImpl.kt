/*
 * Reports whether any content segment matches the affiliate constant after trimming, ignoring
 * case.
 */
package com.dortano.feature.account.usecase

class IsContentAffiliateChannelsUseCaseImpl(
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase
) : AccountFlagUseCase {

    companion object {
        private const val AFFILIATE_SEGMENT = "LOCAL_AFFILIATES"
    }

    override suspend fun invoke(): Boolean {
        // A padded entry such as " local_affiliates " still matches, and an empty segment list
        // yields false.
        return getContentSegmentsUseCase.invoke()
            .any { it.trim().equals(AFFILIATE_SEGMENT, ignoreCase = true) }
    }
}
