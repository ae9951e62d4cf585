package config

/**
 * Interface for accessing web purchase configuration.
 */
interface WebPurchaseConfig {
    /**
     * The base URL for the web purchase environment.
     */
    val baseUrl: String

    /**
     * Whether web purchase is enabled for the current environment.
     */
    val isWebPurchaseEnabled: Boolean

    /**
     * The country code for the current user.
     */
    val countryCode: String

    /**
     * Returns the web purchase URL for the current environment.
     *
     * @param requiredContentSegments Optional list of content segments.
     * @return The web purchase URL
     */
    fun getWebPurchaseUrl(requiredContentSegments: List<String>? = null): String?

    /**
     * Returns the web purchase URL for a specific SKU.
     *
     * @return The web purchase URL
     */
    fun getSkuPurchaseUrl(sku: String): String

    /**
     * The app version for web purchase attribution.
     */
    val appVersion: String

    /**
     * Whether purchase functionality is enabled.
     */
    val isPurchaseEnabled: Boolean

    /**
     * Whether the app is running in sandbox mode.
     */
    val isSandboxMode: Boolean
}
