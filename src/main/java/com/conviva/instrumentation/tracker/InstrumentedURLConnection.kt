/*
 * Declares, as one contract, the full member set of an HTTP or HTTPS URL connection: URL and
 * timeouts, request method and properties, header lookups, streams, response status, and the TLS
 * session's certificates and principals. A class that implements it can be used where the same
 * calls as a platform connection are expected. The @Throws annotations keep the checked exceptions
 * visible to Java callers.
 */
package com.conviva.instrumentation.tracker

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ProtocolException
import java.net.URL
import java.security.Permission
import java.security.Principal
import java.security.cert.Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocketFactory

/**
 * Interface that defines the contract for instrumented URL connections.
 * Classes implementing this interface can be instrumented for network monitoring.
 */
@Instrumented
interface InstrumentedURLConnection {
    /**
     * Nullable, so callers must handle a connection without a URL.
     */
    fun getURL(): URL?
    var connectTimeout: Int
    var readTimeout: Int
    var instanceFollowRedirects: Boolean

    val date: Long
    val expiration: Long
    val lastModified: Long
    @get:Throws(IOException::class)
    val content: Any?
    val headerFields: Map<String, List<String>>?
    val errorStream: InputStream?
    fun getSSLSocketFactory(): SSLSocketFactory?
    fun setSSLSocketFactory(sf: SSLSocketFactory?)
    var hostnameVerifier: HostnameVerifier?
    @set:Throws(ProtocolException::class)
    var requestMethod: String?
    var useCaches: Boolean
    var allowUserInteraction: Boolean
    var ifModifiedSince: Long
    var defaultUseCaches: Boolean
    var doInput: Boolean
    var doOutput: Boolean

    /**
     * Overload by index returns the value at that header position, while the String overload looks
     * up a header by name.
     */
    fun getHeaderField(n: Int): String
    fun getHeaderField(name: String): String
    fun getHeaderFieldDate(name: String, defaultValue: Long): Long
    fun getRequestProperty(key: String): String
    fun getHeaderFieldKey(n: Int): String
    fun getHeaderFieldLong(name: String, Default: Long): Long
    fun getHeaderFieldInt(name: String, Default: Int): Int
    @Throws(IOException::class)
    fun getContent(classes: Array<Class<Any>>): Any
    fun addRequestProperty(key: String, value: String)
    @Throws(IOException::class)
    fun connect()
    fun disconnect()
    fun usingProxy(): Boolean
    fun setRequestProperty(key: String, value: String)
    fun getRequestProperties(): Map<String, MutableList<String>>

    fun setChunkedStreamingMode(chunklen: Int)
    /**
     * Int and Long overloads both set a fixed body length; the Long form allows bodies larger than
     * Int.MAX_VALUE.
     */
    fun setFixedLengthStreamingMode(contentLength: Int)
    @get:Throws(IOException::class)
    val responseCode: Int
    @get:Throws(IOException::class)
    val responseMessage: String

    val contentType: String?

    @get:Throws(IOException::class)
    val permission: Permission
    /**
     * Getters for both streams may throw IOException because reading them can open the connection.
     */
    @get:Throws(IOException::class)
    val outputStream: OutputStream
    @get:Throws(IOException::class)
    val inputStream: InputStream

    val contentEncoding: String?
    fun setFixedLengthStreamingMode(contentLength: Long)
    val contentLength: Int
    val contentLengthLong: Long
    /**
     * Certificate and peer-identity getters throw SSLPeerUnverifiedException when the peer has not
     * been verified.
     */
    @get:Throws(SSLPeerUnverifiedException::class)
    val serverCertificates: Array<Certificate>?
    val localPrincipal: Principal?
    @get:Throws(SSLPeerUnverifiedException::class)
    val peerPrincipal: Principal?
    val cipherSuite: String?
    val localCertificates: Array<Certificate>?
}
