package com.sky.sps.security

/**
 * The client identity an [HMAC] key set belongs to: its name and app id, as [HMAC.getClient]
 * reports them for the production or the stage keys.
 */
data class HmacClient(
    val clientName: String,
    val clientAppId: String,
)
