package com.dortano.feature.labels

interface LabelFetcher {
    /**
     * Returns null when neither the repository nor the app's string resources hold the key.
     */
    suspend fun getLabel(key: String): Label?
    suspend fun getLabelKey(originalKey: String): LabelKey

    // Returns the Android string resource id for the key, or null when there is none.
    suspend fun resolveResourceId(key: String): Int?
}
