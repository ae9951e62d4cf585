/*
 * Notification kinds for data capture; None maps to no in-app notification.
 */
package com.dortano.feature.auth.ui.datacapture

import annotations.Keep

@Keep
enum class SignUpDataCaptureNotification {
    BillingCanceled,
    BillingError,
    Error,
    None,
}
