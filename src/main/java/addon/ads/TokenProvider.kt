/*
 * Declares a suspending call that returns a token string.
 */
package addon.ads

interface TokenProvider {
    suspend fun fetchToken(): String
}
