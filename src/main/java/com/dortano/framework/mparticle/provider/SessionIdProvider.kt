package com.dortano.framework.mparticle.provider

/**
 * Exposes the current session id as a read-only string.
 */
interface SessionIdProvider {
    val sessionId: String
}
