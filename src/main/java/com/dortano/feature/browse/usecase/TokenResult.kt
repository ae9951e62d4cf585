/*
 * Token outcome: Empty, or a Value with a nullable token and expiry.
 */
package com.dortano.feature.browse.usecase

sealed class TokenResult {
    object Empty : TokenResult()
    data class Value(val token: String?, val expiresIn: String?) : TokenResult()
}
