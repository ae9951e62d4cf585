package com.dortano.core.cryptography

import com.dortano.core.common.extensions.sha256Hex
import java.security.NoSuchAlgorithmException

/**
 * SHA-256 of the UTF-8 bytes as 64 lowercase hex characters; null if the platform lacks SHA-256.
 */
class Sha256HashService : HashService {
    override fun hash(value: String): String? =
        try {
            value.toByteArray(Charsets.UTF_8).sha256Hex()
        } catch (e: NoSuchAlgorithmException) {
            null
        }
}
