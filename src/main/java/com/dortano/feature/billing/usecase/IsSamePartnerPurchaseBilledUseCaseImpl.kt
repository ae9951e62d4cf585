/*
 * Compares the configured billing partner with the partner on a freshly fetched public profile for
 * this device, ignoring letter case.
 */
package com.dortano.feature.billing.usecase

import common.result.Result
import com.dortano.feature.account.usecase.GetPublicProfileUseCase3
import com.dortano.player.usecase.GetDeviceIdUseCase
import java.util.Locale

/**
 * Use case that checks if the user's subscription is from the same billing partner as the current one.
 */
public class IsSamePartnerPurchaseBilledUseCaseImpl(
    private val getBillingPartnerUseCase: GetPartnerIdUseCase,
    private val getFreshUserSubscriptionUseCase: GetPublicProfileUseCase3,
    private val getDeviceIdUseCase: GetDeviceIdUseCase
) : IsSamePartnerPurchaseBilledUseCase {
    override suspend operator fun invoke(): Boolean {
        val deviceId = getDeviceIdUseCase.execute()
        // A failed profile fetch or a missing partner leaves this null, and a non-null string
        // never equals null, so the result is then false.
        val userSubscription = when (val result = getFreshUserSubscriptionUseCase.execute(deviceId)) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }?.partner

        // lowercase() uses the invariant locale, so the comparison doesn't shift with device
        // language; for example "PartnerA" against "partnera" gives true.
        val samePartnerPurchase = getBillingPartnerUseCase().lowercase() == userSubscription?.lowercase()

        return samePartnerPurchase
    }
}
