package com.dortano.backend.config.cookie

import kotlinx.serialization.Serializable

/**
 * A serializable representation of an okhttp [Cookie].
 *
 * @property [name] Name of the cookie value.
 * @property [value] Value of the cookie.
 * @property [domain] Cookie domain.
 * @property [path] Cookie path.
 * @property [expiresAt] When the cookie is expired.
 * @property [secure] If the cookie communication is only over https.
 * @property [httpOnly] If the cookie is hidden from non-HTTP APIs.
 * @property [hostOnly] If the cookie should only match this exact server host.
 */
@Serializable
internal data class ConfigCookieEntity(
    val name: String,
    val value: String,
    val domain: String,
    val path: String,
    val expiresAt: Long,
    val secure: Boolean,
    val httpOnly: Boolean,
    val hostOnly: Boolean
)
