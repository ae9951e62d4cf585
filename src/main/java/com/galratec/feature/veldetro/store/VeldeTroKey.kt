package com.galratec.feature.veldetro.store

/**
 * Store key of the VeldeTro widget; only the config slug is sent in the request.
 */
data class VeldeTroKey(
    val configSlug: String,
)
