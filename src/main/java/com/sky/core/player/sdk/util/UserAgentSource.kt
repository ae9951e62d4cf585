package com.sky.core.player.sdk.util

/**
 * Where a ready-made user agent comes from: the platform's "http.agent" system property.
 * Null or empty when the platform sets none, so the caller builds one itself.
 * The constructor's number is the arity of the source (none: it takes no arguments).
 */
internal class UserAgentSource(@Suppress("unused") private val arity: Int) : () -> String? {
    override fun invoke(): String? = System.getProperty("http.agent")
}
