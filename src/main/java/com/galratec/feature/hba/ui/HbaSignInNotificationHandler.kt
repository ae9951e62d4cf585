/*
 * Suspending-free contract for showing the sign-in notification when needed.
 */
package com.galratec.feature.hba.ui

interface HbaSignInNotificationHandler {
    fun showNotificationIfNecessary()
}
