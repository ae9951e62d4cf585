package com.dortano.feature.abtesting.store

/**
 * The id of the profile the A/B experience is fetched for; it stays the same across starts, so
 * the user keeps the same experiments.
 */
interface AbTestingProfileIdProvider {
    suspend fun getProfileId(): String
}
