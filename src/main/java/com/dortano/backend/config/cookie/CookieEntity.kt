/*
 * Converts between okhttp Cookie and the serializable ConfigCookieEntity in both directions,
 * copying each field so a stored cookie rebuilds with the same flags.
 */
package com.dortano.backend.config.cookie

import okhttp3.Cookie

internal fun ConfigCookieEntity.toCookie(): Cookie {
    val cookieBuilder = Cookie.Builder()
        .name(name)
        .value(value)
        .path(path)
        .expiresAt(expiresAt)

    // The builder's domain call decides hostOnly, so hostOnlyDomain versus domain restores that
    // flag.
    return if (hostOnly) {
        cookieBuilder.hostOnlyDomain(domain)
    } else {
        cookieBuilder.domain(domain)
    }
        .apply {
            // secure() and httpOnly() take no argument, so they are called only when true.
            if (secure) {
                secure()
            }
            if (httpOnly) {
                httpOnly()
            }
        }
        .build()
}

internal fun Cookie.fromCookie(): ConfigCookieEntity {
    return ConfigCookieEntity(
        name = name,
        value = value,
        domain = domain,
        path = path,
        expiresAt = expiresAt,
        secure = secure,
        httpOnly = httpOnly,
        hostOnly = hostOnly
    )
}
