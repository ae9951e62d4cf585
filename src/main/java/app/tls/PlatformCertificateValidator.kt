/*
 * Passes chain trust checks to Android's X509TrustManagerExtensions. These are built on first use
 * from the first X509TrustManager of the default TrustManagerFactory.
 */
package app.tls

import android.net.http.X509TrustManagerExtensions
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Platform-specific certificate validator that uses the system's certificate store.
 */
internal class PlatformCertificateValidator : CertificateValidator {
    /**
     * Lazy creation delays the trust manager lookup until the first check, so an
     * IllegalStateException from that lookup comes out of that call.
     */
    private val extensions by lazy { createExtensions() }

    private fun findPlatformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system default trust store.
        factory.init(null as KeyStore?)
        return factory.trustManagers
            .firstOrNull { it is X509TrustManager }
            ?.let { it as X509TrustManager }
            ?: throw IllegalStateException("No X509TrustManager found")
    }

    private fun createExtensions(): X509TrustManagerExtensions = X509TrustManagerExtensions(findPlatformTrustManager())

    @Throws(CertificateException::class)
    override fun checkServerTrusted2(
        certificates : Array<X509Certificate>,
        authType : String,
        hostname : String
    ) {
        // Throws CertificateException for an untrusted chain; the validated chain it returns is
        // ignored.
        extensions.checkServerTrusted(certificates, authType, hostname)
    }
}
