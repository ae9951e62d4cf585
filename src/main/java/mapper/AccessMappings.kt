/*
 * Rebuilds the access model from a stored status, resolving its title through
 * SubscriptionStatus.findByTitle.
 */
package mapper

import account.entity.UserSubscriptionStatus
import app.profile2.SubscriptionStatus
import app.profile2.UserSubscription

fun UserSubscriptionStatus.toAccessState(): UserSubscription = UserSubscription(
    status = SubscriptionStatus.findByTitle(status),
    partner = partner,
)
