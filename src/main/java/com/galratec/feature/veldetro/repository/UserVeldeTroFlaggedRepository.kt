/*
 * Contract for fetching a device's flagged state, storing it through sync, reading the stored flag
 * and clearing it.
 */
package com.galratec.feature.veldetro.repository

import app.sharing.UserVeldeTroState

interface UserVeldeTroFlaggedRepository {

    suspend fun syncUserVeldeTroFlaggedResponse(deviceMaid: String)

    suspend fun getUserVeldeTroFlaggedResponse(deviceMaid: String): UserVeldeTroState

    suspend fun clearUserVeldeTroFlagged()

    suspend fun isUserFlagged(): Boolean
}
