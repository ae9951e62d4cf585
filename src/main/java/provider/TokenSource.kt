/*
 * A function interface that fetches a token string inside a suspend call.
 */
package provider

public fun interface TokenSource {
  public suspend fun getToken(): String
}
