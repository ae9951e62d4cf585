/*
 * Wraps an HttpsURLConnection so its TLS-specific accessors reach the same connection that the
 * inherited HTTP instrumentation wraps, because urlConn is also passed to the superclass. Most
 * getters and setters forward directly to it. The two reads that declare
 * SSLPeerUnverifiedException run inside wrapWithTryCatch, together with matchingConditions and
 * this::sendEvent.
 */
package com.conviva.instrumentation.tracker

import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject
import java.security.Principal
import java.security.cert.Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocketFactory

@Instrumented
class InstrumentedHttpsURLConnectionImpl(
        private val urlConn: HttpsURLConnection,
        urlWithQuery: String,
        val matchingConditions: JSONObject?):
        InstrumentedHttpURLConnectionImpl(urlConn,
            urlWithQuery, matchingConditions) {

    override fun getCipherSuite(): String {
        return urlConn.cipherSuite
    }

    override fun getHostnameVerifier(): HostnameVerifier {
        return urlConn.hostnameVerifier
    }

    override fun getLocalCertificates(): Array<Certificate>? {
        return urlConn.localCertificates
    }

    override fun getLocalPrincipal(): Principal? {
        return urlConn.localPrincipal
    }

    @Throws(SSLPeerUnverifiedException::class)
    override fun getPeerPrincipal(): Principal {

        // The lambda's value becomes the return value; reading the peer depends on a verified TLS
        // peer, hence the declared exception.
        return wrapWithTryCatch(
            matchingConditions,
            this::sendEvent
        ) {
            urlConn.peerPrincipal
        }
    }

    override fun getSSLSocketFactory(): SSLSocketFactory {
        return urlConn.sslSocketFactory

    }

    @Throws(SSLPeerUnverifiedException::class)
    override fun getServerCertificates(): Array<Certificate> {
        // Same wrapping as getPeerPrincipal, for the peer's certificate chain.
        return wrapWithTryCatch(
            matchingConditions,
            this::sendEvent
        ) {
            urlConn.serverCertificates
        }
    }

    override fun setHostnameVerifier(v: HostnameVerifier?) {
        // Writes through to the wrapped connection, so getHostnameVerifier then returns this
        // verifier.
        urlConn.hostnameVerifier = v
    }

    override fun setSSLSocketFactory(sf: SSLSocketFactory?) {
         urlConn.sslSocketFactory = sf
    }


}
