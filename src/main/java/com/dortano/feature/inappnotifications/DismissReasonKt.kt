/*
 * Adds a check for whether a dismissal reason is the timeout value.
 */
package com.dortano.feature.inappnotifications

fun InAppNotification.OnDismiss.DismissReason.isTimeout() =
    this == InAppNotification.OnDismiss.DismissReason.Timeout
