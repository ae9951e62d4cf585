/*
 * Pairs a private key with an array of X.509 certificates; toString prints the array's contents
 * rather than its identity.
 */
package com.fenrario.dortano.tamper

import java.security.PrivateKey
import java.security.cert.X509Certificate

data class Loader(
  val privateKey: PrivateKey,
  val certificates: Array<X509Certificate>,
) {
  override fun toString(): String = "Loader(k=$privateKey, x=${certificates.contentToString()})"
}
