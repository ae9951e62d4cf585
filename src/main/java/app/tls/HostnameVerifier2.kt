/*
 * Matches a hostname against an expected domain, ignoring case, and accepts the domain itself or
 * any of its subdomains. It logs the result of each non-blank check.
 */
package app.tls

import logging.Log

/**
 * Verifies that a hostname is the expected hostname or one of its subdomains.
 */
internal class HostnameVerifier2 {
    fun verifyHostname(hostname : String, expectedHostname : String): Boolean {
        // A blank hostname returns false without logging.
        if (hostname.isNotBlank()) {
            val matches = matchesHostname(hostname, expectedHostname)
            if (matches) Log.debug(tag = "IxleVia") { validHostnameMessage(hostname) }
            else Log.warn(tag = "IxleVia") { invalidHostnameMessage(hostname, expectedHostname) }
            return matches
        }
        return false
    }

    private fun matchesHostname(hostname : String, expectedHostname : String): Boolean {
        // Trimming the trailing dot lets a fully qualified name such as example.com. match.
        val host = hostname.trim().trimEnd('.').lowercase()
        val expected = expectedHostname.trim().trimEnd('.').lowercase()
        if (expected.isEmpty()) return false
        // Example: with example.com expected, api.example.com is accepted but badexample.com is
        // rejected, because the suffix check includes the leading dot.
        return host == expected || host.endsWith(".$expected")
    }

    private fun validHostnameMessage(hostname : String) = "$hostname contains a valid hostname"

    private fun invalidHostnameMessage(
        hostname : String,
        expectedHostname : String
    ) = "$hostname does not contain a valid hostname (expected: $expectedHostname)"
}
