package com.dortano.core.cryptography

/**
 * Turns a text into a fixed-length digest, e.g. to name a file after a URL. Null when no digest
 * could be made.
 */
interface HashService {
    fun hash(value: String): String?
}
