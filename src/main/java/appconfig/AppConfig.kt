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
    val downloads: Downloads = Downloads(),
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

    /**
     * Download settings; [maxDownloads] is how many downloads the player SDK runs at once (1, the
     * SDK's own default, when not configured).
     */
    @Serializable
    data class Downloads(
        val maxDownloads: Int = 1,
    )
}

/**
 * Keys the consent SDK is started with.
 */
@Serializable
data class OneTrustConfig(
    val apiKey: String = "",
    val domainId: String = "",
)
