/*
 * Keeps the privacy agreement flag in a cache that starts empty.
 */
package com.dortano.feature.account.repository

import com.dortano.core.cache.Cache2 as Cache
import com.dortano.core.cache.emptyCache

class PrivacyAgreementNoticeCacheImpl : PrivacyAgreementNoticeCache {
    private val cache: Cache<Boolean> = emptyCache()

    override suspend fun get(): Boolean {
        // Comparing with true turns an empty cache or a stored false into false.
        return cache.load() == true
    }

    override suspend fun setAccepted(value: Boolean) {
        cache.save(value)
    }
}
