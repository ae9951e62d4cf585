package com.dortano.feature.advertising.repository

/**
 * Contract for persisted advertising settings; getters return null (or false for tracking) until a
 * value has been stored.
 */
interface AdvertisingRepository {
    // Checks if the user has enabled limited ad tracking
    suspend fun isLimitedAdTrackingEnabled(): Boolean

    // Sets the limited ad tracking status
    suspend fun setLimitedAdTracking(isEnabled: Boolean)

    // Retrieves the advertising ID type
    suspend fun getAdvertisingIdType(): String?

    // Stores the advertising ID
    suspend fun setAdvertisingId(advertisingId: String)

    // Stores the advertising ID type
    suspend fun setAdvertisingIdType(advertisingIdType: String)

    // Retrieves the advertising ID
    suspend fun getAdvertisingId(): String?
}
