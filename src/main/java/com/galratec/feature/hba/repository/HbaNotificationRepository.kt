/*
 * Contract for two notification flags: a pending flag with synchronous access and a signed-in
 * notification flag reached through suspend functions.
 */
package com.galratec.feature.hba.repository

interface HbaNotificationRepository {
    fun isNotificationPending(): Boolean
    suspend fun shouldShowSignedInNotification(): Boolean
    suspend fun markSignedInNotificationShown()
    fun setNotificationPending()
    suspend fun setShowSignedInNotification()
    fun clearNotificationPending()
}
