/*
 * Hashes bytes with SHA-256 into lowercase hex.
 */
package com.dortano.core.common.extensions

import java.security.MessageDigest

fun ByteArray.sha256Hex(): String {
    val md = MessageDigest.getInstance("SHA-256")
    val digest = md.digest(this)
    return buildString(digest.size * 2) {
        // Negative bytes print unsigned, so -1 becomes ff and every byte yields two characters.
        for (b in digest) append("%02x".format(b))
    }
}
