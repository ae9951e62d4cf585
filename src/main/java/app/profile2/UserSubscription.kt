/*
 * Pairs an optional SubscriptionStatus with an optional partner name.
 */
package app.profile2

data class UserSubscription(
    val status: SubscriptionStatus?,
    val partner: String?
)
