/*
 * Keeps the OTT and web OAuth tokens in two TokenContainers, each loaded from the vault on first
 * read and written back under a key prefixed with the client name. Device, persona and DRM
 * household ids go straight to the vault under unprefixed keys. Saving a different web token also
 * clears the OTT token, both in memory and in the vault.
 */
package com.sky.sps.account

import com.sky.sps.vault.VaultLight

internal class ClientRepositoryImpl(private val vaultApi: VaultLight, private val client: String) : ClientRepository {

    private val ottTokens = TokenContainer { readKey(AccountManagerKeys.OTT_TOKEN) }
    private val webTokens = TokenContainer { readKey(AccountManagerKeys.WEB_TOKEN) }

    override fun getDeviceId(): String? = vaultApi.read(AccountManagerKeys.CLIENT_DEVICE_ID.name)

    /**
     * An empty stored persona id is returned as null, so callers see only null or a non-empty
     * value.
     */
    override fun getPersonaId(): String? = vaultApi.read(AccountManagerKeys.PERSONA_ID.name).takeIf { !it.isNullOrEmpty() }

    override fun getDrmHouseholdId(): String? = vaultApi.read(AccountManagerKeys.DRM_HOUSEHOLD_ID.name)

    override fun isOttTokenAvailable(): Boolean = ottTokens.isAvailable()

    override fun getOttToken() = ottTokens.value

    override fun isAuthTokenAvailable(): Boolean = webTokens.isAvailable()

    override fun getWebOAuthToken(): String? = webTokens.value

    override fun deleteAllTokens() {
        deleteOttToken()
        resetWebToken()
    }

    override fun deleteOttToken() {
        ottTokens.reset()
        writeKey(AccountManagerKeys.OTT_TOKEN, null)
    }

    override fun saveOAuthToken(token: String?) {
        // Writes only when the token differs from the cached one; isNot is also true before the
        // first load, so the first save always writes.
        if (webTokens.isNot(token)) {
            webTokens.init(token)
            writeKey(AccountManagerKeys.WEB_TOKEN, token)
            deleteOttToken()
        }
    }

    override fun saveOttToken(token: String?) {
        if (ottTokens.isNot(token)) {
            ottTokens.init(token)
            writeKey(AccountManagerKeys.OTT_TOKEN, token)
        }
    }

    override fun setDeviceId(id: String?) {
        vaultApi.write(AccountManagerKeys.CLIENT_DEVICE_ID.name, id)
    }

    override fun setDrmHouseholdId(drmHouseholdId: String?) {
        vaultApi.write(AccountManagerKeys.DRM_HOUSEHOLD_ID.name, drmHouseholdId)
    }

    private fun readKey(key: AccountManagerKeys) =
        vaultApi.read(prefixedKey(key.name))

    private fun writeKey(key: AccountManagerKeys, value: String?) {
        vaultApi.write(prefixedKey(key.name), value)
    }

    /**
     * With a client of "app", OTT_TOKEN is stored under "app_OTT_TOKEN".
     */
    private fun prefixedKey(key: String) = "$client$DIVIDER$key"

    private fun resetWebToken() {
        webTokens.reset()
        writeKey(AccountManagerKeys.WEB_TOKEN, null)
    }

    companion object {
        const val DIVIDER = "_"
    }
}
