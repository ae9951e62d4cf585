/*
 * Builds an OkHttp DnsOverHttps resolver from config, sending its queries through the lazily
 * supplied bootstrap client.
 */
package dns

import appconfig.AppConfig
import inject.LazyInstance
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

class DefaultDnsOverHttpsFactory(
    private val bootstrapHttpClient: LazyInstance<OkHttpClient>
) : DnsOverHttpsFactory {
    override fun create(config: AppConfig.DnsOverHttpsConfig): Dns {
        // toHttpUrl throws IllegalArgumentException on a malformed url; bootstrap hosts are turned
        // into addresses here with InetAddress.getByName.
        return DnsOverHttps.Builder()
            .client(bootstrapHttpClient.get())
            .url(config.url().toHttpUrl())
            .bootstrapDnsHosts(config.bootstrapHosts().map(InetAddress::getByName))
            .build()
    }
}
