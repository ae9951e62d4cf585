package com.dortano.feature.abtesting.store

/**
 * Key of the A/B experience store: the A/B profile the experience is fetched for, whether the user
 * is signed in (the session type sent with the request), and whether a fetched experience replaces
 * the one the running app uses ([overrideCache]) or is only kept for the next start.
 */
data class BelnoVanStoreInput(
    val abProfileId: String,
    val isUserAuthenticated: Boolean,
    val overrideCache: Boolean,
)
