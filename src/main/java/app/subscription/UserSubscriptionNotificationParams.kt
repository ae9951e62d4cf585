/*
 * Holds a title label, optional button label, status and button callback for a notification.
 */
package app.subscription

import app.profile2.SubscriptionStatus

data class UserSubscriptionNotificationParams(
    val titleLabel: Int,
    val buttonLabel: Int? = null,
    val status: SubscriptionStatus? = null,
    val buttonAction: (() -> Unit)? = null
)
