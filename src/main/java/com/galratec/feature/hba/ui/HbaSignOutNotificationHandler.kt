/*
 * Suspending contract for the sign-out notification and for running an action around it.
 */
package com.galratec.feature.hba.ui

interface HbaSignOutNotificationHandler {
    suspend fun checkForNotificationBeforeAction(suspendAction: suspend () -> Unit)

    suspend fun showNotificationIfNecessary()
}
