/*
 * Declares storage for a client's OTT and web OAuth tokens and its device, persona and DRM
 * household ids, which ClientRepositoryImpl backs with a vault. Several members are declared to
 * throw InterruptedException, so callers must handle interruption.
 */
package com.sky.sps.account

interface ClientRepository {
    fun deleteAllTokens()
    fun deleteOttToken()
    fun getDeviceId(): String?
    fun getDrmHouseholdId(): String?
    fun getOttToken(): String?
    @Throws(InterruptedException::class)
    fun getPersonaId(): String?
    fun getWebOAuthToken(): String?
    fun isAuthTokenAvailable(): Boolean
    fun isOttTokenAvailable(): Boolean
    @Throws(InterruptedException::class)
    fun saveOAuthToken(token: String?)
    fun saveOttToken(token: String?)
    @Throws(InterruptedException::class)
    fun setDeviceId(deviceId: String?)
    @Throws(InterruptedException::class)
    fun setDrmHouseholdId(drmHouseholdId: String?)
}
