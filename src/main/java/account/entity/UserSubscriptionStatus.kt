/*
 * Holds a subscription status string and optional partner, with a custom text form.
 */
package account.entity

data class UserSubscriptionStatus(
    val status: String,
    val partner: String?
) {
    override fun toString(): String {
        return "UserSubscriptionStatusEntity(" +
                "status=$status, " +
                "partner=$partner)"
    }
}
