/*
 * Contract for trusting a server certificate chain for a hostname.
 */
package app.tls

import java.security.cert.CertificateException
import java.security.cert.X509Certificate

/**
 * Interface for certificate validation.
 */
interface CertificateValidator {
    /**
     * Rejection is signalled by throwing CertificateException.
     */
    @Throws(CertificateException::class)
    fun checkServerTrusted2(
        certificates : Array<X509Certificate>,
        authType : String,
        hostname : String
    )
}
