package appconfig

import kotlinx.serialization.Serializable

/**
 * The app's configuration as decoded from the merged configuration sources. Sections missing from
 * the sources keep their defaults.
 */
@Serializable
data class AppConfig(
    val oneTrustConfig: OneTrustConfig = OneTrustConfig(),
    /** Label shown after the version name ("7.4.30-<suffix>"); blank when none is configured. */
    val versionSuffix: String = "",
    val dnsOverHttpsConfig: DnsOverHttpsConfig = DnsOverHttpsConfig(),
) {
    fun dnsOverHttps(): DnsOverHttpsConfig = dnsOverHttpsConfig

    /**
     * Where DNS over HTTPS lookups go ([url]) and the resolver's own addresses ([bootstrapHosts]),
     * so its name needs no DNS lookup; empty when not configured.
     */
    @Serializable
    data class DnsOverHttpsConfig(
        val dohUrl: String = "",
        val dohBootstrapHosts: List<String> = emptyList(),
    ) {
        fun url(): String = dohUrl

        fun bootstrapHosts(): List<String> = dohBootstrapHosts
    }
}

/**
 * Keys the consent SDK is started with.
 */
@Serializable
data class OneTrustConfig(
    val apiKey: String = "",
    val domainId: String = "",
)
