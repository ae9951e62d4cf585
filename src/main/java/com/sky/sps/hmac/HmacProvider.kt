/*
 * Signs payloads and exposes the client app id and name; all three are nullable.
 */
package com.sky.sps.hmac

interface HmacProvider {
    fun getSignature(payload: String): String?
    val clientAppId: String?
    val clientName: String?
}
