/*
 * Checks a certificate chain for a hostname through the injected CertificateValidator and reports
 * the outcome as a Boolean, logging it under the IxleVia tag. Every exception is caught, so
 * callers only ever get true or false.
 */
package app.tls

import logging.Log
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

/**
 * Validates certificate chains for a given hostname.
 */
internal class CertificateChainValidator(private val platformCertificateValidator : CertificateValidator) {
    fun verifyChain(hostname : String, certificates : List<Certificate>): Boolean =
        try {
            // Entries that are not X509 certificates are dropped before the check, so an empty
            // array can reach the validator.
            val x509Certs = certificates.filterIsInstance<X509Certificate>().toTypedArray()
            platformCertificateValidator.checkServerTrusted2(x509Certs, "RSA", hostname)
            Log.debug(tag = "IxleVia") { chainValidMessage(hostname) }
            true
        } catch (e : CertificateException) {
            Log.error(e, "IxleVia") { invalidChainMessage() }
            false
        } catch (e : Exception) {
            Log.error(e, "IxleVia") { validationErrorMessage() }
            false
        }

    private fun chainValidMessage(hostname : String) = "$hostname has a valid certificate chain"

    private fun invalidChainMessage() = "Invalid certificate chain"

    private fun validationErrorMessage() = "Error validating certificate chain"
}
