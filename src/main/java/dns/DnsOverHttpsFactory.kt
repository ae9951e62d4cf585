package dns

import appconfig.AppConfig
import okhttp3.Dns

/**
 * See [DefaultDnsOverHttpsFactory] for the default implementation that yields an [okhttp3.dnsoverhttps.DnsOverHttps]
 * instance.
 */
interface DnsOverHttpsFactory {
    /**
     * Receives a configuration that already has a non-empty URL and bootstrap hosts when called
     * from CustomDnsProvider.
     */
    fun create(
        config: AppConfig.DnsOverHttpsConfig
    ): Dns
}
