/*
 * Maps a nullable subscription status to a label; null counts as active.
 */
package app.profile2

fun SubscriptionStatus?.toLabel() : String {
    return when (this) {
        SubscriptionStatus.OnHold -> "on-hold"
        SubscriptionStatus.InGrace -> "in-grace"
        SubscriptionStatus.Active, null -> "active"
    }
}
