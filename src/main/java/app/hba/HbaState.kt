/*
 * Holds a single Long, the TTL expiration time in seconds.
 */
package app.hba

data class HbaState(
  val ttlExpirationTimeSeconds: Long,
)
