/*
 * Log text for a failed change to the email notification subscription, naming the requested
 * subscription type.
 */
package app

import com.braze.enums.NotificationSubscriptionType
import kotlin.jvm.functions.Function0

class EmailSubscriptionFailureLog(
    private val subscriptionType: NotificationSubscriptionType,
) : Function0<String> {
    override fun invoke() = "Failed to set email notification subscription to: $subscriptionType"
}
