/*
 * Decides whether the running mParticle session is the first one by comparing its session UUID
 * with the UUID saved through the data store.
 */
package com.dortano.framework.mparticle.provider.state

import com.mparticle.MParticle

internal class FirstSessionHandler(
    private val mparticleDataStore: MparticleDataStore,
) {

    suspend fun isFirstSession(): Boolean {
        val savedFirstSession = mparticleDataStore.getFirstSession()
        // With nothing saved yet, any session counts as the first.
        return if (savedFirstSession == null) {
            true
        } else {
            // Null when mParticle has no instance or session, which makes the comparison false.
            val currentSession = MParticle.getInstance()?.currentSession?.sessionUUID
            savedFirstSession == currentSession
        }
    }

    suspend fun saveFirstSession() {
        val currentSession = MParticle.getInstance()?.currentSession?.sessionUUID
        if (currentSession != null) {
            mparticleDataStore.setFirstSession(currentSession)
        }
    }
}
