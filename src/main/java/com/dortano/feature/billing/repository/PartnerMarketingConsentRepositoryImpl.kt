/*
 * Saves partner marketing consent by reading a Store5 store once. The key combines the configured
 * partner id with the order id.
 */
package com.dortano.feature.billing.repository

import app.provider.Configs
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.billing.store.PartnerMarketingConsentInput
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class PartnerMarketingConsentRepositoryImpl(
    private val partnerMarketingConsentStore: Store<PartnerMarketingConsentInput, Unit>,
    private val configs: Configs,
) : PartnerMarketingConsentRepository {

    /**
     * No refresh argument is passed, so Store5's default for cached requests applies. The partner
     * id is read from configs on each call. The first emission left after filterLoading and
     * toResult is returned.
     */
    override suspend fun saveConsent(orderId: String): Result<Unit, Throwable> =
        partnerMarketingConsentStore.stream(
            StoreReadRequest.cached(
                key = PartnerMarketingConsentInput(
                    partnerId = configs.get().partner.partnerId,
                    orderNo = orderId
                ),
            )
        ).filterLoading()
            .toResult()
            .first()
}
