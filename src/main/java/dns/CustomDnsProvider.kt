/*
 * Resolves hostnames with the system resolver first and falls back to DNS-over-HTTPS only on
 * UnknownHostException. The DoH resolver is built lazily from configuration through the injected
 * factory, so config and factory are not touched while system DNS succeeds. Failures of both paths
 * are logged and surface as UnknownHostException.
 */
package dns

import configs.Configs
import inject.LazyInstance
import java.net.InetAddress
import java.net.UnknownHostException
import logging.AppLog
import okhttp3.Dns
import app.report.ErrorReport

class CustomDnsProvider(
    private val systemDns: Dns,
    private val configs: LazyInstance<Configs>,
    private val dnsOverHttpsFactory: LazyInstance<DnsOverHttpsFactory>
) : Dns {

    /**
     * Kotlin's lazy runs its initializer again after it throws, so a missing config is checked
     * anew on each fallback.
     */
    private val dnsOverHttps: Dns by lazy {
        createDnsOverHttps()
    }

    private fun createDnsOverHttps(): Dns {
        // Url and bootstrap hosts must both be non-empty; otherwise error() throws
        // IllegalStateException, which lookupWithFallback turns back into the system DNS error.
        val config = configs.get().get().dnsOverHttps().takeIf {
            it.url().isNotEmpty() && it.bootstrapHosts().isNotEmpty()
        } ?: run {
            AppLog.warn(ErrorReport(errorType = ErrorReport.ErrorType.Network), tag = "CustomDnsProvider") {
                "DNS configuration is missing"
            }
            error("DNS configuration is missing")
        }
        return dnsOverHttpsFactory.get().create(config)
    }

    @Throws(UnknownHostException::class)
    private fun lookupWithFallback(
        hostname: String,
        originalException: UnknownHostException
    ): List<InetAddress> {
        try {
            AppLog.debug(tag = "CustomDnsProvider") { "--- Attempting DNS-over-Https lookup for $hostname ---" }
            return dnsOverHttps.lookup(hostname)
        } catch (ignored: IllegalStateException) {
            throw originalException
        } catch (fallbackException: UnknownHostException) {
            AppLog.error(ErrorReport(errorType = ErrorReport.ErrorType.Network), fallbackException, "CustomDnsProvider") {
                "DNS lookup failed for $hostname using both system DNS and Dns-over-HTTPS"
            }
            throw UnknownHostException(
                "Both system DNS and DoH failed for $hostname. DoH error: ${fallbackException.message}, System error: ${originalException.message}"
            )
        } catch (fallbackException: Exception) {
            // Any other failure, such as an unparsable DoH url during creation, is wrapped so
            // callers still get UnknownHostException.
            AppLog.error(ErrorReport(errorType = ErrorReport.ErrorType.Network), fallbackException, "CustomDnsProvider") {
                "System DNS lookup failed for $hostname, Doh client failed due to: ${fallbackException.message}"
            }
            throw UnknownHostException("System DNS failed: ${originalException.message}. DoH client failed due to: ${fallbackException.message}")
        }
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            AppLog.debug(tag = "CustomDnsProvider") { "--- Attempting system DNS lookup for $hostname ---" }
            // Only UnknownHostException triggers the fallback; other exceptions from system DNS
            // propagate unchanged.
            systemDns.lookup(hostname)
        } catch (ex: UnknownHostException) {
            lookupWithFallback(hostname, ex)
        }
    }
}
