/*
 * Builds a Store5 store that records whether the profile privacy agreement was accepted. The
 * Boolean key is sent to the consent repository, failures are logged, and the result is handed
 * back as the fetcher response. The memory cache is disabled, and the store runs in the given
 * scope.
 */
package com.dortano.feature.account.datastore

import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import app.account.ProfileConsentRepository
import kotlinx.coroutines.CoroutineScope
import logging.Log2
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.report.ErrorReport

internal class PrivacyAgreementStoreModule {

    fun provideProfilePrivacyAgreementStore(
        modifyProfileDataSource: ProfileConsentRepository,
        storeScope: CoroutineScope,
    ): Store<Boolean, Unit> =
        StoreBuilder.from(
            Fetcher.ofResult<Boolean, Unit> { hasBeenAccepted ->
                val result = modifyProfileDataSource.updateProfileConsent(hasBeenAccepted)

                // Only failures are logged. The failed result is still passed on below, so logging
                // does not replace returning it.
                if (result is Result.Failure) {
                    val throwable = result.toThrowable()
                    Log2.error(ErrorReport(), throwable) { "Error calling setPrivacyAgreementAccepted" }
                }

                result.toStoreResponse()
            },
        )
            .disableCache()
            .scope(storeScope)
            .build()
}
