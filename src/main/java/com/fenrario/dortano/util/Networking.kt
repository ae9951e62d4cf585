/*
 * Builds OkHttp clients. The plain one has only the workaround interceptor. The two-way TLS one
 * waits for keystore generation to finish, then presents the stored key and certificate chain as
 * the client identity. A missing identity or any thrown exception falls back to the plain client.
 */
package com.fenrario.dortano.util

import keystore.KeystoreManager
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.security.KeyPair
import kotlin.system.measureNanoTime

fun getOkHttpClient(): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor(OkHttpWorkaroundInterceptor())
        .build()

fun generateTlsClient(): OkHttpClient {
    try {
        System.currentTimeMillis()
        measureNanoTime {
            // wakes up the keystore generation once and waits for it to finish
            synchronized(KeystoreManager) {
                // Because the flag is checked and set under the KeystoreManager monitor, only the
                // first caller sends the notify.
                if (!KeystoreManager.generationStarted) {
                    (KeystoreManager as java.lang.Object).notify()
                    KeystoreManager.generationStarted = true
                }
            }
            // Joined outside the lock, and once the generator thread has finished, later calls
            // return from join at once.
            KeystoreManager.generatorThread.join()
        }
        // private key and certificate chain from the keystore, used as the client certificate in two-way TLS
        val clientIdentity = KeystoreManager.clientIdentity ?: return getOkHttpClient()
        val certificates = clientIdentity.certificateChain.toList().toTypedArray() ?: return getOkHttpClient()
        val certificate = certificates[0]
        val publicKey = certificate.publicKey
        val privateKey = clientIdentity.privateKey
        // Element 0 is the client's own certificate, and the rest are sent as intermediates, such
        // as indexes 1 and 2 of a three-certificate chain.
        val intermediates = certificates.copyOfRange(1, certificates.size)
        val heldCertificate = HeldCertificate(KeyPair(publicKey, privateKey), certificate)
        val handshakeCertificates = HandshakeCertificates.Builder()
            .addPlatformTrustedCertificates()
            .heldCertificate(heldCertificate, *intermediates)
            .build()

        val client = OkHttpClient.Builder()
            .addInterceptor(OkHttpWorkaroundInterceptor())
            .sslSocketFactory(
                handshakeCertificates.sslSocketFactory(),
                handshakeCertificates.trustManager
            )
            .build()
        System.currentTimeMillis()
        return client
    } catch (error: Exception) {
        Logger.error(
            "NetworkingUtils", "generateTlsClient() failed", error
        )
        return getOkHttpClient()
    }
}
