/*
 * Holds a DRM type name, licence token and user id, all non-null.
 */
package com.sky.core.player.sdk.data

internal data class DrmInitResponse(
    val type: String,
    val licenceToken: String,
    val userId: String
)
