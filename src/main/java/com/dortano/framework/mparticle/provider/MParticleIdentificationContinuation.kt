/*
 * Runs the given suspend block once, immediately in the caller's coroutine, and returns when it
 * completes.
 */
package com.dortano.framework.mparticle.provider

suspend fun MParticleIdentificationContinuation(onIdentified: suspend () -> Unit) {
    onIdentified()
}
