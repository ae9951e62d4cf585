package com.dortano.framework.mparticle.provider

/**
 * Exposes the current session id as a read-only string, or null when there is no current session.
 */
interface SessionIdProvider {
    val sessionId: String?
}
