package com.dortano.core.cryptography

/**
 * An encryption or decryption that failed; [cause] is what the cipher threw.
 */
class CryptographyException(message: String, cause: Throwable) : Exception(message, cause)
