/*
 * Keeps a first-launch timestamp that is made once: reading it with nothing saved stores the
 * current timestamp, so later reads return that same value.
 */
package com.dortano.framework.mparticle.provider.state

import com.dortano.framework.mparticle.provider.IsoTimestampFormatter

internal class FirstLaunchDateHandler(
    private val mparticleDataStore: MparticleDataStore,
    private val mparticleDate: IsoTimestampFormatter,
) {

    suspend fun getFirstLaunchDate(): String =
        mparticleDataStore.getFirstLaunchDate() ?: setFirstLaunchDate()

    private suspend fun setFirstLaunchDate(): String {
        val launchDate = mparticleDate.currentTimestamp()
        // Saved before returning, so the next call finds it.
        mparticleDataStore.setFirstLaunchDate(launchDate)
        return launchDate
    }
}
