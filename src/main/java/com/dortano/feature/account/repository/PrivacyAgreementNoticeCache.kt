package com.dortano.feature.account.repository

/**
 * Cache for the privacy agreement notice state.
 */
interface PrivacyAgreementNoticeCache {
    /**
     * Returns true only when the cached privacy agreement state is true.
     */
    suspend fun get(): Boolean

    /**
     * Updates the cached privacy agreement state.
     */
    suspend fun setAccepted(value: Boolean)
}
