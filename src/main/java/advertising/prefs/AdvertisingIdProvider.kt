package advertising.prefs

/**
 * Provides the advertising id and whether tracking is enabled.
 */
interface AdvertisingIdProvider {
    /**
     * Nullable, unlike fetchAdvertisingId, which is a suspend call and always returns a string.
     */
    fun getAdvertisingId(): String?

    suspend fun isTrackingEnabled(): Boolean

    suspend fun fetchAdvertisingId(): String
}
