/*
 * Decides the downloads entitlement from the account segment list; an empty list gives false.
 */
package com.dortano.feature.account.usecase

class HasDownloadsEntitlementUseCaseImpl(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) : HasDownloadsEntitlementUseCase {
    /**
     * Each segment is trimmed and its prefix compared ignoring case, so " dload_user_eu" matches.
     */
    override suspend fun invoke(): Boolean = getAccountSegmentsUseCase().any { segment ->
        segment.trim().startsWith(DLOAD_USER_SEGMENT, ignoreCase = true)
    }

    companion object {
        private const val DLOAD_USER_SEGMENT = "DLOAD_USER"
    }
}
