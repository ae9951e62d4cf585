/*
 * Derives a stored subscription status from a portfolio response, reading only the first portfolio
 * entry's state and partner.
 */
package mapper

import account.entity.UserSubscriptionStatus
import app.profile2.SubscriptionStatus
import sas.dto.PortfolioLightweightResponseDto

fun PortfolioLightweightResponseDto.toStatusModel(): UserSubscriptionStatus {
    val portfolioLightweight = data?.user?.portfolioLightweight?.firstOrNull()
    // Any other state, or a missing data, user or portfolio entry, falls through to Active.
    val status = when (portfolioLightweight?.state) {
        "ON_HOLD" -> SubscriptionStatus.OnHold.title
        "GRACE" -> SubscriptionStatus.InGrace.title
        else -> SubscriptionStatus.Active.title
    }

    return UserSubscriptionStatus(
        status = status,
        partner = portfolioLightweight?.partner,
    )
}
