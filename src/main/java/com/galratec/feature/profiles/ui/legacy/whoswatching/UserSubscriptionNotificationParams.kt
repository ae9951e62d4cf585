/*
 * Bundles a notification title string resource with an optional button label, subscription status
 * and button action.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import androidx.annotation.StringRes
import app.profile2.SubscriptionStatus

data class UserSubscriptionNotificationParams(
    @StringRes val titleLabel: Int,
    @StringRes val buttonLabel: Int? = null,
    val status: SubscriptionStatus? = null,
    val buttonAction: (() -> Unit)? = null
)
